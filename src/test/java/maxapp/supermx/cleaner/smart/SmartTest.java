/*
 * Checks SmartActivity's ten tiles, each of which must start its screen, and its one-second guard
 * against repeated taps. A fresh activity is built before each test. Each tap lets the fake main
 * looper clock run 1100 ms first, then pops the activity the application recorded.
 */
package maxapp.supermx.cleaner.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import maxapp.supermx.cleaner.BS.BSMain;
import maxapp.supermx.cleaner.CC.CCjActivity;
import maxapp.supermx.cleaner.DT.DTMain;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.RB.RBActivity;
import maxapp.supermx.cleaner.appshare.AppShareMain;
import maxapp.supermx.cleaner.ui.ApMActivity;
import maxapp.supermx.cleaner.wallpaperadviser.WallpaperAdviserActivityMAx;

@RunWith(RobolectricTestRunner.class)
public class SmartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SmartActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(SmartActivity.class).setup().get();
    }

    /** Waits past the 1000 ms double-tap guard, taps the tile and names the started screen. */
    private String tap(int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        activity.findViewById(id).performClick();
        // Throws a NullPointerException if the click started nothing, so a dropped tap fails the
        // test here.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachTileOpensItsScreen() {
        // Both this tile and the wallpaper tile below open ApMActivity.
        assertEquals(ApMActivity.class.getName(), tap(R.id.btn_ly_ds_smarty));
        assertEquals(WallpaperAdviserActivityMAx.class.getName(), tap(R.id.btn_ly_lock_smarty));
        assertEquals(ApMActivity.class.getName(), tap(R.id.btn_ly_wallp_smarty));
        assertEquals(BatteryUsageSmartActiviry.class.getName(), tap(R.id.btn_ly_batteryperc_smarty));
        assertEquals(NetworkLimitSmartActivity.class.getName(), tap(R.id.btn_ly_limit_smarty));
        assertEquals(CCjActivity.class.getName(), tap(R.id.btn_ly_cc_smarty));
        assertEquals(AppShareMain.class.getName(), tap(R.id.btn_ly_backup_smarty));
        assertEquals(DTMain.class.getName(), tap(R.id.btn_ly_testing_smarty));
        assertEquals(RBActivity.class.getName(), tap(R.id.btn_ly_rb_smarty));
        assertEquals(BSMain.class.getName(), tap(R.id.btn_ly_ps_smarty));
    }

    @Test
    public void aSecondTapWithinASecondIsDropped() {
        tap(R.id.btn_ly_cc_smarty);
        // No clock time passes after the previous tap, so this click is inside the guard and must
        // start nothing.
        activity.findViewById(R.id.btn_ly_rb_smarty).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
