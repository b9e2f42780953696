/*
 * Callbacks for one selected CacheItem, a loaded CacheItem list, and a reset.
 */
package maxapp.supermx.cleaner.listener;

import java.util.ArrayList;

import maxapp.supermx.cleaner.model2.CacheItem;

public interface ListCallback {
    void onItemSelected(CacheItem item);
    void onItemsLoaded(ArrayList<CacheItem> items);
    void onReset();
}
