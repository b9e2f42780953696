/*
 * Places the booster widget through ShadowAppWidgetManager and taps its button, which starts
 * RBWidgetActivity. The boost runs on a timer thread, so the test waits on real time, not the
 * looper, for the hub screen RBWidAfter. Once the hub appears, the test checks the one package
 * killed and the screen each hub button opens, with a second of looper time before each tap.
 */
package maxapp.supermx.cleaner.Rbwidget;

import static maxapp.supermx.cleaner.Phone.idle;
import static maxapp.supermx.cleaner.Phone.started;
import static maxapp.supermx.cleaner.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Collections;

import maxapp.supermx.cleaner.BS.BsOptActi;
import maxapp.supermx.cleaner.CD.CDMain;
import maxapp.supermx.cleaner.MainActivity;
import maxapp.supermx.cleaner.Phone;
import maxapp.supermx.cleaner.PhoneBroadcasts;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.RB.RBActivity;
import maxapp.supermx.cleaner.after.RBWidAfter;
import maxapp.supermx.cleaner.ui.JunkCleanActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhoneBroadcasts.class, Phone.class})
public class BoostWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void widgetTapBoostsAndOpensTheHubWhoseButtonsOpenTheirScreens() throws Exception {
        // One running task and no services are set up, so the game is the only package to kill.
        Phone.device(app, "com.example.game");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The widget is inflated from the booster layout for WidgetMain, so its button carries the
        // intent the provider set up.
        int id = widgets.createWidget(WidgetMain.class, R.layout.widget_view_booster);
        widgets.getViewFor(id).findViewById(R.id.btn_widget_booster).performClick();

        RBWidgetActivity boost = Robolectric.buildActivity(RBWidgetActivity.class,
                started(RBWidgetActivity.class)).setup().get();
        // the boost runs on a timer thread after 2.8 s
        Intent hubIntent = null;
        // The timer thread does not follow the looper clock, so the loop polls real time every 50
        // ms for up to 400 tries, about 20 seconds; if nothing starts, hubIntent stays null and
        // the next line fails.
        for (int i = 0; i < 400 && hubIntent == null; i++) {
            Thread.sleep(50);
            hubIntent = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(RBWidAfter.class.getName(), hubIntent.getComponent().getClassName());
        assertEquals(Collections.singletonList("com.example.game"), Phone.killed);
        assertTrue(boost.isFinishing());

        RBWidAfter hub = Robolectric.buildActivity(RBWidAfter.class, hubIntent).setup().get();
        assertEquals("1.60 GB free now", text(hub, R.id.tx_ram_rbwidg));
        // buttons and targets are parallel arrays: each button must start the class at the same
        // index.
        int[] buttons = {R.id.btn_power_rbwidg, R.id.btn_cc_rbwidg, R.id.btn_bs_rbwidg,
                R.id.btn_cd_rbwidg, R.id.btn_home_rbwidg};
        Class<?>[] targets = {RBActivity.class, JunkCleanActivity.class, BsOptActi.class,
                CDMain.class, MainActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // taps within a second of the last one are ignored
            idle(1000);
            hub.findViewById(buttons[i]).performClick();
            started(targets[i]);
        }
        idle(1000);
        // Finish closes the hub and starts no other screen.
        hub.findViewById(R.id.btn_finish_rbwidg).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
