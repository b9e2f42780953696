/*
 * Home-screen widget provider that, on each update, makes the cleaner button of every listed
 * widget instance open CleanerWidgetActivity through a PendingIntent.
 */
package maxapp.supermx.cleaner.cleanerwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import maxapp.supermx.cleaner.R;

public class CleanerWidgetMain extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            Intent intent = new Intent(context, CleanerWidgetActivity.class);
            // Request code 0, no flags and an intent that does not vary by widget id give every
            // instance an equivalent PendingIntent, so all buttons launch the same activity.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_view_cleaner);
            views.setOnClickPendingIntent(R.id.btn_widget_cleaner, pendingIntent);

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
