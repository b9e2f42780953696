/*
 * A named set of cache items paired with one combined size.
 */
package maxapp.supermx.cleaner.model2;

import java.util.ArrayList;

public class CacheGroup
{

    public String name;
    public long size;
    public ArrayList<CacheItem> children;

}
