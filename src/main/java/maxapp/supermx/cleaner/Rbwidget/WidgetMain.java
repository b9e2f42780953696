/*
 * Sets the booster button of every placed home-screen widget to open RBWidgetActivity, rebuilding
 * each widget's RemoteViews whenever the system sends an update.
 */
package maxapp.supermx.cleaner.Rbwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import maxapp.supermx.cleaner.R;

public class WidgetMain extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i : appWidgetIds) {
            // Request code 0 and an identical Intent for every id give the same PendingIntent for
            // all widget instances.
            PendingIntent pendingIntentCollect = PendingIntent.getActivity(context, 0, new Intent(context, RBWidgetActivity.class), 0);
            RemoteViews remoteViewsCollect = new RemoteViews(context.getPackageName(), R.layout.widget_view_booster);
            remoteViewsCollect.setOnClickPendingIntent(R.id.btn_widget_booster, pendingIntentCollect);

            appWidgetManager.updateAppWidget(i, remoteViewsCollect);
        }
    }
}
