/*
 * A bound service that lists running app processes as JunkEntry objects with icon, label, system
 * flag and private dirty memory. A client binds, takes the service from LocalBinder, sets a
 * ScanCallback and calls startScan. ScanTask then calls onScanStarted before the background work,
 * onScanProgress once per process and onScanComplete with the list, all on the main thread through
 * AsyncTask. processList is a service field that each scan replaces, and every callback is skipped
 * while scanCallback is null.
 */
package maxapp.supermx.cleaner.TKService;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Debug;
import android.os.IBinder;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.ArrayList;
import java.util.List;

import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.model.JunkEntry;

public class CoreService extends Service {
    ActivityManager activityManager = null;
    List<JunkEntry> processList = null;
    /**
     * Hands out the service object itself, so only clients in the same process can use it.
     */
    LocalBinder binder = new LocalBinder();
    Context appContext;
    private boolean started = false;
    private boolean stopped = false;
    private CoreService.ScanCallback scanCallback;
    PackageManager packageManager = null;

    /**
     * 通过进程名获取应用程序的信息，如果不是应用程序，返回null
     */
    public ApplicationInfo getAppInfoByProcess(String processName) {
        // Scans every installed application on each call and matches processName exactly. It is
        // used only as an icon fallback for processes whose name is not a package name. It needs
        // onCreate to have set packageManager.
        if (processName == null)
            return null;
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);
        for (ApplicationInfo info : packages) {
            if (processName.equals(info.processName)) {
                return info;
            }
        }
        return null;

    }
    /**
     * 开始扫描
     */
    public void startScan() {
        // Each call starts a new ScanTask with its own counter, and every scan replaces the shared
        // processList.
        new ScanTask().execute(new Void[0]);
    }


    public class LocalBinder extends Binder {
        public CoreService getService() {
            return CoreService.this;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setScanCallback(ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        packageManager = getPackageManager();
    }

    /**
     * The raw AsyncTask type means the Object-based overrides below cast the parameters, progress
     * values and result for the typed helper methods.
     */
    private class ScanTask extends AsyncTask {
        private int scannedCount = 0;

        /**
         * 跟踪进度
         */
        protected void reportProgress(Integer... args) {
            // args[0] is the number of processes handled so far and args[1] the total.
            int progress = args[0];
            int size = args[1];
            if (CoreService.this.scanCallback != null) {
                CoreService.this.scanCallback.onScanProgress(CoreService.this.appContext,
                        progress, size);
            }
        }

        /**
         * 发布结果
         */
        protected void publishResults(List<JunkEntry> entries) {
            if (CoreService.this.scanCallback != null) {
                CoreService.this.scanCallback.onScanComplete(CoreService.this.appContext, entries);
            }
        }

        /**
         * 开始后台扫描
         *
         * @return 扫描结果
         */
        protected List<JunkEntry> scanInBackground(Void... voids) {
            //清空进程列表
            processList = new ArrayList<JunkEntry>();
            List<AndroidAppProcess> runningServiceInfos = AndroidProcesses.getRunningAppProcesses();
            // With 3 processes the progress calls are (0,3), (0,3), (1,3) and (2,3). Because the
            // loop reports the count before incrementing it, progress never reaches the total.
            this.publishProgress(new Integer[]{0, runningServiceInfos.size()});
            for (AndroidAppProcess item : runningServiceInfos) {
                this.publishProgress(new Integer[]{this.scannedCount++, runningServiceInfos.size()});
                JunkEntry entry = new JunkEntry(item.name, item.pid, item.uid);
                try {
                    // The process name is tried as a package name. This succeeds for an app's main
                    // process, whose name normally equals its package.
                    ApplicationInfo info = packageManager.getApplicationInfo(entry.name, 0);
                    //如果是系统程序，返回true，否则false
                    boolean isSystem = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    if (isSystem) {
                        entry.isSystem = true;
                    } else {
                        entry.isSystem = false;
                    }
                    entry.icon = info.loadIcon(packageManager);
                    entry.label = info.loadLabel(packageManager).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    Drawable icon = null;
                    // For a name such as "pkg:remote", the part before the first colon is matched
                    // against installed processName values to borrow an icon. The label stays the
                    // full process name.
                    if (item.name.indexOf(":") != -1) {
                        ApplicationInfo info = getAppInfoByProcess(item.name.split(":")[0]);
                        if (info != null) {
                            icon = info.loadIcon(packageManager);
                        }
                    }
                    if (icon == null)//应用程序不存在或应用程序信息不存在
                    {
                        icon = appContext.getResources().getDrawable(R.mipmap.ic_easy_launcher);
                    }
                    entry.icon = icon;
                    // Every entry whose name is not a package is marked as system, whatever it
                    // belongs to.
                    entry.isSystem = true;
                    entry.label = item.name;
                }
                // One pid is passed, so the returned array has exactly one element.
                Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(new int[]{entry.pid});
                // getTotalPrivateDirty reports kilobytes, so 2048 becomes 2,097,152 bytes here.
                entry.memorySize = memoryInfoArray[0].getTotalPrivateDirty() * 1024;

                processList.add(entry);
            }

            return processList;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return this.scanInBackground((Void[]) params);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            this.reportProgress((Integer[]) values);
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread before doInBackground starts.
            if (CoreService.this.scanCallback != null) {
                CoreService.this.scanCallback.onScanStarted(CoreService.this.appContext);
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // The unchecked cast relies on scanInBackground always returning a List of JunkEntry.
            this.publishResults((List<JunkEntry>) result);
        }
    }

    /**
     * 扫描结果回调接口
     */
    public static interface ScanCallback {
        public void onScanStarted(Context context);

        public void onScanProgress(Context context, int progress, int max);

        public void onScanComplete(Context context, List<JunkEntry> result);
    }
}
