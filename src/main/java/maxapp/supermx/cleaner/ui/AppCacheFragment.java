/*
 * Scans every installed package on a background AsyncTask and lists either the non-system apps
 * (position 0) or the system apps. For each package it builds a CleanItem and, when the hidden
 * getPackageSizeInfo method was found in onCreate, blocks on a latch until the observer reports
 * code, data and cache sizes. onCreate must run first to set context, position and sizeInfoMethod,
 * and onCreateView must bind the views before onResume starts a scan. Each resume starts a fresh
 * task, and pause, stop and destroy cancel the current one; onPostExecute then splits the results
 * and builds the adapter.
 */
package maxapp.supermx.cleaner.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;


import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import maxapp.supermx.cleaner.PackageStatsObserver;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.adapter.AppListAdapter;
import maxapp.supermx.cleaner.base.BaseFragment;
import maxapp.supermx.cleaner.model.CleanItem;
import maxapp.supermx.cleaner.size.FileSizeUtils;

public class AppCacheFragment extends BaseFragment {
    CircularProgressBar progressBar;
    TextView progressText;
    /**
     * Read from the "position" argument; 0 selects the user-app page, any other value the
     * system-app page. Bundle.getInt gives 0 when the key is absent.
     */
    private int position;
    /**
     * Replaced by a new task on every onResume; only the latest task is cancelled by the lifecycle
     * callbacks.
     */
    AsyncTask<Void, Integer, List<CleanItem>> scanTask;
    TextView statusText;
    /**
     * Stays null when the lookup in onCreate throws, which skips all size queries.
     */
    private Method sizeInfoMethod;
    /**
     * Both lists are rebuilt from scratch in each onPostExecute, so earlier scan results are
     * dropped.
     */
    List<CleanItem> systemApps = null;
    List<CleanItem> userApps = null;

    ListView listView;
    class ScanAppsTask extends AsyncTask<Void, Integer, List<CleanItem>> {
        /**
         * Counts packages already passed to publishProgress; it lags the current item by one, so
         * with 50 packages the last update reads "49 of 50".
         */
        private int processed = 0;

        @Override
        protected List<CleanItem> doInBackground(Void... voids) {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packs = pm.getInstalledPackages(0);

            // Shows "0 of n" before the loop; the first loop iteration also reports 0.
            publishProgress(0, packs.size());

            final List<CleanItem> apps = new ArrayList<>();
            for (PackageInfo pi : packs) {
                publishProgress(processed++, packs.size());
                final CleanItem item = new CleanItem();
                item.setIcon(pi.applicationInfo.loadIcon(pm));
                item.setName(pi.applicationInfo.loadLabel(pm).toString());
                item.setPath(pi.applicationInfo.packageName);
                item.setDescription(pi.versionName);
                // The count field carries the app's uid, not a count.
                item.setCount(pi.applicationInfo.uid);
                // Checked means "not a system app"; onPostExecute uses this flag to split the
                // lists and to choose which sizes to add.
                if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                // Selected is false only for apps installed on external storage.
                if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                    item.setSelected(false);
                } else {
                    item.setSelected(true);
                }
                // Without the hidden method the size stays 0.
                if (sizeInfoMethod != null) try {
                    // The size is not returned by this call; the observer callback sets it on
                    // another thread, and the scan waits for that answer.
                    final CountDownLatch answered = new CountDownLatch(1);
                    sizeInfoMethod.invoke(
                            context.getPackageManager(),
                            pi.packageName, new PackageStatsObserver.PackageStatsObserverBinder() {
                                @Override
                                public void onStatsReceived(PackageStats pStats, boolean succeeded) {
                                    try {
                                        // Sums three longs; cache, code and data together form the
                                        // size shown for the app.
                                        long totalSize = pStats.cacheSize
                                                + pStats.codeSize
                                                + pStats.dataSize;
                                        item.setSize(totalSize);
                                    } finally {
                                        // Counting down in finally releases the scan thread even
                                        // if reading the stats throws, so await() cannot hang on
                                        // that path.
                                        answered.countDown();
                                    }
                                }
                            });
                    answered.await();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e1) {
                    e1.printStackTrace();
                } catch (InterruptedException e2) {
                    // cancel(true) interrupts the wait
                    break;
                }

                apps.add(item);
            }
            return apps;
        }

        @SuppressLint({"StringFormatMatches"})
        @Override
        protected void onPostExecute(List<CleanItem> items) {
            super.onPostExecute(items);
            setProgressVisible(false);

            userApps = new ArrayList<>();
            systemApps = new ArrayList<>();
            // Only non-system apps add to this total; e.g. two user apps of 10 MB and 5 MB give 15
            // MB in the status text.
            long total = 0;
            for (CleanItem item : items) {
                if (item.isChecked()) {
                    total += item.getSize();
                    userApps.add(item);
                } else {
                    systemApps.add(item);
                }
            }

            if (position == 0)
            {
                String ts = FileSizeUtils.formatSize(total);
                // The status line with app count and total size is set only on the user-app page;
                // the system page keeps the warning set in startScan.
                statusText.setText(getString(R.string.tm_installed_app, userApps.size(), ts));
                adapter = new AppListAdapter(context,userApps);
            } else {
                adapter = new AppListAdapter(context,systemApps);
            }

            listView.setAdapter(adapter);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setProgressVisible(true);
            progressText.setText(R.string.progress_message);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressText.setText(getString(R.string.scanning_m_of_n, values[0], values[1]));
        }
    }

    private void setProgressVisible(boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            // The fade-out is started and the bar is hidden at once.
            progressBar.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
            progressBar.setVisibility(View.GONE);
        }
    }
    private Context context;
    private AppListAdapter adapter;
    private void startScan() {
        // Clears the status on the user page until results arrive; other pages show a caution text
        // for the whole scan.
        if (position == 0)
        statusText.setText("");
        else
            statusText.setText(R.string.be_carefull_while);
        scanTask = new AppCacheFragment.ScanAppsTask();
        scanTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPause and onStop have already cancelled the task; cancelling again has no further
        // effect.
        scanTask.cancel(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vg = inflater.inflate(R.layout.apm_fragment, container, false);

        progressBar = (CircularProgressBar) vg.findViewById(R.id.progressBar2);
        progressText = (TextView) vg.findViewById(R.id.progressBarText);
        statusText = (TextView) vg.findViewById(R.id.tv_software_fragment);
        listView = (ListView) vg.findViewById(R.id.list_software_fragment);

        return vg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Requires arguments to be set when the fragment is created.
        position = args.getInt("position");

        context = getActivity();
        try {
            // getPackageSizeInfo is not public API, so it is looked up by reflection
            sizeInfoMethod = context.getPackageManager().getClass()
                    .getMethod("getPackageSizeInfo",
                            new Class[] {String.class, android.content.pm.IPackageStatsObserver.class});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        scanTask.cancel(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new scan runs on every resume, so returning to the screen refreshes the list and
        // sizes.
        startScan();
    }

    @Override
    public void onPause() {
        super.onPause();
        scanTask.cancel(true);
    }
}
