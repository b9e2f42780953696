/*
 * Checks the cold start from the launcher icon: with the fake phone state from Start.device and
 * storage read and write granted, the splash screen must hand over to MainActivity within ten
 * seconds of looper time and finish itself, and MainActivity must show exactly three tabs, each
 * with an icon.
 */
package maxapp.supermx.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneBroadcasts.class)
public class SplashTest {

    @Test
    public void launcherWithStorageAllowedReachesMainWithThreeTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Must run before the splash activity is built, so the memory, storage, battery broadcast
        // and bound services are already in place when it starts.
        Start.device(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Advances the paused main looper by ten seconds, which runs any delayed work the splash
        // posts within that time, including the switch to the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        // Each of the three tabs is checked, so a tab added without an icon fails here.
        for (int i = 0; i < 3; i++) {
            assertNotNull(tabs.getTabAt(i).getIcon());
        }
    }
}
