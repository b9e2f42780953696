/*
 * Robolectric tests for the battery info screen. A reading saved to the default shared preferences
 * fills the screen as soon as the activity is created. A sticky ACTION_BATTERY_CHANGED broadcast
 * replaces that reading once the activity is started and resumed and the main looper has idled.
 * The tests also check that the screen's buttons open the saver and home screens, and that
 * destroying the screen stops MonitorService only when no BatteryWidget is placed.
 */
package maxapp.supermx.cleaner.Battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import maxapp.supermx.cleaner.BS.BSMain;
import maxapp.supermx.cleaner.MainActivity;
import maxapp.supermx.cleaner.PhoneBroadcasts;
import maxapp.supermx.cleaner.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneBroadcasts.class)
public class BatteryActivityTest {
    /**
     * The one application the activities, preferences and sticky broadcasts share within a test,
     * so a reading saved here is the one the activity reads back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets scale to 100, voltage to 3900, present to true and technology to "Li-poly", so each
     * test varies only level, temperature, status, plug and health. Temperature is in tenths of a
     * degree, as BatteryManager reports it: 250 shows as "25.0° C".
     */
    private static Intent battery(int level, int temperature, int status, int plugged, int health) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-poly");
    }

    /**
     * Throws ClassCastException if the id is not a TextView, so only text fields may be passed.
     */
    private static String text(BatteryActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Runs the full launch lifecycle, then drains the main looper so any sticky broadcast and
     * posted UI updates are applied before the caller reads the views.
     */
    private BatteryActivity resumed() {
        BatteryActivity a = Robolectric.buildActivity(BatteryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void showsTheSavedReadingThenTheLiveBroadcast() {
        // Stores a reading of 42%, full, 25.0° that differs from the broadcast below in every
        // field the first checks read, so the checks can tell which source is shown.
        new BatteryStatus(battery(42, 250, BatteryManager.BATTERY_STATUS_FULL, 0, BatteryManager.BATTERY_HEALTH_GOOD))
                .saveToPreferences(PreferenceManager.getDefaultSharedPreferences(app));
        // Sticky, so the activity receives it when it registers its receiver later, with no
        // further send.
        app.sendStickyBroadcast(battery(15, 315, BatteryManager.BATTERY_STATUS_CHARGING,
                BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_HEALTH_OVERHEAT));
        // Only create runs here. The saved 42% and Full must already be visible, which shows the
        // broadcast is not yet applied at this stage.
        ActivityController<BatteryActivity> c = Robolectric.buildActivity(BatteryActivity.class).create();
        BatteryActivity a = c.get();
        assertEquals("42%", text(a, R.id.level));
        assertEquals("Full", text(a, R.id.state));
        assertEquals("25.0\u00b0 C", text(a, R.id.temperature));

        // Starting and resuming, then idling, delivers the sticky broadcast, and every field
        // switches to its values, e.g. temperature 315 becomes "31.5° C".
        c.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Charging", text(a, R.id.state));
        assertEquals("AC charger", text(a, R.id.plug));
        assertEquals("15%", text(a, R.id.level));
        assertEquals("100", text(a, R.id.scale));
        assertEquals("3900mV", text(a, R.id.voltage));
        assertEquals("31.5\u00b0 C", text(a, R.id.temperature));
        assertEquals("Li-poly", text(a, R.id.technology));
        assertEquals("Overheat", text(a, R.id.health));
        assertEquals("true", text(a, R.id.present));
    }

    @Test
    public void codesWithoutTheirOwnTextReadUnknownAndUsbShows() {
        // Status 0 matches no BatteryManager status constant. Health COLD has no text of its own
        // on this screen. Both are expected to read "Unknown", while USB plug still gets its own
        // label.
        app.sendStickyBroadcast(battery(5, 0, 0, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_HEALTH_COLD));
        BatteryActivity a = resumed();
        assertEquals("Unknown", text(a, R.id.state));
        assertEquals("USB", text(a, R.id.plug));
        assertEquals("Unknown", text(a, R.id.health));
    }

    @Test
    public void widgetButtonExplainsAndSaverAndHomeOpenTheirScreens() {
        // Plug 0 and health 0 are not under test here; the reading only has to exist for the
        // screen to resume.
        app.sendStickyBroadcast(battery(50, 300, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 0));
        BatteryActivity a = resumed();
        a.findViewById(R.id.widget_btn_big).performClick();
        // Reads the message from the latest toast's custom view, taking its second child as the
        // TextView; this depends on the toast layout keeping the text at that index.
        TextView toast = (TextView) ((android.view.ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(1);
        assertTrue(toast.getText().toString().contains("widget"));

        // Opening the saver both starts BSMain and finishes this activity, so the home button is
        // checked on a fresh instance below.
        a.findViewById(R.id.battery_saver_btn_from_battery_info).performClick();
        assertEquals(BSMain.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        BatteryActivity b = resumed();
        b.findViewById(R.id.btn_home_batteryinfo).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingStopsTheMonitorOnlyWhenNoWidgetIsPlaced() {
        // No widget has been placed yet, so a full teardown must record a stopService call for
        // MonitorService.
        Robolectric.buildActivity(BatteryActivity.class).setup().pause().stop().destroy();
        assertEquals(MonitorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Places one BatteryWidget. The same teardown must now record no stop, because the monitor
        // still feeds that widget.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(BatteryWidget.class, R.layout.battery_widget);
        Robolectric.buildActivity(BatteryActivity.class).setup().pause().stop().destroy();
        assertNull(shadowOf(app).getNextStoppedService());
    }
}
