/*
 * Installs test packages into Robolectric's package manager. For each package, add writes a small
 * file into the cache directory as its APK, points sourceDir at that file and registers code, data
 * and cache sizes as PackageStats. install then gives Alpha a main activity with a launcher
 * filter, so of the three only Alpha resolves for ACTION_MAIN with CATEGORY_LAUNCHER.
 */
package maxapp.supermx.cleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;

import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Test input for the app manager and app share: two user apps (Alpha launchable) and one system
 * app, each with an APK file and code/data/cache sizes. The app itself stays installed too.
 */
public final class FakeApps {
    /**
     * Package names that tests use to find these entries in lists, kills and shares.
     */
    public static final String ALPHA = "com.example.alpha";
    public static final String BETA = "com.example.beta";
    public static final String SYSTEM = "com.android.demo.system";

    /** Installs the three packages; returns Alpha's APK file. */
    public static File install(Application app) throws Exception {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Sizes are byte counts written as shifts: 3 << 20 is 3 MiB of code, 1 << 20 is 1 MiB of
        // data and 1 << 19 is 512 KiB of cache.
        File alpha = add(app, pm, ALPHA, "Alpha", 0, 3 << 20, 1 << 20, 1 << 19);
        add(app, pm, BETA, "Beta", 0, 2 << 20, 0, 0);
        // Only this package carries FLAG_SYSTEM; Alpha and Beta pass 0, so they count as user
        // apps.
        add(app, pm, SYSTEM, "Demo System", ApplicationInfo.FLAG_SYSTEM, 10 << 20, 0, 0);
        ComponentName main = new ComponentName(ALPHA, ALPHA + ".Main");
        // The activity must be registered before an intent filter can be attached to it.
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        return alpha;
    }

    private static File add(Application app, ShadowPackageManager pm, String pkg, String label,
                            int flags, long code, long data, long cache) throws Exception {
        PackageInfo pi = new PackageInfo();
        // The file is named after the package, so a second install in the same test overwrites the
        // same files.
        File apk = new File(app.getCacheDir(), pkg + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(("APK of " + pkg).getBytes("UTF-8"));
        }
        pi.packageName = pkg;
        pi.versionName = "1.0";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        // FLAG_INSTALLED is added to whatever flags the caller passes, so every fake package
        // reports as installed.
        pi.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
        pi.applicationInfo.sourceDir = apk.getPath();
        PackageStats stats = new PackageStats(pkg);
        stats.codeSize = code;
        stats.dataSize = data;
        stats.cacheSize = cache;
        // The stats are registered together with the package, which is how the code, data and
        // cache sizes reach the app.
        pm.addPackage(pi, stats);
        return apk;
    }
}
