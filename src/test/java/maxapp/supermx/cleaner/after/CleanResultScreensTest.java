/*
 * Tests the two result screens shown after cleaning. AfterCClener reads the cleaned size from the
 * static JunkCleanActivity.totalSizeValue, shows it with " junk cleaned" appended, and its back
 * button starts MainActivity and finishes. Each Already_CCMax button starts its tool screen and
 * finishes, while the big home button only finishes.
 */
package maxapp.supermx.cleaner.after;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import maxapp.supermx.cleaner.DT.DTMain;
import maxapp.supermx.cleaner.MainActivity;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.RB.RBActivity;
import maxapp.supermx.cleaner.SDActivity;
import maxapp.supermx.cleaner.ui.JunkCleanActivity;

@RunWith(RobolectricTestRunner.class)
public class CleanResultScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fails with a NullPointerException when nothing was started.
     */
    private String next() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void afterCleanShowsTheSizeAndBackGoesHome() {
        // A static field read while the screen is set up, so it must be assigned before the
        // activity is built.
        JunkCleanActivity.totalSizeValue = "327 KB";
        AfterCClener after = Robolectric.buildActivity(AfterCClener.class).setup().get();
        // "327 KB" becomes "327 KB junk cleaned".
        assertEquals("327 KB junk cleaned", ((TextView) after.findViewById(R.id.tx_junk_aftercc)).getText().toString());
        after.findViewById(R.id.btn_back_aftercc).performClick();
        assertEquals(MainActivity.class.getName(), next());
        assertTrue(after.isFinishing());
    }

    @Test
    public void alreadyCleanButtonsOpenTheirScreens() {
        int[] ids = {R.id.btn_more_alreadycc, R.id.btn_pboost_alreadycc, R.id.btn_dt_alreadycc};
        Class<?>[] screens = {SDActivity.class, RBActivity.class, DTMain.class};
        // the buttons ignore taps within a second of boot, as of any earlier tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < ids.length; i++) {
            // Each click finishes the screen, so every button gets a new instance.
            Activity already = Robolectric.buildActivity(Already_CCMax.class).setup().get();
            already.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), next());
            assertTrue(already.isFinishing());
        }
        Activity already = Robolectric.buildActivity(Already_CCMax.class).setup().get();
        already.findViewById(R.id.btn_homebig_alreadycc).performClick();
        // The home button starts no activity; it only finishes the screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(already.isFinishing());
    }
}
