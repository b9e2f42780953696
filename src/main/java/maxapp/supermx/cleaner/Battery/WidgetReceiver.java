/*
 * On each broadcast it receives, starts MonitorService, but only when at least one battery widget
 * is placed on the home screen.
 */
package maxapp.supermx.cleaner.Battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WidgetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int count = BatteryWidget.countWidgets(context);
        if (count > 0) {
            Intent i = new Intent(context, MonitorService.class);
            context.startService(i);
        }
    }
}
