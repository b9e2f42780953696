package maxapp.supermx.cleaner.Rbwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;
import java.util.Collections;

import maxapp.supermx.cleaner.BS.BsOptActi;
import maxapp.supermx.cleaner.CD.CDMain;
import maxapp.supermx.cleaner.KilledApps;
import maxapp.supermx.cleaner.MainActivity;
import maxapp.supermx.cleaner.PhoneBroadcasts;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.RB.RBActivity;
import maxapp.supermx.cleaner.after.RBWidAfter;
import maxapp.supermx.cleaner.ui.JunkCleanActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhoneBroadcasts.class, KilledApps.class})
public class BoostWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent next(Class<?> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void widgetTapBoostsAndOpensTheHubWhoseButtonsOpenTheirScreens() throws Exception {
        KilledApps.device(app);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName("com.example.game", "com.example.game.Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WidgetMain.class, R.layout.widget_view_booster);
        widgets.getViewFor(id).findViewById(R.id.btn_widget_booster).performClick();

        RBWidgetActivity boost = Robolectric.buildActivity(RBWidgetActivity.class,
                next(RBWidgetActivity.class)).setup().get();
        // the boost runs on a timer thread after 2.8 s
        Intent hubIntent = null;
        for (int i = 0; i < 100 && hubIntent == null; i++) {
            Thread.sleep(50);
            hubIntent = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(RBWidAfter.class.getName(), hubIntent.getComponent().getClassName());
        assertEquals(Collections.singletonList("com.example.game"), KilledApps.packages);
        assertTrue(boost.isFinishing());

        RBWidAfter hub = Robolectric.buildActivity(RBWidAfter.class, hubIntent).setup().get();
        assertEquals("1.60 GB free now", ((TextView) hub.findViewById(R.id.tx_ram_rbwidg)).getText().toString());
        int[] buttons = {R.id.btn_power_rbwidg, R.id.btn_cc_rbwidg, R.id.btn_bs_rbwidg,
                R.id.btn_cd_rbwidg, R.id.btn_home_rbwidg};
        Class<?>[] targets = {RBActivity.class, JunkCleanActivity.class, BsOptActi.class,
                CDMain.class, MainActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // taps within a second of the last one are ignored
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            hub.findViewById(buttons[i]).performClick();
            next(targets[i]);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        hub.findViewById(R.id.btn_finish_rbwidg).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
