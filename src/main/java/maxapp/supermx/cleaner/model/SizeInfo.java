/*
 * Unit label paired with a value in that unit, as filled by FileSizeUtils.toSizeInfo.
 */
package maxapp.supermx.cleaner.model;

public class SizeInfo {
    public String unit;
    public float value;
}
