/*
 * Fills every home-screen widget of this provider with one stored remembrance text and its name.
 * The entry id comes from the default shared preferences and is looked up through DataBaseHandler.
 * Each widget gets a tap action that opens AzkarActivity on that entry. The database handler is
 * opened once per update and closed afterwards, even if a lookup throws.
 */
package com.sylalor.alqurankoran.utilities;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.sylalor.alqurankoran.R;
import com.sylalor.alqurankoran.activity.AzkarActivity;
import com.sylalor.alqurankoran.model.Azkar;

public class WidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {
        DataBaseHandler dataBaseHandler = new DataBaseHandler(context);

        try {
            // The ids come from the manager rather than the appWidgetIds argument, so every placed
            // widget is refreshed, not just the ones in this broadcast.
            for (int appWidgetId : appWidgetManager.getAppWidgetIds(new ComponentName(context,
                    WidgetProvider.class))) {

                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
                // When no id has been saved yet, entry 8 is shown.
                int id = sharedPref.getInt("id",8);
                Azkar azkar = dataBaseHandler.getAzkar(id);
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
                // String.valueOf turns a null field into the text "null" instead of failing.
                String zekr = String.valueOf(azkar.getAzkar());
                String zekrName = String.valueOf(azkar.getName());
                remoteViews.setTextViewText(R.id.update, zekr + "\n - " + zekrName + " -");

                Intent intentUpdate = new Intent(context, AzkarActivity.class);
                intentUpdate.putExtra("id", id);
                intentUpdate.putExtra("mode", "zikerday");
                // Request code 0 with FLAG_UPDATE_CURRENT makes all widgets share one
                // PendingIntent whose extras are replaced on each pass. That is consistent because
                // every pass uses the same id.
                PendingIntent pendingUpdate = PendingIntent.getActivity(context, 0,
                        intentUpdate,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                remoteViews.setOnClickPendingIntent(R.id.update, pendingUpdate);
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        } finally {
            dataBaseHandler.close();
        }

    }

}
