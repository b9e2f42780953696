/*
 * Lists running processes for display and kills them by package name. getRunningApps turns each
 * running process not in the protected set into a map with keys pkgName, appName and appIcon,
 * using AppInfoLookup for the label and icon. killProcess looks up killBackgroundProcesses by
 * reflection on every call and calls restartPackage when that lookup fails.
 */
package maxapp.supermx.cleaner.tmanager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import maxapp.supermx.cleaner.R;

public class TaskKiller {

    /**
     * Process names skipped by getRunningApps; static and filled once when the class loads.
     */
    private static final Set<String> protectedPackages = new HashSet<String>();

    static {

        protectedPackages.add("system");
        protectedPackages.add("com.android.phone");
        protectedPackages.add("com.android.email");
        protectedPackages.add("com.android.systemui");
        // The app's package name (R's), matched against process names like the other entries.
        protectedPackages.add(maxapp.supermx.cleaner.R.class.getPackage().getName());
    }

    private final ActivityManager activityManager;

    private final AppInfoLookup packageLookup;

    public TaskKiller(ActivityManager activityManager, AppInfoLookup packageLookup) {
        this.activityManager = activityManager;
        this.packageLookup = packageLookup;
    }

    /**
     * Any exception during lookup yields null, which sends killProcess down the restartPackage
     * path.
     */
    private Method findKillMethod() {
        try {
            return ActivityManager.class.getDeclaredMethod("killBackgroundProcesses", String.class);
        } catch (Exception e) {
            // unavailable
            return null;
        }
    }

    public ActivityManager getActivityManager() {
        return activityManager;
    }

    public List<Map<String, Object>> getRunningApps(Context mContext) {
        List<Map<String, Object>> displayAppList = new ArrayList<Map<String, Object>>();
        // May be null, in which case the method returns an empty list.
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        if (appProcessInfos != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : appProcessInfos) {
                // The process name is used as the package name. A process whose name differs from
                // its package gets a null lookup and falls back to the raw name and the
                // placeholder icon.
                String packageName = processInfo.processName;
                // skip protected system packages and this app
                if (protectedPackages.contains(packageName)) {
                    continue;
                }
                ApplicationInfo applicationInfo = packageLookup.getApplicationInfo(packageName);
                Map<String, Object> appMap = new HashMap<String, Object>();
                appMap.put("pkgName", packageName);
                if (applicationInfo != null) {
                    appMap.put("appName", applicationInfo.loadLabel(packageLookup.getPackageManager()).toString());
                    // appIcon holds a Drawable here but an Integer resource id in the else branch,
                    // so readers of the map must handle both types.
                    appMap.put("appIcon", applicationInfo.loadIcon(packageLookup.getPackageManager()));
                } else {
                    appMap.put("appName", packageName);
                    appMap.put("appIcon",R.drawable.unknow);
                }
                displayAppList.add(appMap);
            }

        }
        return displayAppList;
    }

    /**
     * A failed invoke is logged and not rethrown, so the caller cannot tell whether the kill
     * succeeded.
     */
    public void killProcess(String packageName) {
        Method killMethod = findKillMethod();
        if (killMethod != null) {
            try {
                killMethod.invoke(activityManager, packageName);
            } catch (Exception e) {
                Log.e("Task manager", "Could not kill " + packageName, e);
            }
        } else {
            // fall back to restartPackage when killBackgroundProcesses is not found
            activityManager.restartPackage(packageName);
        }
    }
}
