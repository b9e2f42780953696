/*
 * Lists running app processes in the background and turns each one into an unselected, deletable
 * item sized from its statm record and labelled with its application name. Each item is reported
 * through onItemSelected, and the whole list is then sent to onItemsLoaded sorted largest first.
 */
package maxapp.supermx.cleaner.task;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import maxapp.supermx.cleaner.listener.ListCallback;
import maxapp.supermx.cleaner.model2.CacheItem;
import maxapp.supermx.cleaner.util.AppContext;

public class InstalledAppsScanTask extends AsyncTask<Void, Void, Void>
{

    private ListCallback listener;

    public InstalledAppsScanTask(ListCallback listener)
    {
        this.listener = listener;
    }

    protected Void loadPackageCaches(Void ... params)
    {
        listener.onReset();

        List<AndroidAppProcess> packageCacheList = AndroidProcesses.getRunningAppProcesses();
        ArrayList<CacheItem> items = new ArrayList<>();

        // One item is made per process, so a package running several processes can appear more
        // than once.
        for ( AndroidAppProcess cache : packageCacheList )
        {
            CacheItem item = new CacheItem();
            item.selected = false;
            item.deletable = true;
            item.packageName = cache.getPackageName();
            try
            {
                // A process whose statm read fails, or whose package has no installed info, is
                // skipped: it is neither reported nor added.
                item.size = cache.statm().getSize();
                try
                {
                    item.label = cache.getPackageInfo( AppContext.context, 0 ).applicationInfo.loadLabel( AppContext.context.getPackageManager() ).toString();
                    listener.onItemSelected( item );
                    items.add( item );
                }
                catch ( PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
            catch ( IOException e)
            {
                e.printStackTrace();
            }
        }

        // Sorting ascending by size and then reversing puts the largest first.
        Collections.sort( items );
        Collections.reverse( items );

        listener.onItemsLoaded( items );

        return null;
    }

    protected Void doInBackground( Void[] params)
    {
        return loadPackageCaches(params);
    }

}
