/*
 * Scans for junk, lists it by group and cleans it, then moves on to a result screen. startScanners
 * runs three scan tasks at once. Each fills groups from its callbacks and posts progress and done
 * codes to mainHandler, where ScanHandler sets the matching flag and calls onScanStepDone, which
 * acts only once all three scans are done. Cleaning runs on its own thread in ScanRunnable and
 * reports back through the same handler, and onCleanStepDone waits for three flags of its own. The
 * groups map, keyed 0 to 4, is shared by the scan callbacks, the list adapter, the click listener
 * and the clean thread, while an hour stamp in shared preferences decides whether a visit scans or
 * goes straight to the already-clean screen.
 */
package maxapp.supermx.cleaner.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import maxapp.supermx.cleaner.BS.BsOptActi;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.after.AfterCClener;
import maxapp.supermx.cleaner.after.Already_CCMax;
import maxapp.supermx.cleaner.listener.ListCallback;
import maxapp.supermx.cleaner.model2.CacheGroup;
import maxapp.supermx.cleaner.model2.CacheItem;
import maxapp.supermx.cleaner.task.ExternalScanTask;
import maxapp.supermx.cleaner.task.InstalledAppsScanTask;
import maxapp.supermx.cleaner.task.PackageSizeTask;
import maxapp.supermx.cleaner.util.AppContext;
import maxapp.supermx.cleaner.util.CacheUtils;
import pub.devrel.easypermissions.EasyPermissions;

