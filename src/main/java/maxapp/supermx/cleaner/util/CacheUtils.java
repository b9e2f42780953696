/*
 * Helpers for cleaning: formatting byte counts for display, wiping other apps' external cache
 * folders and asking the system to free cache, stopping a package's background processes, and
 * deleting chosen files. The cleaning helpers report back by posting MSG_CACHE_CLEAN_DONE or
 * MSG_MISC_CLEAN_DONE to the given Handler. clearExternalCaches and killBackgroundProcess read
 * AppContext.context, which must already be set.
 */
package maxapp.supermx.cleaner.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import maxapp.supermx.cleaner.PackageDataObserver;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.model2.CacheItem;
import maxapp.supermx.cleaner.ui.JunkCleanActivity;

public class CacheUtils
{

    public static String formatSize(Context context, long initialSize)
    {
        if ( context == null )
        {
            return "";
        }

        float size = (float) initialSize;

        int textResource = R.string.byte_short;

        // Each step past 900 moves to the next unit by dividing by 1024, up to peta; for example,
        // 1,500,000 bytes becomes 1464.8 KB, then 1.43 MB, shown as 1.43.
        if ( size > 900 )
        {
            textResource = R.string.kilo_byte_short;
            size /= 1024;
        }

        if ( size > 900 )
        {
            textResource = R.string.mega_byte_short;
            size /= 1024;
        }

        if ( size > 900 )
        {
            textResource = R.string.giga_byte_short;
            size /= 1024;
        }

        if ( size > 900 )
        {
            textResource = R.string.tera_byte_short;
            size /= 1024;
        }

        if ( size > 900 )
        {
            textResource = R.string.peta_byte_short;
            size /= 1024;
        }

        String string;
        // Values from 901 to 1023 of one unit land below 1 in the next, so 950 bytes gives 0.93
        // KB; String.format uses the default locale for the decimal separator.
        if ( size < 1 )
        {
            string = String.format( "%.2f", size);
        }
        else if ( size < 10 )
        {
            string = String.format( "%.2f", size);
        }
        else if ( size < 100 )
        {
            string = String.format( "%.1f", size);
        }
        else
        {
            string = String.format( "%.0f", size);
        }

        string = context.getResources().getString( R.string.clean_file_size_suffix, string, context.getString( textResource ));

        return string;
    }

    public static void clearExternalCaches( final Handler handler)
    {
        Context context = AppContext.context;
        final File externalCacheDir = context.getExternalCacheDir();

        // Without an external cache directory nothing is deleted and no message is posted to the
        // handler.
        if ( externalCacheDir != null )
        {

            PackageManager pm = context.getPackageManager();
            List<ApplicationInfo> items = pm.getInstalledApplications( PackageManager.GET_GIDS );

            // derive each app's external cache folder from our own path
            for ( ApplicationInfo item : items )
            {
                // Other apps' external cache folders are found by swapping this app's package name
                // for theirs in its own cache path; replace acts on every occurrence of the name
                // in that path.
                File targetFolder = new File( externalCacheDir.getAbsolutePath().replace( context.getPackageName(), item.packageName ) );
                if ( targetFolder.exists() && targetFolder.isDirectory() )
                {
                    deleteRecursively( targetFolder );
                }
            }

            boolean wentWrong = false;
            try
            {
                Method method = pm.getClass().getMethod( "freeStorageAndNotify", long.class, android.content.pm.IPackageDataObserver.class);
                // Long.MAX_VALUE is passed as the amount of storage to free, and completion
                // arrives later through the observer, which posts MSG_CACHE_CLEAN_DONE.
                method.invoke( pm, Long.MAX_VALUE, new PackageDataObserver.PackageDataObserverBinder()
                {
                    @Override
                    public void onPackageDataCleared( String packageName, boolean succeeded)
                    {
                        handler.obtainMessage( JunkCleanActivity.MSG_CACHE_CLEAN_DONE ).sendToTarget();
                    }
                });
            }
            catch ( NoSuchMethodException | IllegalAccessException | InvocationTargetException e)
            {
                e.printStackTrace();
                wentWrong = true;
            }

            // If the hidden call could not be made, the done message is sent at once with hanged
            // set to true in its data.
            if ( wentWrong )
            {
                Message completed = handler.obtainMessage( JunkCleanActivity.MSG_CACHE_CLEAN_DONE );
                Bundle data = new Bundle();
                data.putBoolean( "hanged", true );
                completed.setData( data );
                completed.sendToTarget();
            }
        }
    }

    public static void killBackgroundProcess(String packageName)
    {
        // A null or empty package name is ignored.
        if ( packageName != null && ! packageName.isEmpty() )
        {
            ((ActivityManager) AppContext.context.getSystemService( Context.ACTIVITY_SERVICE )).killBackgroundProcesses(packageName);
        }
    }

    public static void deleteItems(ArrayList<CacheItem> items, Handler handler)
    {
        for ( CacheItem item : items )
        {
            // A null path makes the File constructor throw NullPointerException, which ends the
            // loop before the done message is sent.
            File file = new File( item.path );
            if ( file != null && file.exists() )
            {
                file.delete();
            }
        }
        // The done message is posted whether or not the deletions succeeded.
        handler.obtainMessage( JunkCleanActivity.MSG_MISC_CLEAN_DONE ).sendToTarget();
    }

    public static boolean deleteRecursively (File file)
    {
        if ( file.isDirectory() )
        {
            try
            {
                // Children are deleted before their directory, and the first child that fails ends
                // the walk with false, leaving the rest in place.
                String[] children = file.list();
                for ( String dirent : children )
                {
                    if ( ! deleteRecursively( new File( file, dirent ) ) )
                    {
                        return false;
                    }
                }
            }
            catch ( NullPointerException e)
            {
                // list returns null for an unreadable directory, and after the caught exception
                // the code still tries to delete the directory itself.
                System.out.println(e);
            }
        }

        return file.delete();
    }

}
