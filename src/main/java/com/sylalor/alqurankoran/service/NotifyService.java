package com.sylalor.alqurankoran.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.sylalor.alqurankoran.R;

/**
 * Started by AlarmTask's daily alarm: posts one reminder notification, then stops.
 */
public class NotifyService extends Service {
    public static final String INTENT_NOTIFY = "com.sylalor.muslim.INTENT_NOTIFY";
    /**
     * A fixed id means a new reminder replaces one still shown instead of stacking.
     */
    private static final int NOTIFICATION_ID = 123;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only a start carrying the INTENT_NOTIFY extra posts; any other start, a null intent
        // included, just stops the service.
        if (intent != null && intent.getBooleanExtra(INTENT_NOTIFY, false)) {
            // Builds an android.resource URI for the raw mublich sound, used both for the channel
            // and for the notification.
            Uri sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.mublich);
            NotificationHelper helper = new NotificationHelper(this, sound);
            helper.getManager().notify(NOTIFICATION_ID,
                    helper.getChannelNotification(getString(R.string.app_name), getString(R.string.reminder), sound).build());
        }
        // stopSelf(startId) stops only if no later start has arrived; START_NOT_STICKY keeps the
        // system from restarting the service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
