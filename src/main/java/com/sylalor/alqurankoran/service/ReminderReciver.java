/*
 * Turns a broadcast into a notification. It reads the title, description and notificationID
 * extras, builds a notification on NotificationHelper's channel with the mublich raw sound, and
 * posts it under that id.
 */
package com.sylalor.alqurankoran.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.sylalor.alqurankoran.R;

public class ReminderReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("description");
        // When the id extra is missing it defaults to 0, so all such reminders share one id and
        // replace one another.
        int intID = intent.getIntExtra("notificationID", 0);

        NotificationHelper notificationHelper = new NotificationHelper(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mublich));

        NotificationCompat.Builder builder =
                notificationHelper.getChannelNotification(title, message, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mublich));

        notificationHelper.getManager().notify(intID,builder.build());

    }
}
