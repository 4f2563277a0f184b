/*
 * Wraps a context to create a high-importance notification channel on Android O and later and to
 * build notifications for it, with getManager caching the NotificationManager on first use. The
 * public constructor uses the "reminder" channel; subclasses pass their own id and name through
 * the protected one.
 */
package com.sylalor.alqurankoran.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.sylalor.alqurankoran.R;

/**
 * Posts reminder notifications on their own channel, which plays the given sound.
 */
public class NotificationHelper extends ContextWrapper {
    private final String channelId;
    private NotificationManager manager;

    public NotificationHelper(Context base, Uri sound) {
        this(base, sound, "reminder", base.getString(R.string.reminder));
    }

    protected NotificationHelper(Context base, Uri sound, String channelId, String channelName) {
        super(base);
        this.channelId = channelId;
        // Before O there are no channels, so the sound comes only from setSound in
        // getChannelNotification; from O on, the channel's sound is the one played.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(sound, new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            // Creating a channel whose id already exists keeps its first sound, so a changed sound
            // only takes effect under a new channel id.
            getManager().createNotificationChannel(channel);
        }
    }

    public NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    public NotificationCompat.Builder getChannelNotification(String title, String message, Uri sound) {
        return new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.alquran)
                .setSound(sound)
                .setAutoCancel(true);
    }
}
