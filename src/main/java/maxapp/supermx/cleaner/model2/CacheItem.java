/*
 * One scan result, such as a file, an app process or an app cache, that may nest child items and
 * sorts by size, with the system-cache entry ranked highest; the tasks sort lists of these and
 * then reverse them to put the largest first.
 */
package maxapp.supermx.cleaner.model2;

import java.util.ArrayList;

import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.util.AppContext;

public class CacheItem implements Comparable {

	public String label;
	public String packageName;
    public String path;
	public long size;
	public ArrayList<CacheItem> children = new ArrayList<CacheItem>();
	public boolean selected = true;
	public boolean deletable = false;

    // the system cache entry always sorts above every other item
    public int compareCacheItems(CacheItem object)
    {

        // This string is looked up on every comparison, so AppContext.context must be set before
        // any sort.
        String systemCacheString = AppContext.getString( R.string.system_cache );

        if ( label != null && label.equals( systemCacheString ) )
        {
            return 1;
        }

        if ( object.label != null && object.label.equals( systemCacheString ) )
        {
            return - 1;
        }

        if ( size > object.size )
        {
            return 1;
        }

        if ( size < object.size )
        {
            return - 1;
        }

        return 0;
    }

    @Override
    public int compareTo( Object object)
    {
        return compareCacheItems( (CacheItem) object);
    }
}
