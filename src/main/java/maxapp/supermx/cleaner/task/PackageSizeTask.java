/*
 * Measures every installed app's cache through the hidden getPackageSizeInfo call and reports the
 * results as one system-cache group. collectPackageSizes resets the listener, records each app's
 * label and starts one query per app, and each query answers through the shared StatsObserver
 * rather than a return value. Each answer raises a completed count, and only when that count
 * reaches the number of apps does the observer sort the collected items and send the group through
 * onItemsLoaded. The counters, item list, label map and total size are fields shared by the task
 * and its observer.
 */
package maxapp.supermx.cleaner.task;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import maxapp.supermx.cleaner.PackageStatsObserver;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.listener.ListCallback;
import maxapp.supermx.cleaner.model2.CacheItem;
import maxapp.supermx.cleaner.util.AppContext;

public class PackageSizeTask extends AsyncTask<Void, Void, Void>
{

    private ArrayList<CacheItem> items;
    private HashMap<String, String> labels;

    /**
     * This is set to zero only when the task is built, so it holds the sum of cache sizes over all
     * answers in this run.
     */
    private long totalSize = 0;

    private int completed;
    private int total;

    private ListCallback listener;

    public PackageSizeTask(ListCallback listener)
    {
        this.listener = listener;
    }

    protected Void collectPackageSizes(Void ... params)
    {

        listener.onReset();

        PackageManager pm = AppContext.context.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications( PackageManager.GET_GIDS );

        StatsObserver statsObserver = new StatsObserver();

        // The counters, list and map are set before any query starts, so they are ready for the
        // first answer.
        this.completed = 0;
        // With no installed apps no query is made, so no answer arrives and onItemsLoaded is not
        // called.
        this.total = apps.size();
        this.items = new ArrayList<>();
        this.labels = new HashMap<>();

        for ( int i = 0, size = apps.size(); i < size; i++ )
        {
            ApplicationInfo packageInfo = apps.get( i );
            // Each label is stored before its query starts, so the observer can look it up by
            // package name.
            this.labels.put( packageInfo.packageName, pm.getApplicationLabel( packageInfo ).toString());
            queryPackageSize( packageInfo.packageName, statsObserver);
        }

        return null;
    }

    // hidden PackageManager API, reached through reflection
    public void queryPackageSize(String packageName, PackageStatsObserver.PackageStatsObserverBinder observer)
    {
        try
        {
            PackageManager packageManager = AppContext.context.getPackageManager();
            // The lookup needs the exact hidden signature: a package name plus an
            // IPackageStatsObserver.
            Method method = packageManager.getClass().getMethod( "getPackageSizeInfo", String.class, android.content.pm.IPackageStatsObserver.class );
            method.invoke( packageManager, packageName, observer );
        }
        catch (  NoSuchMethodException | IllegalAccessException | InvocationTargetException e )
        {
            e.printStackTrace();
            // A package whose query fails counts as a failed answer, so the final group is still
            // sent.
            observer.onStatsReceived( null, false );
        }
    }

    protected Void doInBackground(Void[] params)
    {
        return collectPackageSizes(params);
    }

    private class StatsObserver extends PackageStatsObserver.PackageStatsObserverBinder {

        @Override
        public void onStatsReceived(PackageStats stats, boolean succeeded)
        {
            PackageSizeTask.this.completed++;

            if ( stats != null && succeeded )
            {
                CacheItem item = new CacheItem();
                item.packageName = stats.packageName;
                item.label = labels.get( item.packageName );
                // An app's cache size is its internal plus external cache; for example, 40,960 +
                // 8,192 = 49,152 bytes.
                item.size = stats.cacheSize + stats.externalCacheSize;
                if ( item.size > 0 )
                {
                    PackageSizeTask.this.items.add( item );
                    PackageSizeTask.this.totalSize = PackageSizeTask.this.totalSize + item.size;
                }
                // Every successful answer is reported here, including one with zero cache that was
                // left out of the group.
                listener.onItemSelected( item );
            }
            // all packages answered: report them as a single system cache group
            if ( PackageSizeTask.this.completed == PackageSizeTask.this.total )
            {
                CacheItem group = new CacheItem();
                group.label = AppContext.getString( R.string.system_cache );
                group.size = PackageSizeTask.this.totalSize;
                Collections.sort( PackageSizeTask.this.items );
                Collections.reverse( PackageSizeTask.this.items );
                group.children = PackageSizeTask.this.items;
                group.deletable = true;
                group.selected = false;
                ArrayList<CacheItem> items = new ArrayList<>();
                items.add( group );
                listener.onItemsLoaded( items );
            }
        }
    }
}
