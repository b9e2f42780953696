package maxapp.supermx.cleaner;

import android.app.ActivityManager;
import android.app.Application;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Test host part: records every package passed to killBackgroundProcesses (Robolectric keeps
 * only the last one).
 */
@Implements(ActivityManager.class)
public class KilledApps extends ShadowActivityManager {
    public static final List<String> packages = new ArrayList<>();

    @Implementation
    @Override
    protected void killBackgroundProcesses(String packageName) {
        packages.add(packageName);
    }

    /** Start.device for the tests in the app's packages, with an empty kill record. */
    public static void device(Application app) throws Exception {
        packages.clear();
        Start.device(app);
    }
}
