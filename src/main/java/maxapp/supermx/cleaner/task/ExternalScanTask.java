/*
 * Scans external storage in the background for .apk, .log and .tmp/.temp files and sorts them into
 * three groups. doInBackground runs runScan, which resets the listener, walks the storage root
 * through scanDirectory and then hands the non-empty groups to onItemsLoaded. scanDirectory adds
 * each matching file to a group held in a field and reports it at once through onItemSelected, so
 * the listener sees single items before the grouped list. All of these callbacks run on the
 * background thread.
 */
package maxapp.supermx.cleaner.task;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import maxapp.supermx.cleaner.listener.ListCallback;
import maxapp.supermx.cleaner.model2.CacheItem;

public class ExternalScanTask extends AsyncTask<Void, Void, Void>
{

    private ListCallback listener;

    /**
     * The three groups get no label; they collect children and summed sizes across the whole
     * recursive walk.
     */
    private CacheItem apkGroup;
    private CacheItem logGroup;
    private CacheItem tempGroup;

    /**
     * The storage root is level 0 and directories are entered down to level 4; files in a level-4
     * directory are still classified, but its subdirectories are not entered.
     */
    private final int maxDepth = 4;

    ExternalScanTask self;

    public ExternalScanTask(ListCallback listener)
    {
        self = this;
        this.listener = listener;
        this.apkGroup = new CacheItem();
        this.logGroup = new CacheItem();
        this.tempGroup = new CacheItem();
    }

    private void scanDirectory(File dir, int recursionLevel)
    {
        if ( dir != null && dir.exists() )
        {
            if ( recursionLevel > maxDepth )
            {
                return;
            }

            try
            {
            	CacheItem item = null;
                // listFiles returns null for an unreadable directory, and the NullPointerException
                // that follows is caught below, which skips that directory.
                for ( File file : dir.listFiles() )
                {
                    if ( file.isFile() )
                    {
                        item = null;
                        // The extension tests below are case-sensitive, so a name ending in .APK
                        // is not collected.
                        String filename = file.getName();
                        // check file type
                        if ( filename.endsWith( ".apk" ) )
                        {
                        	item = new CacheItem();
                        	item.size = file.length();
                        	item.label = filename;
                        	item.path = file.getAbsolutePath();
                            item.selected = false;
                            item.deletable = true;
                        	apkGroup.children.add( item );
                        	apkGroup.size += item.size;
                        }
                        else if ( filename.endsWith( ".log" ) )
                        {
                        	item = new CacheItem();
                        	item.size = file.length();
                        	item.label = filename;
                        	item.path = file.getAbsolutePath();
                            item.selected = false;
                            item.deletable = true;
                            logGroup.children.add( item );
                        	logGroup.size +=  item.size;
                        }
                        else if ( filename.endsWith( ".tmp" ) || filename.endsWith( ".temp" ) )
                        {
                        	item = new CacheItem();
                        	item.size = file.length();
                        	item.label = filename;
                        	item.path = file.getAbsolutePath();
                            item.selected = false;
                            item.deletable = true;
                            tempGroup.children.add(item);
                        	tempGroup.size += item.size;
                        }

                        if ( item != null )
                        {
                            listener.onItemSelected( item );
                        }

                    }
                    else if ( recursionLevel < maxDepth )
                    {
                        // Anything that is not a regular file is treated as a directory to descend
                        // into.
                        scanDirectory( file, recursionLevel + 1 );
                    }

                }
            }
            catch ( NullPointerException e)
            {
                // The caught exception only ends this directory's loop, and items already
                // collected from it stay in their groups.
                System.out.println( e);
            }

        }
    }

    protected Void runScan(Void ... params)
    {
        listener.onReset();

        File sdcardDir = Environment.getExternalStorageDirectory();

        if ( sdcardDir != null )
        {
            scanDirectory( sdcardDir, 0);
        }

        // Groups are listed in a fixed order: apk, then log, then temp.
        ArrayList<CacheItem> items = new ArrayList<>();

        // prepare groups
        if ( apkGroup.size > 0 )
        {
            // Sorting by size and then reversing lists each group's files largest first; a group
            // whose files all have zero length is left out even though it has children.
            Collections.sort( apkGroup.children );
            Collections.reverse( apkGroup.children );
        	items.add( apkGroup );
        }
        if ( logGroup.size > 0 )
        {
            Collections.sort( logGroup.children );
            Collections.reverse( logGroup.children );
        	items.add( logGroup );
        }
        if ( tempGroup.size > 0 )
        {
            Collections.sort( tempGroup.children );
            Collections.reverse( tempGroup.children );
        	items.add( tempGroup );
        }

        listener.onItemsLoaded( items );

        return null;
    }

    protected Void doInBackground( Void[] params)
    {
        return runScan(params);
    }

}
