/*
 * Reports the data partition's total, available and used space as byte counts divided by 1.048E06F
 * and truncated to int, then returned as float, plus the used share as a percentage.
 */
package maxapp.supermx.cleaner.storage;

import android.os.Environment;
import android.os.StatFs;

public class StorageMegabytes
{
    public static float getTotalMegabytes()
    {
        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        return (int) ((float) stat.getBlockCount() * stat.getBlockSize() / 1.048E06F);
    }

    public static float getAvailableMegabytes()
    {
        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        return (int) ((float) stat.getAvailableBlocks() * stat.getBlockSize() / 1.048E06F);
    }

    public static float getUsedMegabytes()
    {
        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        int total = (int) ((float) stat.getBlockCount() * stat.getBlockSize() / 1.048E06F);
        int free = (int) ((float) stat.getAvailableBlocks() * stat.getBlockSize() / 1.048E06F);
        // Used space subtracts two already truncated values, so it can differ by one from
        // truncating the exact difference.
        return total - free;
    }

    public static float getUsedPercent()
    {
        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        int total = (int) ((float) stat.getBlockCount() * stat.getBlockSize() / 1.048E06F);
        int free = (int) ((float) stat.getAvailableBlocks() * stat.getBlockSize() / 1.048E06F);
        // Integer arithmetic truncates the percentage: total 1000 and free 250 give 750 * 100 /
        // 1000 = 75, and a total that truncates to 0 makes this division throw
        // ArithmeticException.
        return (total - free) * 100 / total;
    }
}
