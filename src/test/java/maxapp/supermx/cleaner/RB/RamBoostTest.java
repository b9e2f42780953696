/*
 * Runs the two RAM booster screens against a phone with one running task and one running service,
 * while Phone records each package passed to killBackgroundProcesses. After 2.8 s of looper time
 * each booster kills, finishes and starts its after-screen; the tests then check that screen's
 * free-memory text and where its buttons or back key lead.
 */
package maxapp.supermx.cleaner.RB;

import static maxapp.supermx.cleaner.Phone.idle;
import static maxapp.supermx.cleaner.Phone.started;
import static maxapp.supermx.cleaner.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import maxapp.supermx.cleaner.MainActivity;
import maxapp.supermx.cleaner.Phone;
import maxapp.supermx.cleaner.PhoneBroadcasts;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.SDActivity;
import maxapp.supermx.cleaner.after.AfterRBPro;
import maxapp.supermx.cleaner.after.AfterRBiMax;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhoneBroadcasts.class, Phone.class})
public class RamBoostTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phoneWithAGameAndAMusicService() throws Exception {
        // The task's base activity belongs to com.example.game, which the booster should kill.
        Phone.device(app, "com.example.game");
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName("com.example.music", "com.example.music.Player");
        // This list replaces the activity manager's running services with just the music player.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(service));
    }

    @Test
    public void boosterKillsTheBackgroundAppsThenShowsFreeRamWithBackAndMore() {
        RBActivity boost = Robolectric.buildActivity(RBActivity.class).setup().get();
        // Nothing is killed during setup; the kills wait for the booster's 2.8 s delay.
        assertTrue(Phone.killed.isEmpty());
        idle(2800);
        // The order shows the task's package killed before the service's package.
        assertEquals(Arrays.asList("com.example.game", "com.example.music"), Phone.killed);
        assertTrue(boost.isFinishing());

        AfterRBiMax after = Robolectric.buildActivity(AfterRBiMax.class, started(AfterRBiMax.class)).setup().get();
        // Start.device: 1.5 GB available
        assertEquals("1.60 GB free now", text(after, R.id.tx_junk_afterrbi));
        // Back leads to MainActivity and More to SDActivity, each checked as the next start.
        after.findViewById(R.id.btn_back_afterrbi).performClick();
        started(MainActivity.class);
        after.findViewById(R.id.btn_more_rbi).performClick();
        started(SDActivity.class);
    }

    @Test
    public void homeTabBoosterEndsOnAfterRBProWhoseBackKeyGoesHome() {
        Robolectric.buildActivity(RBProActi.class).setup();
        idle(2800);
        AfterRBPro after = Robolectric.buildActivity(AfterRBPro.class, started(AfterRBPro.class)).setup().get();
        assertEquals("1.60 GB free now", text(after, R.id.tx_junk_afterrbpro));
        // The key event is sent to onKeyDown directly; back must start MainActivity and finish the
        // screen.
        after.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        started(MainActivity.class);
        assertTrue(after.isFinishing());
    }
}
