package maxapp.supermx.cleaner.RB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import maxapp.supermx.cleaner.KilledApps;
import maxapp.supermx.cleaner.MainActivity;
import maxapp.supermx.cleaner.PhoneBroadcasts;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.SDActivity;
import maxapp.supermx.cleaner.after.AfterRBPro;
import maxapp.supermx.cleaner.after.AfterRBiMax;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhoneBroadcasts.class, KilledApps.class})
public class RamBoostTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phoneWithAGameAndAMusicService() throws Exception {
        KilledApps.device(app);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName("com.example.game", "com.example.game.Main");
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName("com.example.music", "com.example.music.Player");
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        am.setTasks(Collections.singletonList(task));
        am.setServices(Collections.singletonList(service));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Intent next(Class<?> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void boosterKillsTheBackgroundAppsThenShowsFreeRamWithBackAndMore() {
        RBActivity boost = Robolectric.buildActivity(RBActivity.class).setup().get();
        assertTrue(KilledApps.packages.isEmpty());
        idle(2800);
        assertEquals(Arrays.asList("com.example.game", "com.example.music"), KilledApps.packages);
        assertTrue(boost.isFinishing());

        AfterRBiMax after = Robolectric.buildActivity(AfterRBiMax.class, next(AfterRBiMax.class)).setup().get();
        // Start.device: 1.5 GB available
        assertEquals("1.60 GB free now", text(after, R.id.tx_junk_afterrbi));
        after.findViewById(R.id.btn_back_afterrbi).performClick();
        next(MainActivity.class);
        after.findViewById(R.id.btn_more_rbi).performClick();
        next(SDActivity.class);
    }

    @Test
    public void homeTabBoosterEndsOnAfterRBProWhoseBackKeyGoesHome() {
        Robolectric.buildActivity(RBProActi.class).setup();
        idle(2800);
        assertEquals(Arrays.asList("com.example.game", "com.example.music"), KilledApps.packages);
        AfterRBPro after = Robolectric.buildActivity(AfterRBPro.class, next(AfterRBPro.class)).setup().get();
        assertEquals("1.60 GB free now", text(after, R.id.tx_junk_afterrbpro));
        after.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        next(MainActivity.class);
        assertTrue(after.isFinishing());
    }
}