public class JunkCleanActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Codes ScanHandler switches on, so each must differ from every other; ScanHandler has no case
     * for the three SHOW codes, so those messages have no effect.
     */
    private static final int MSG_CACHE_SCAN_SHOW = 4097;
    private static final int MSG_CACHE_SCAN_UPDATE = 4098;
    private static final int MSG_CACHE_SCAN_DONE = 4099;

    private static final int MSG_RESIDUAL_SCAN_SHOW = 4113;
    private static final int MSG_RESIDUAL_SCAN_UPDATE = 4114;
    private static final int MSG_RESIDUAL_SCAN_DONE = 4115;

    private static final int MSG_MISC_SCAN_SHOW = 4129;
    private static final int MSG_MISC_SCAN_UPDATE = 4130;
    private static final int MSG_MISC_SCAN_DONE = 4131;

    /**
     * Public, unlike the others, and never posted by this class itself; together with
     * MSG_MISC_CLEAN_DONE it completes the set of flags onCleanStepDone waits for.
     */
    public static final int MSG_CACHE_CLEAN_DONE = 4352;
    private static final int MSG_RESIDUAL_CLEAN_DONE = 4353;
    public static final int MSG_MISC_CLEAN_DONE = 4354;

    /**
     * Starts cleaning from the button, which is shown only after a scan without the DStoJC extra.
     * The hour is saved first, so a return within the same hour goes to the already-clean screen.
     * The clean thread and the ad countdown then run side by side.
     */
    class CleanClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            cleanButton.setVisibility(View.GONE);
            saveCleanTime();
            startScanThread();
            createAdHandler();
            adHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Countdown that decides when the screen changes after a button-started clean; adTicks counts
     * the messages handled so far.
     */
    class AdTimerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // ticks every 40 ms; after 50 ticks shows the interstitial or moves on
            if (adTicks < 50) {
                adHandler.sendEmptyMessageDelayed(0, 40);
                adTicks++;
            }
            // Trace: the first message is handled at once and leaves adTicks at 1, and message k
            // is handled about (k-1)×40 ms later and leaves it at k. The fiftieth therefore runs
            // near 1960 ms, queues one more tick and then reaches 50 here, where
            // removeCallbacksAndMessages drops that queued tick.
            if (adTicks == 50) {
                adHandler.removeCallbacksAndMessages(null);
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    // Without a loaded ad the after-clean screen opens at once; when the ad is
                    // shown, this handler does not open it.
                    openAfterClean();
                }
            }
        }
    }

    /**
     * A Handler made with no looper argument binds to the calling thread's looper, which is the
     * main thread when the button click calls this.
     */
    private void createAdHandler() {
        adHandler = new AdTimerHandler();

    }


    /**
     * Decides between scanning and the already-clean screen. Any DStoJC extra skips the hour check
     * and scans, and onScanStepDone then cleans without waiting for the button.
     */
    private void routeStart() {
        Intent intent = getIntent();
        sourceTag = intent.getStringExtra("DStoJC");

        if (sourceTag == null) {

            SharedPreferences preferences = context.getSharedPreferences("maxapp.supermx.cleaner", Context.MODE_PRIVATE);

            String forCompairValue = preferences.getString("cfdatelabel", "");
            if (forCompairValue.equals("")) {
                //первый запуск по дэфолту
                initJunkList();
                return;
            } else {

                // Only the hour of day, 00 to 23, is stored and compared. After a save at 14:05, a
                // visit at 14:50 goes to Already_CCMax and one at 15:10 scans again; the date
                // plays no part, so 14:50 on a later day also matches.
                String curVal = DateFormat.format("HH", new Date(new Date().getTime())).toString();
                if (forCompairValue.equals(curVal)) {
                    openAlreadyClean();
                    return;
                } else {

                    initJunkList();
                    return;
                }
            }
        }
        initJunkList();
    }

    /**
     * Clean path for visits that came with the DStoJC extra: it starts the clean thread, stamps
     * the hour, and two seconds later opens BsOptActi and finishes. The TimerTask runs on the
     * Timer's own thread, and timer.cancel ends that thread after its one task.
     */
    private void startCleanAnimation() {
        waitText.setText(getString(R.string.cleaning_junk));
        startScanThread();
        saveCleanTime();

        final Timer timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(JunkCleanActivity.this, BsOptActi.class).putExtra("JCtoBSopt", "Sccess");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                timer.cancel();
            }
        }, 2000L);

    }

    /**
     * Writes the current hour under cfdatelabel, the key routeStart compares against; commit
     * writes synchronously rather than in the background.
     */
    private void saveCleanTime() {

        String forPrefValue = DateFormat.format("HH", new Date(new Date().getTime())).toString();

        SharedPreferences preferences = context.getSharedPreferences("maxapp.supermx.cleaner", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("cfdatelabel", forPrefValue);
        editor.commit();
    }

    /**
     * mainHandler must exist before startScanners, because every scan callback posts to it. The
     * header goes in before setAdapter, which older platform versions of ExpandableListView
     * require.
     */
    private void initJunkList() {

        mainHandler = new ScanHandler();
        initJunkGroups();
        ExpandableListView junkList = (ExpandableListView) findViewById(R.id.junk_list);
        headerView = new JunkHeaderView(this, junkList);
        junkList.addHeaderView(headerView);
        junkList.setOnChildClickListener(new ChildClickListener());
        listAdapter = new JunkListAdapter();
        junkList.setAdapter(listAdapter);

        // scanning stays true until onScanStepDone sees all three scans finished.
        if (!scanning) {
            scanning = true;
            startScanners();
        }
    }

    /**
     * Cleaning runs off the main thread; each step reports to mainHandler, which applies the
     * results on the main thread.
     */
    private void startScanThread() {
        ScanRunnable scanRunnable = new ScanRunnable();
        new Thread(scanRunnable).start();
    }

    /**
     * Resets the flags and rebuilds the five groups. Keys run 0 to 4 with no gap because the
     * adapter uses the group position as the map key. The list therefore shows the groups in key
     * order: residual, cache, apk, temporary, log.
     */
    private void initJunkGroups() {
        scanning = false;
        residualScanDone = false;
        cacheScanDone = false;
        cacheCleanDone = false;
        residualCleanDone = false;
        groups = new HashMap<Integer, CacheGroup>();

        CacheGroup group = new CacheGroup();
        group.name = "Cache";
        group.children = new ArrayList<CacheItem>();
        groups.put(1, group);

        group = new CacheGroup();
        group.name = "Residual Junk Files";
        group.children = new ArrayList<CacheItem>();
        groups.put(0, group);

        group = new CacheGroup();
        group.name = "Apk";
        group.children = new ArrayList<CacheItem>();
        groups.put(2, group);

        group = new CacheGroup();
        group.name = "Temporary Files";
        group.children = new ArrayList<CacheItem>();
        groups.put(3, group);

        group = new CacheGroup();
        group.name = "Log Files";
        group.children = new ArrayList<CacheItem>();
        groups.put(4, group);

    }

    /**
     * Formatted total from the last completed scan, the same text the header shows; being static,
     * it outlives this screen.
     */
    public static String totalSizeValue;

    /**
     * Set by the splash once both storage permissions are held.
     */
    public static boolean storagePermissionGranted;

    /**
     * Adds up, on the calling thread, the junk this screen cleans: the .apk, .log and .tmp/.temp
     * files ExternalScanTask finds under external storage, and each installed app's external cache
     * folder, found the way CacheUtils.clearExternalCaches finds it. It only measures; the splash,
     * its one caller, passes false for clean.
     */
    public static long getJunkSize(Context context, boolean clean) {
        // the scan's sort compares labels through AppContext
        AppContext.context = context;
        // One-element array so the anonymous callback can add to a captured local, which Java
        // allows only for effectively final variables.
        final long[] total = new long[1];
        // paths already counted, so a junk file inside an app's cache folder counts once
        final HashSet<String> counted = new HashSet<String>();
        new ExternalScanTask(new ListCallback() {

            @Override
            public void onReset() {
            }

            @Override
            public void onItemsLoaded(ArrayList<CacheItem> results) {
            }

            @Override
            public void onItemSelected(CacheItem item) {
                total[0] += item.size;
                counted.add(item.path);
            }
        }) {
            {
                // the walk runs here, on the calling thread, instead of through execute()
                runScan();
            }
        };

        // When external storage is not available this is null, and the app caches are skipped, so
        // the result is the scanned files alone.
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(PackageManager.GET_GIDS)) {
                // Builds each app's folder by putting its package name in place of this app's in
                // the path. A path X/maxapp.supermx.cleaner/Y thus becomes X/com.example.a/Y for
                // com.example.a; replace swaps every occurrence.
                File cacheDir = new File(externalCacheDir.getAbsolutePath().replace(context.getPackageName(), app.packageName));
                ArrayList<File> pending = new ArrayList<File>();
                pending.add(cacheDir);
                // Depth-first walk using the list as a stack. A folder that does not exist is
                // neither a file nor listable, so it adds nothing.
                while (!pending.isEmpty()) {
                    File file = pending.remove(pending.size() - 1);
                    if (file.isFile()) {
                        // add returns false for a path already counted, whether by the scan above
                        // or by an earlier app's walk.
                        if (counted.add(file.getAbsolutePath())) {
                            total[0] += file.length();
                        }
                    } else if (file.listFiles() != null) {
                        Collections.addAll(pending, file.listFiles());
                    }
                }
            }
        }
        return total[0];
    }

    private BaseExpandableListAdapter listAdapter;

    /**
     * Read and written by the scan callbacks, the adapter, the click listener and the clean
     * thread, with keys 0 to 4 as set in initJunkGroups.
     */
    private HashMap<Integer, CacheGroup> groups;

    private boolean scanning;

    private boolean residualScanDone;

    private boolean cacheScanDone;

    private boolean miscScanDone;

    private boolean residualCleanDone;

    private boolean cacheCleanDone;

    /**
     * Set by MSG_MISC_CLEAN_DONE; it is the third condition in onCleanStepDone.
     */
    private boolean adShown;

    /**
     * The storage pair checked in onCreate and requested there with request code 123.
     */
    private String[] permissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    LinearLayout waitLayout;

    /**
     * Tick count for AdTimerHandler; reaching 50 ends the countdown.
     */
    int adTicks;

    TextView waitText;

    private JunkHeaderView headerView;

    private Handler mainHandler;

    private Handler adHandler;

    private Button cleanButton;

    private InterstitialAd interstitialAd;

    Context context;

    public String sourceTag;

    /**
     * Runs on the main thread for each scan-done message. It refreshes the list every time, but
     * does the final work only once all three scans have reported, whatever order they finish in.
     */
    private void onScanStepDone() {
        listAdapter.notifyDataSetChanged();
        if (!residualScanDone || !cacheScanDone || !miscScanDone) {
            return;
        }
        scanning = false;
        // flatten the cache group: each item is followed by its own children
        CacheGroup group = groups.get(1);
        ArrayList<CacheItem> temp = group.children;
        group.children = new ArrayList<CacheItem>();
        // For example, [A holding a1 and a2, then B] becomes [A, a1, a2, B]. ChildClickListener
        // relies on nested items directly following their parent.
        for (CacheItem child : temp) {
            group.children.add(child);
            if (child.children != null) {
                group.children.addAll(child.children);
            }
        }
        String sizeText = CacheUtils.formatSize(this, getTotalSize());
        headerView.sizeText.setText(sizeText);
        headerView.progressText.setText(getString(R.string.total_jnk) + sizeText);
        headerView.progressText.setGravity(Gravity.CENTER);
        totalSizeValue = String.valueOf(sizeText);
        // Visits with the DStoJC extra go on to clean at once; the others wait for the button.
        if (sourceTag != null) {
            startCleanAnimation();
            return;
        }
        waitLayout.setVisibility(View.GONE);
        cleanButton.setVisibility(View.VISIBLE);
    }

    /**
     * Called after each clean message; it clears the list only once the residual, cache and
     * adShown flags are all set.
     */
    private void onCleanStepDone() {
        if (!residualCleanDone || !cacheCleanDone || !adShown) {
            return;
        }
        headerView.progressText.setText("Cleanup completed");
        headerView.sizeText.setText(CacheUtils.formatSize(this, 0));
        for (CacheGroup group : groups.values()) {
            group.size = 0;
            // Null children make getChildrenCount return 0, so every group is left as a bare
            // header showing size zero.
            group.children = null;
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Starts three tasks through execute. Their finishing order is not fixed, which is why each
     * done message sets only its own flag.
     */
    private void startScanners() {
        InstalledAppsScanTask task = new InstalledAppsScanTask(new ListCallback() {

            @Override
            public void onReset() {
                mainHandler.obtainMessage(MSG_RESIDUAL_SCAN_SHOW).sendToTarget();
            }

            @Override
            public void onItemsLoaded(ArrayList<CacheItem> results) {
                // Residual results and their sizes go into group 0.
                CacheGroup residual = groups.get(0);
                residual.children.addAll(results);
                for (CacheItem item : results) {
                    residual.size += item.size;
                }
                mainHandler.obtainMessage(MSG_RESIDUAL_SCAN_DONE).sendToTarget();
            }

            @Override
            public void onItemSelected(CacheItem item) {
                Message msg = mainHandler.obtainMessage(MSG_RESIDUAL_SCAN_UPDATE);
                msg.obj = item;
                msg.sendToTarget();

            }
        });
        task.execute();

        PackageSizeTask packageSizeTask = new PackageSizeTask(new ListCallback() {

            @Override
            public void onReset() {
                mainHandler.obtainMessage(MSG_CACHE_SCAN_SHOW).sendToTarget();
            }

            @Override
            public void onItemsLoaded(ArrayList<CacheItem> results) {
                CacheGroup cache = groups.get(1);
                cache.children.addAll(results);
                // Sorting and then reversing leaves the whole group in descending CacheItem
                // natural order.
                Collections.sort(cache.children);
                Collections.reverse(cache.children);

                // Only the new results are added to the size, so a later batch would not count the
                // earlier one twice.
                for (CacheItem item : results) {
                    cache.size += item.size;
                }
                mainHandler.obtainMessage(MSG_CACHE_SCAN_DONE).sendToTarget();
            }

            @Override
            public void onItemSelected(CacheItem item) {
                Message msg = mainHandler.obtainMessage(MSG_CACHE_SCAN_UPDATE);
                msg.obj = item;
                msg.sendToTarget();
            }
        });
        packageSizeTask.execute();

        ExternalScanTask externalScanTask = new ExternalScanTask(new ListCallback() {

            @Override
            public void onReset() {
                mainHandler.obtainMessage(MSG_MISC_SCAN_SHOW).sendToTarget();
            }

            @Override
            public void onItemsLoaded(ArrayList<CacheItem> results) {
                for (CacheItem item : results) {
                    // The type comes from the first child's path, with 0 (residual) as the
                    // fallback: /x/a.log goes to 4, /x/a.apk to 2, /x/a.temp to 3 and /x/a.bak to
                    // 0. children must hold at least one item.
                    int type = 0;
                    String path = item.children.get(0).path;
                    if (path.endsWith(".apk")) {
                        type = 2;
                    } else if (path.endsWith(".log")) {
                        type = 4;
                    } else if (path.endsWith(".tmp") || path.endsWith(".temp")) {
                        type = 3;
                    }

                    CacheGroup group = groups.get(type);
                    group.children.addAll(item.children);
                    group.size += item.size;
                }

                mainHandler.obtainMessage(MSG_MISC_SCAN_DONE).sendToTarget();
            }

            @Override
            public void onItemSelected(CacheItem item) {
                Message msg = mainHandler.obtainMessage(MSG_MISC_SCAN_UPDATE);
                msg.obj = item;
                msg.sendToTarget();
            }
        });
        externalScanTask.execute();

    }

    /**
     * Groups gain size only in onItemsLoaded, so during a scan the total shown by the UPDATE
     * messages grows in steps as each task finishes.
     */
    private long getTotalSize() {
        long size = 0;
        for (CacheGroup group : groups.values()) {
            size += group.size;
        }
        return size;
    }

    /**
     * Reads groups live on every call, so any change to the map or its lists needs
     * notifyDataSetChanged before the list redraws.
     */
    class JunkListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // children is null after a finished clean; see onCleanStepDone.
            if (groups.get(groupPosition).children != null) {
                return groups.get(groupPosition).children.size();
            } else {
                return 0;
            }

        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).children.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            ChildHolder holder;

            // convertView is never reused here: each item picks one of three layouts, so a
            // recycled view could be of the wrong kind.
            CacheItem item = groups.get(groupPosition).children.get(childPosition);
            // Non-deletable items get the cc_item_null layout, which is how ChildClickListener
            // hides nested items.
            if (!item.deletable) {
                convertView = LayoutInflater.from(JunkCleanActivity.this).inflate(R.layout.cc_item_null, null);
                return convertView;
            }


            // Items with selected set are the nested level and take the second-level layout.
            if (item.selected) {
                convertView = LayoutInflater.from(JunkCleanActivity.this).inflate(R.layout.cc_level2_item_list, null);

            } else {
                convertView = LayoutInflater.from(JunkCleanActivity.this).inflate(R.layout.cc_level1_item_list, null);
            }
            holder = new ChildHolder();
            holder.typeText = (TextView) convertView.findViewById(R.id.junk_type);
            holder.sizeText = (TextView) convertView.findViewById(R.id.junk_size);


            holder.typeText.setText(item.label);
            holder.sizeText.setText(CacheUtils.formatSize(JunkCleanActivity.this, item.size));
            return convertView;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;


            // All group rows share one layout, so they are recycled with the holder kept in the
            // view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(JunkCleanActivity.this).inflate(R.layout.cc_group_list, null);
                holder = new GroupHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.package_name);
                holder.sizeText = (TextView) convertView.findViewById(R.id.package_size);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            CacheGroup group = groups.get(groupPosition);
            holder.nameText.setText(group.name);
            holder.sizeText.setText(CacheUtils.formatSize(JunkCleanActivity.this, group.size));
            return convertView;

        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    public static class GroupHolder {

        public TextView nameText;

        public TextView sizeText;
    }

    /**
     * Built fresh for every child view and never stored in a tag.
     */
    public static class ChildHolder {

        public TextView sizeText;

        public TextView typeText;
    }

    /**
     * Shows or hides the nested cache entries under a top-level entry; other rows only report
     * their path.
     */
    class ChildClickListener implements ExpandableListView.OnChildClickListener {

        @Override
        public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
                                    int childPosition, long id) {

            CacheItem item = (CacheItem) listAdapter.getChild(groupPosition, childPosition);
            // Apk rows and selected rows show their path in a toast, if they have one, and toggle
            // nothing; returning false lets the list handle the click as usual.
            if (groupPosition == 2 || item.selected || (groupPosition == 5 && !item.selected && item.path != null)) {
                if (item.path != null) {
                    Toast.makeText(JunkCleanActivity.this, item.path, Toast.LENGTH_SHORT).show();
                }
                return false;
            }

            // toggle the nested items that directly follow the clicked one
            int count = listAdapter.getChildrenCount(groupPosition);
            // Flips the run of selected items right after the clicked one and stops at the first
            // unselected item. With [A, a1, a2, B], a click on A flips a1 and a2 and stops at B.
            for (int i = childPosition + 1; i < count; i++) {
                CacheItem child = (CacheItem) listAdapter.getChild(groupPosition, i);
                if (child.selected) {
                    child.deletable = !child.deletable;
                } else {
                    break;
                }
            }
            listAdapter.notifyDataSetChanged();
            return false;
        }

    }

    /**
     * CLEAR_TOP with NEW_TASK, then finish, so this screen does not stay behind the result screen.
     */
    private void openAfterClean() {
        Intent intent = new Intent(this, AfterCClener.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Reached when a clean was stamped in the current hour and no DStoJC extra was given.
     */
    private void openAlreadyClean() {
        Intent intent = new Intent(this, Already_CCMax.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Created in initJunkList on the main thread, so group updates and view writes happen there;
     * scan and clean work posts its codes here.
     */
    class ScanHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // UPDATE messages carry the CacheItem in obj. Residual and cache updates show its
                // package name, misc updates its path.
                case MSG_RESIDUAL_SCAN_UPDATE:
                    headerView.progressText.setText(getString(R.string.scanning_bb) + ' '
                            + ((CacheItem) msg.obj).packageName);
                    headerView.sizeText.setText(CacheUtils.formatSize(JunkCleanActivity.this, getTotalSize()));
                    break;
                case MSG_RESIDUAL_SCAN_DONE:
                    residualScanDone = true;
                    onScanStepDone();
                    break;
                case MSG_CACHE_SCAN_UPDATE:
                    headerView.progressText.setText(getString(R.string.scanning_bb) + ' '
                            + ((CacheItem) msg.obj).packageName);
                    headerView.sizeText.setText(CacheUtils.formatSize(JunkCleanActivity.this, getTotalSize()));
                    break;
                case MSG_CACHE_SCAN_DONE:
                    cacheScanDone = true;
                    onScanStepDone();
                    break;

                case MSG_MISC_SCAN_UPDATE:
                    headerView.progressText.setText(getString(R.string.scanning_bb) + ' '
                            + ((CacheItem) msg.obj).path);
                    headerView.sizeText.setText(CacheUtils.formatSize(JunkCleanActivity.this, getTotalSize()));
                    break;
                case MSG_MISC_SCAN_DONE:
                    miscScanDone = true;
                    onScanStepDone();
                    break;

                // Clean messages only set flags; onCleanStepDone acts once all three are set.
                case MSG_CACHE_CLEAN_DONE:

                    cacheCleanDone = true;
                    onCleanStepDone();
                    Bundle data = msg.getData();
                    if (data != null && data.getBoolean("hanged", false)) {
                    }
                    break;
                case MSG_RESIDUAL_CLEAN_DONE:
                    residualCleanDone = true;
                    onCleanStepDone();
                    break;
                case MSG_MISC_CLEAN_DONE:
                    adShown = true;
                    onCleanStepDone();
                    break;

            }

        }

    }

    /**
     * Runs the clean steps one after another on a worker thread, reading the groups the scans
     * filled.
     */
    class ScanRunnable implements Runnable {

        @Override
        public void run() {
            CacheGroup residualGroup = groups.get(0);
            for (CacheItem item : residualGroup.children) {
                // Residual items are handled by killing each package's background processes, after
                // which RESIDUAL_CLEAN_DONE is posted.
                CacheUtils.killBackgroundProcess(item.packageName);
            }
            mainHandler.obtainMessage(MSG_RESIDUAL_CLEAN_DONE).sendToTarget();

            CacheUtils.clearExternalCaches(mainHandler);

            ArrayList<CacheItem> toDeleteItems = new ArrayList<CacheItem>();
            // Apk, log and temp items go to deleteItems as one batch.
            toDeleteItems.addAll(groups.get(2).children);
            toDeleteItems.addAll(groups.get(4).children);
            toDeleteItems.addAll(groups.get(3).children);

            CacheUtils.deleteItems(toDeleteItems, mainHandler);
        }

    }


    /**
     * The clean button stays hidden until a scan without the DStoJC extra finishes. Without
     * storage permission, routing waits for onPermissionsGranted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cc_content_junk_clean);
        // Keeps the screen awake while scanning and cleaning run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Used by routeStart and saveCleanTime to reach shared preferences.
        context = this;
        waitLayout = (LinearLayout) findViewById(R.id.ly_wait_jnk);
        waitText = (TextView) findViewById(R.id.tx_plzwt_jnk);
        cleanButton = (Button) findViewById(R.id.do_junk_clean);
        cleanButton.setVisibility(View.GONE);
        cleanButton.setOnClickListener(new CleanClickListener());

        if (EasyPermissions.hasPermissions(this, permissions)) {
            routeStart();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage), 123, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted
        routeStart();

    }

    /**
     * Any denial closes this screen.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Some permissions have been denied
        Log.d("CCj", "onPermissionsDenied:" + requestCode + ":" + perms.size());
        finish();
        EasyPermissions.somePermissionPermanentlyDenied(this, perms);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back asks first: the negative quit button finishes, while the positive continue button only
     * closes the dialog, since the switch has no case for it.
     */
    @Override
    public void onBackPressed() {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        finish();
                        break;
                }
            }
        };
        new AlertDialog.Builder(JunkCleanActivity.this).setMessage(getString(R.string.are_you)).
                setPositiveButton(getString(R.string.continue_a), onClickListener).setNegativeButton(getString(R.string.quit_a), onClickListener).show();
    }
}
