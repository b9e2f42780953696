/*
 * Checks the easy mode screen, which spreads its shortcut buttons over three ViewPager pages with
 * a tab strip. Each check moves to a page, lets the fake clock pass the double-tap guard, clicks a
 * button and pops the activity the application recorded. The share button must send a text/plain
 * SEND wrapped in a chooser. A second click without the clock moving on must start nothing.
 */
package maxapp.supermx.cleaner.easymode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Before;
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
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.RB.RBActivity;
import maxapp.supermx.cleaner.appshare.AppShareMain;
import maxapp.supermx.cleaner.smart.SmartActivity;
import maxapp.supermx.cleaner.ui.ApMActivity;

@RunWith(RobolectricTestRunner.class)
public class EasyModeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new activity is built before each test, so taps from one test never reach the guard of
     * another.
     */
    private EasyModeAActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(EasyModeAActivity.class).setup().get();
    }

    /** Shows the page, waits past the 1000 ms double-tap guard and taps the button. */
    private Intent tap(int page, int id) {
        ((ViewPager) activity.findViewById(R.id.viewpager_em)).setCurrentItem(page, false);
        // The clock moves on 1100 ms, so the click that follows counts as a new tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        activity.findViewById(id).performClick();
        // Returns null if the click was dropped; popping the intent means each tap sees only its
        // own launch.
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, Intent sent) {
        // Throws a NullPointerException when sent is null, so a dropped tap fails here.
        assertEquals(screen.getName(), sent.getComponent().getClassName());
    }

    @Test
    public void eachButtonOpensItsScreen() {
        // Three tabs, one for each of the pages 0 to 2 used below.
        assertEquals(3, ((android.support.design.widget.TabLayout) activity.findViewById(R.id.tabs_em)).getTabCount());
        assertOpens(RBActivity.class, tap(0, R.id.btn_boost_em));
        assertOpens(SmartActivity.class, tap(0, R.id.btn_smarty_em));
        assertOpens(CCjActivity.class, tap(0, R.id.btn_clean_em));
        assertOpens(BSMain.class, tap(0, R.id.btn_saver_em));
        assertOpens(DTMain.class, tap(1, R.id.btn_deviceinfo_em));
        assertOpens(AppShareMain.class, tap(1, R.id.btn_shareapps_em));
        assertOpens(BatteryActivity.class, tap(1, R.id.btn_battery_em));
        assertOpens(ApMActivity.class, tap(2, R.id.btn_uninstaller_em));
        assertOpens(RBActivity.class, tap(2, R.id.btn_powerb_em));
        Intent chooser = tap(2, R.id.btn_share_em);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share request in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
    }

    @Test
    public void aSecondTapWithinASecondIsDropped() {
        tap(0, R.id.btn_clean_em);
        // The clock does not move on after the previous tap, so this click falls inside the
        // one-second guard and must start nothing.
        activity.findViewById(R.id.btn_saver_em).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
