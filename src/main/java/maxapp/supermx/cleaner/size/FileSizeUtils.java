/*
 * Turns byte counts into readable sizes with 1024-based steps for KB, MB and GB. formatSize
 * returns a formatted string, and toSizeInfo returns the scaled value with its unit for the caller
 * to format.
 */
package maxapp.supermx.cleaner.size;

import maxapp.supermx.cleaner.model.SizeInfo;

public class FileSizeUtils {
    public static String formatSize(long size) {
        String pattern = "%.1f MB";

        // 1073741824 is 1024³, so 2147483648 bytes prints as "2.0 GB"; String.format uses the
        // default locale, so the decimal separator may be a comma.
        if (size >= 1073741824) {
            return String.format("%.1f GB", (float) size / 1073741824);
        } else if (size >= 1048576) {
            float f = (float) size / 1048576;
            // Above 100, the decimal is dropped: 157286400 bytes is 150 MB and prints "150 MB",
            // while 5242880 bytes prints "5.0 MB".
            if (f > 100)
                pattern = "%.0f MB";
            return String.format(pattern, f);
        } else if (size >= 1024) {
            float f = (float) size / 1024;
            pattern = "%.1f KB";
            if (f > 100)
                pattern = "%.0f KB";
            return String.format(pattern, f);
        } else {
            // Anything below 1024, including zero and negative counts, prints as whole bytes.
            return String.format("%d B", size);
        }
    }

    public static SizeInfo toSizeInfo(long size) {
        SizeInfo info = new SizeInfo();
        if (size >= 1073741824) {
            info.unit = "GB";
            info.value = (float) size / 1073741824;
        } else if (size >= 1048576) {
            info.unit = "MB";
            info.value = (float) size / 1048576;
        } else if (size >= 1024) {
            info.unit = "KB";
            info.value = (float) size / 1024;
        } else {
            info.unit = "B";
            // No rounding happens here; value keeps the full float quotient, for example 1536
            // bytes gives 1.5 with "KB".
            info.value = size;
        }
        return info;
    }
}
