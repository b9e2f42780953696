package maxapp.supermx.cleaner.Battery;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import maxapp.supermx.cleaner.R;

/**
 * Draws the battery widgets. BATTERY_CHANGED (from MonitorService, with the BatteryStatus extras)
 * saves the reading to the default preferences, which BatteryActivity shows, and redraws every
 * placed widget; WIDGET_UPDATE (from BatteryWidget) redraws the given ids from the saved reading;
 * BATTERY_LOW and BATTERY_OKAY redraw every widget from it.
 */
public class UpdateService extends IntentService {

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        int[] allIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, BatteryWidget.class));

        if ("com.techsoul.mcleanfaster.Battery.action.BATTERY_CHANGED".equals(action)) {
            BatteryStatus status = new BatteryStatus(intent);
            status.saveToPreferences(prefs);
            updateWidgets(appWidgetManager, allIds, status);
        } else if ("com.techsoul.mcleanfaster.Battery.action.WIDGET_UPDATE".equals(action)) {
            int[] ids = intent.getIntArrayExtra("com.techsoul.mcleanfaster.Battery.extra.WIDGET_IDS");
            updateWidgets(appWidgetManager, ids, new BatteryStatus(prefs));
        } else if ("com.techsoul.mcleanfaster.Battery.action.BATTERY_LOW".equals(action)
                || "com.techsoul.mcleanfaster.Battery.action.BATTERY_OKAY".equals(action)) {
            updateWidgets(appWidgetManager, allIds, new BatteryStatus(prefs));
        }
    }

    /**
     * Shows the level and the charging state; a tap opens BatteryActivity.
     */
    private void updateWidgets(AppWidgetManager appWidgetManager, int[] ids, BatteryStatus status) {
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.battery_widget);
        views.setTextViewText(R.id.tx_level_battery_widget, status.getLevel() + "%");
        views.setTextViewText(R.id.tx_state_battery_widget, getString(statusText(status)));

        Intent open = new Intent(this, BatteryActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, open, 0);
        views.setOnClickPendingIntent(R.id.battery_widget_layout, pendingIntent);

        appWidgetManager.updateAppWidget(ids, views);
    }

    /**
     * Same wording as BatteryActivity: any other status, including the 0 default, is Unknown.
     */
    private int statusText(BatteryStatus status) {
        switch (status.getStatus()) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return R.string.batteryStatusCharging;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return R.string.batteryStatusDischarging;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return R.string.batteryStatusNotCharging;
            case BatteryManager.BATTERY_STATUS_FULL:
                return R.string.batteryStatusFull;
            default:
                return R.string.Unknown;
        }
    }
}
