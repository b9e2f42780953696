/*
 * Robolectric tests for the battery home-screen widget and its two services. Placing a widget
 * starts MonitorService. A battery broadcast received by that service is saved to preferences, and
 * UpdateService then redraws every placed widget from the saved reading. The tests check the
 * widget text, the tap that opens BatteryActivity, and that the monitor is stopped on widget
 * removal and restarted at boot only while a widget remains.
 */
package maxapp.supermx.cleaner.Battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;

import maxapp.supermx.cleaner.R;

@RunWith(RobolectricTestRunner.class)
public class BatteryWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records the services and activities started and stopped, which the tests read as a queue.
     */
    private final ShadowApplication phone = shadowOf(app);
    /**
     * Shadowed widget manager that creates widgets and inflates their remote views, so their text
     * can be read back.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /** Runs the UpdateService request the app started last, as the system would. */
    private void runUpdateService() {
        // Consumes queued service starts until the first UpdateService request; starts queued
        // before it, such as MonitorService, are discarded. Calling onHandleIntent directly runs
        // the update synchronously on the test thread.
        Intent request = phone.getNextStartedService();
        while (request != null && !request.getComponent().getClassName().equals(UpdateService.class.getName())) {
            request = phone.getNextStartedService();
        }
        UpdateService service = Robolectric.buildService(UpdateService.class, request).create().get();
        service.onHandleIntent(request);
    }

    /**
     * Carries no scale, plug or health, only what the widget shows plus a temperature of 287 that
     * the save step must keep.
     */
    private static Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 287);
    }

    private String text(int widgetId, int viewId) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    @Test
    public void placedWidgetStartsMonitorAndDrawsTheSavedLevelAndATapOpensBatteryInfo() {
        // Saves 64% and Full before the widget exists, so the first draw can only come from
        // preferences.
        new BatteryStatus(battery(64, BatteryManager.BATTERY_STATUS_FULL))
                .saveToPreferences(PreferenceManager.getDefaultSharedPreferences(app));
        int id = widgets.createWidget(BatteryWidget.class, R.layout.battery_widget);

        // Uses peek, not get, so the queue is left intact and runUpdateService can still find the
        // UpdateService request behind it.
        assertEquals(MonitorService.class.getName(), phone.peekNextStartedService().getComponent().getClassName());
        runUpdateService();
        assertEquals("64%", text(id, R.id.tx_level_battery_widget));
        assertEquals("Full", text(id, R.id.tx_state_battery_widget));

        // The tap fires the widget's click intent, which should start BatteryActivity.
        widgets.getViewFor(id).findViewById(R.id.battery_widget_layout).performClick();
        Intent opened = phone.getNextStartedActivity();
        assertEquals(BatteryActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void batteryBroadcastIsSavedAndRedrawsEveryWidget() {
        // Two widgets, so the loop below proves that one update redraws every id and not just the
        // first.
        int[] ids = widgets.createWidgets(BatteryWidget.class, R.layout.battery_widget, 2);
        Robolectric.buildService(MonitorService.class).create();
        // Clears the starts queued by widget creation, so runUpdateService finds the request
        // caused by the broadcast.
        phone.clearStartedServices();

        app.sendBroadcast(battery(23, BatteryManager.BATTERY_STATUS_CHARGING));
        // Delivers the broadcast to the monitor's receiver on the main looper before looking for
        // the update request.
        shadowOf(Looper.getMainLooper()).idle();
        runUpdateService();

        for (int id : ids) {
            assertEquals("23%", text(id, R.id.tx_level_battery_widget));
            assertEquals("Charging", text(id, R.id.tx_state_battery_widget));
        }
        // Reads the reading back from preferences, proving the broadcast was saved with its level
        // 23 and temperature 287 intact.
        BatteryStatus saved = new BatteryStatus(PreferenceManager.getDefaultSharedPreferences(app));
        assertEquals(23, saved.getLevel());
        assertEquals(287, saved.getTemperature());
    }

    @Test
    public void monitorStopsOnlyWhenTheLastWidgetIsRemoved() {
        // With no widgets placed, deleting any id (7 here) leaves none, so the monitor must be
        // stopped.
        new BatteryWidget().onDeleted(app, new int[] {7});
        assertEquals(MonitorService.class.getName(), phone.getNextStoppedService().getComponent().getClassName());

        int id = widgets.createWidget(BatteryWidget.class, R.layout.battery_widget);
        // Deleting an id other than the placed one leaves one widget, so no stop is expected. The
        // decision follows the widgets still placed, not the ids passed in.
        new BatteryWidget().onDeleted(app, new int[] {id + 1});
        assertNull(phone.getNextStoppedService());
    }

    @Test
    public void bootRestartsMonitorOnlyWhileAWidgetIsPlaced() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // With no widget placed, boot must start nothing.
        app.sendBroadcast(boot);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(phone.getNextStartedService());

        widgets.createWidget(BatteryWidget.class, R.layout.battery_widget);
        // Drops the MonitorService start caused by placing the widget, so the check below sees
        // only the start caused by boot.
        phone.clearStartedServices();
        app.sendBroadcast(boot);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MonitorService.class.getName(), phone.getNextStartedService().getComponent().getClassName());
    }
}
