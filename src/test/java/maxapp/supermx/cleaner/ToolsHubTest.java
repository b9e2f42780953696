/*
 * Tests the "more tools" hub: the task-manager tile is hidden, each tile starts its screen, the
 * pranks tile opens a store link or falls back to a web page when nothing can handle the link,
 * taps under a second apart are dropped, and both the home tile and the back key return to
 * MainActivity with the hub finishing. The open and tap helpers move the paused looper on by a
 * second around every tap, so the hub's one-second tap guard never drops a tap meant to count.
 */
package maxapp.supermx.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import maxapp.supermx.cleaner.BS.BSMain;
import maxapp.supermx.cleaner.Battery.BatteryActivity;
import maxapp.supermx.cleaner.CC.CCjActivity;
import maxapp.supermx.cleaner.DT.DTMain;
import maxapp.supermx.cleaner.RB.RBActivity;
import maxapp.supermx.cleaner.appshare.AppShareMain;
import maxapp.supermx.cleaner.dinfo.DInfoActivity;
import maxapp.supermx.cleaner.ui.ApMActivity;

/** SDActivity, the "more tools" hub. */
@RunWith(RobolectricTestRunner.class)
public class ToolsHubTest {
    /**
     * The pranks web page; the fallback test makes only this URL resolvable.
     */
    private static final String WEB = "https://play.google.com/store/apps/details?id=com.love.prank";
    /**
     * The started-activity queue is app-wide, so every helper reads it through this one
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private SDActivity open() {
        SDActivity hub = Robolectric.buildActivity(SDActivity.class).setup().get();
        // taps closer than a second are dropped, counted from boot; the host's clock starts near 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return hub;
    }

    /**
     * Clicks, then advances one second so posted work runs and the next tap clears the guard;
     * returns the started intent, or null if nothing started.
     */
    private Intent tap(SDActivity hub, int id) {
        hub.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tilesOpenTheirScreensAndTaskManagerIsHidden() {
        SDActivity hub = open();
        assertEquals(View.GONE, hub.findViewById(R.id.btn_task_manager_sdone).getVisibility());
        // Parallel arrays: the tile at index i must start the screen at index i.
        int[] tiles = {R.id.btn_uninstaller_sdone, R.id.btn_device_info_sdone, R.id.btn_booster_sdone,
                R.id.btn_battery_info_sdone, R.id.btn_apps_share_sdone, R.id.btn_battery_saver_sdone,
                R.id.btn_status_sdone, R.id.btn_device_testing_sdone};
        Class<?>[] screens = {ApMActivity.class, DInfoActivity.class, RBActivity.class, BatteryActivity.class,
                AppShareMain.class, BSMain.class, CCjActivity.class, DTMain.class};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(screens[i].getName(), tap(hub, tiles[i]).getComponent().getClassName());
        }
        // Activity checks are off by default, so the store link starts even with no store
        // installed, and its data is the market URI.
        assertEquals(Uri.parse("market://details?id=com.love.prank"), tap(hub, R.id.btn_pranks_sd).getData());
    }

    @Test
    public void tapsUnderASecondApartAreIgnored() {
        SDActivity hub = open();
        // 900 ms is under the one-second guard, so the second tap is dropped: only BSMain starts
        // and the queue is then empty.
        hub.findViewById(R.id.btn_battery_saver_sdone).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        hub.findViewById(R.id.btn_device_info_sdone).performClick();
        assertEquals(BSMain.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void homeTileAndBackKeyReturnToMain() {
        SDActivity hub = open();
        Intent home = tap(hub, R.id.btn_home_sdone);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Compared for equality, so any extra flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        assertTrue(hub.isFinishing());

        // A fresh hub, because the first one finished after the home tap.
        hub = open();
        hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void pranksFallBackToWebPageWithoutStore() {
        // With checks on, starting an intent nothing resolves throws ActivityNotFoundException.
        // Only a browser for the web URL is registered, so the store link cannot resolve and the
        // test expects the started intent to carry the web URL.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "com.browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
        assertEquals(Uri.parse(WEB), tap(open(), R.id.btn_pranks_sd).getData());
    }
}
