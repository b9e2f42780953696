/*
 * Posts a "Battery Low" notification with a custom layout each time this receiver gets a
 * broadcast; tapping the notification opens BsOptActi.
 */
package maxapp.supermx.cleaner.BS;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import maxapp.supermx.cleaner.R;

public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Uses the constructor that takes the icon, the ticker text and the post time; the custom
        // content view set below supplies the body.
        Notification notification = new Notification(R.mipmap.ic_btry_low, "Battery Low", System.currentTimeMillis());

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final RemoteViews remote = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.custom_notification);
        remote.setImageViewResource(R.id.image, R.mipmap.ic_btry_low);
        notification.contentView = remote;
        Intent myIntent = new Intent(context, BsOptActi.class);
        // The intent carries no JCtoBSopt extra, so a run started from here ends on BSResult and
        // saves the hour.
        notification.contentIntent = PendingIntent.getActivity(context, 0, myIntent, 0);
        // Auto-cancel removes the notification when it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // Uses a fixed id of 1, so each new broadcast replaces the earlier notification instead of
        // adding another.
        manager.notify(1, notification);

    }
}
