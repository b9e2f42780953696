/*
 * Robolectric tests for the cache-cleaner entry screens. CCjActivity's start button asks for
 * storage write permission and, once that is granted, opens JunkCleanActivity; a later tap goes
 * straight there. CCActivity counts its progress to "100/100", finishes, and starts the next tool,
 * chosen by the extra it was launched with.
 */
package maxapp.supermx.cleaner.CC;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static maxapp.supermx.cleaner.task.JunkInput.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

import maxapp.supermx.cleaner.BS.BsOptActi;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.SDActivity;
import maxapp.supermx.cleaner.ui.JunkCleanActivity;
import maxapp.supermx.cleaner.util.AppContext;

@RunWith(RobolectricTestRunner.class)
public class CacheCleanersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The first activity started after CCActivity, captured by countToHundred for the caller to
     * inspect.
     */
    private Intent next;

    @Before
    public void storage() {
        // Gives the data directory 1<<20 blocks in total, with 1<<19 free and 1<<19 available
        // (half of them), so storage queries get fixed answers.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // the start button ignores taps within a second of boot
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void startAsksForStorageThenOpensTheJunkCleaner() {
        // Cleared first, so the assertion below proves that creating the activity sets it to the
        // application.
        AppContext.context = null;
        CCjActivity ccj = Robolectric.buildActivity(CCjActivity.class).setup().get();
        assertSame(app, AppContext.context);
        ccj.findViewById(R.id.btn_start_ccj).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(ccj).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Discards the permission request intent so the next read sees only the activity opened
        // after the grant.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        ccj.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(JunkCleanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Waits past the one-second click guard; without this the second tap would be dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ccj.findViewById(R.id.btn_start_ccj).performClick();
        assertEquals(JunkCleanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The intent may be null, in which case the activity is built with a default launch intent.
     * The method loops via until until an activity has been started, keeping it in next, then
     * checks that the counter reached 100 of 100 and that CCActivity is finishing.
     */
    private CCActivity countToHundred(Intent intent) throws Exception {
        CCActivity cc = Robolectric.buildActivity(CCActivity.class, intent).setup().get();
        until(() -> (next = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("100/100", ((TextView) cc.findViewById(R.id.txt_progress)).getText().toString());
        assertTrue(cc.isFinishing());
        return cc;
    }

    @Test
    public void olderPlatformCleanerCountsThenOpensMoreTools() throws Exception {
        countToHundred(null);
        assertEquals(SDActivity.class.getName(), next.getComponent().getClassName());
        // The "from" extra tells SDActivity which screen it came from.
        assertEquals("CCActivity", next.getStringExtra("from"));
    }

    @Test
    public void olderPlatformCleanerFromCpuCoolerGoesToBatteryOptimizer() throws Exception {
        // The "DStoCC" extra with value "Sccess" switches the next screen to BsOptActi, which
        // receives the same value under "JCtoBSopt".
        countToHundred(new Intent(app, CCActivity.class).putExtra("DStoCC", "Sccess"));
        assertEquals(BsOptActi.class.getName(), next.getComponent().getClassName());
        assertEquals("Sccess", next.getStringExtra("JCtoBSopt"));
    }
}
