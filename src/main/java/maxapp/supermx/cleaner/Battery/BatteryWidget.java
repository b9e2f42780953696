/*
 * Home-screen widget provider that keeps MonitorService running while any of its widgets exist.
 * Enabling or updating a widget starts the monitor, and an update also hands the widget ids to
 * UpdateService. Deleting a widget stops the monitor once no widget is left.
 */
package maxapp.supermx.cleaner.Battery;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class BatteryWidget extends AppWidgetProvider {
    public static int countWidgets(Context context) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        ComponentName cn = new ComponentName(context, BatteryWidget.class);
        int[] ids = mgr.getAppWidgetIds(cn);
        // getAppWidgetIds may return null, which is counted as zero widgets.
        return (ids != null ? ids.length : 0);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Intent i = new Intent(context, MonitorService.class);
        context.startService(i);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Intent i = new Intent(context, MonitorService.class);
        context.startService(i);
        i = new Intent(context, UpdateService.class);
        i.setAction("com.techsoul.mcleanfaster.Battery.action.WIDGET_UPDATE");
        // The ids to refresh travel as an int array extra under this key, paired with the
        // widget-update action.
        i.putExtra("com.techsoul.mcleanfaster.Battery.extra.WIDGET_IDS", appWidgetIds);
        context.startService(i);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        int count = BatteryWidget.countWidgets(context);
        // Stops the monitor only when no widget instance remains.
        if (count == 0) {
            Intent i = new Intent(context, MonitorService.class);
            context.stopService(i);
        }
    }
}
