/*
 * Started-only background service that listens for battery-changed, battery-low and battery-okay
 * broadcasts for as long as it lives, and forwards each one as a start command to UpdateService. A
 * battery-changed event is copied into the command as a full BatteryStatus, while low and okay
 * commands carry only their action.
 */
package maxapp.supermx.cleaner.Battery;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class MonitorService extends Service {
    private final BroadcastReceiver batteryReceiver = new BatteryEventReceiver();

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        // onCreate runs once per service instance, so repeated startService calls do not register
        // the receiver twice; onDestroy removes it.
        registerReceiver(batteryReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(batteryReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, which runs
        // onCreate again and re-registers the receiver.
        return START_STICKY;
    }

    class BatteryEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                BatteryStatus status = new BatteryStatus(intent);
                Intent i = new Intent(context, UpdateService.class);
                i.setAction("com.techsoul.mcleanfaster.Battery.action.BATTERY_CHANGED");
                // Copies every field into extras under BatteryManager keys, so the target can
                // rebuild the snapshot with new BatteryStatus(intent).
                status.writeToIntent(i);
                context.startService(i);
            } else if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
                Intent i = new Intent(context, UpdateService.class);
                i.setAction("com.techsoul.mcleanfaster.Battery.action.BATTERY_LOW");
                context.startService(i);
            } else if (Intent.ACTION_BATTERY_OKAY.equals(intent.getAction())) {
                Intent i = new Intent(context, UpdateService.class);
                i.setAction("com.techsoul.mcleanfaster.Battery.action.BATTERY_OKAY");
                context.startService(i);
            }
        }
    }
}
