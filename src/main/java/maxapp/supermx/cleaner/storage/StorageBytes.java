/*
 * Reports the data partition's available, total and used space in bytes from StatFs block counts;
 * each method takes its own StatFs reading, and used space is total minus available.
 */
package maxapp.supermx.cleaner.storage;

import android.os.Environment;
import android.os.StatFs;

import java.util.regex.Pattern;

public class StorageBytes
{

    private static final Pattern slashPattern = Pattern.compile("/");


    public static long getAvailableBytes()
    {
        StatFs stat = new StatFs( Environment.getDataDirectory().getPath() );
        // Casting to long before multiplying keeps large partitions from overflowing int; for
        // example, 3,000,000 blocks of 4096 bytes come to about 12.3 billion.
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();

    }

    public static long getTotalBytes()
    {
        StatFs stat = new StatFs( Environment.getDataDirectory().getPath() );
        return (long) stat.getBlockCount() * stat.getBlockSize();
    }

    public static long getUsedBytes()
    {
        StatFs stat = new StatFs( Environment.getDataDirectory().getPath() );
        long total = (long) stat.getBlockCount() * stat.getBlockSize();
        long free = (long) stat.getAvailableBlocks() * stat.getBlockSize();
        return total - free;
    }

}
