/*
 * Runs a media browser service that plays the list from QuranLibrary.getMediaItems() in an
 * ExoPlayer and exposes it through a media session, a foreground notification and broadcasts.
 * onCreate builds the player, session, session connector and notification manager in that order
 * and wires them together. Clients start playback by asking the session to prepare or play from a
 * media id, which is the start index into that list. Skips and item changes broadcast the current
 * window index, and while playing a handler loop broadcasts duration, position and buffered
 * position every second. onDestroy releases the player and session and nulls the player, which
 * ends that loop.
 */
package com.sylalor.alqurankoran.media;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.media.MediaBrowserServiceCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.sylalor.alqurankoran.R;

import java.util.List;

public class AudioPlayerService extends MediaBrowserServiceCompat {
    private static final int NOTIF_ID = 911;
    public static final String LOG_TAG = "TrackPlayerService";
    private static final String CHANNEL_ID = "QuotesReminderID";
    private SimpleExoPlayer player;
    private MediaSessionCompat mediaSessionCompat;
    private MediaSessionConnector mediaSessionConnector;
    private PlaybackStateCompat.Builder mStateBuilder;
    private PlayerNotificationManager playerNotificationManager;
    private boolean isOfflineExist;
    /**
     * Reused for every skip and item-change broadcast; each send overwrites its action and its
     * window extra.
     */
    private Intent intent = new Intent();
    private QuranLibrary quranLibrary;
    /**
     * Set to true on pause so that a queued position tick stops instead of rescheduling; it is
     * read by the handler loop.
     */
    private volatile boolean stopThread;
    /**
     * Created along with the service, so it runs its tasks on the looper of the thread that
     * constructed the service.
     */
    private final Handler handler = new Handler();

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        // Accepts every client with the same root id and no extras.
        return new BrowserRoot("empty_media", null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Sends null for any parent, so browsing yields no items and playback is driven through
        // the session instead.
        result.sendResult(null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new SimpleExoPlayer.Builder(getApplicationContext()).build();
        quranLibrary = new QuranLibrary(getApplicationContext());

        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.CONTENT_TYPE_MUSIC).build();
        player.setAudioAttributes(audioAttributes, true);  // must to handle focus change

        mediaSessionCompat = new MediaSessionCompat(getApplicationContext(), LOG_TAG);
        // The session token is set in onCreate so that media browser clients can connect and get a
        // controller for this session.
        setSessionToken(mediaSessionCompat.getSessionToken());
        mediaSessionCompat.setActive(true);

        // Advertises play, pause and skip actions in the session's initial playback state.
        mStateBuilder = new PlaybackStateCompat.Builder().setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);

        mediaSessionCompat.setPlaybackState(mStateBuilder.build());

        mediaSessionCompat.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onSkipToQueueItem(long id) {
                super.onSkipToQueueItem(id);
                Log.d("TAG", "onSkipToQueueItem: " + id);
            }

            @Override
            public void onSkipToNext() {
                super.onSkipToNext();
                Log.d("TAG", "onSkipToNext: ");
            }

            @Override
            public void onSkipToPrevious() {
                super.onSkipToPrevious();
                Log.d("TAG", "onSkipToPrevious: ");
            }
        });

        mediaSessionConnector = new MediaSessionConnector(mediaSessionCompat);
        // The connector passes session commands such as play, pause and seek to this player and
        // mirrors the player's state into the session.
        mediaSessionConnector.setPlayer(player);

        mediaSessionConnector.setPlaybackPreparer(new MediaSessionConnector.PlaybackPreparer() {
            @Override
            public long getSupportedPrepareActions() {
                // Only prepare and play from media id are advertised, so those requests reach
                // onPrepareFromMediaId; play-from-id arrives with playWhenReady set to true.
                return PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID;
            }

            @Override
            public void onPrepare(boolean playWhenReady) {

            }

            @Override
            public void onPrepareFromMediaId(@NonNull String mediaId, boolean playWhenReady, @Nullable Bundle extras) {
                // The media id is parsed as the start index into the list, starting at position 0:
                // id "3" begins at the start of the fourth item. An id that is not a number throws
                // NumberFormatException.
                player.setMediaItems(quranLibrary.getMediaItems(), Integer.parseInt(mediaId), 0);
                player.prepare();
                player.setPlayWhenReady(playWhenReady);
            }

            @Override
            public void onPrepareFromSearch(@NonNull String query, boolean playWhenReady, @Nullable Bundle extras) {

            }

            @Override
            public void onPrepareFromUri(@NonNull final Uri uri, final boolean playWhenReady, @Nullable final Bundle extras) {

            }

            @Override
            public boolean onCommand(@NonNull Player player, @NonNull String command, @Nullable Bundle extras, @Nullable ResultReceiver cb) {
                // Returning false leaves every custom command unhandled.
                return false;
            }
        });

        mediaSessionConnector.setQueueNavigator(new TimelineQueueNavigator(mediaSessionCompat) {
            @Override
            public void onSkipToQueueItem(Player player, long id) {
                super.onSkipToQueueItem(player, id);

            }

            @Override
            public void onSkipToPrevious(Player player) {
                // The window is read after super, so the broadcast carries the index that the skip
                // moved to.
                super.onSkipToPrevious(player);
                Log.d("TAG", "onSkipToPrevious: ");
                intent.setAction("skipPrevious");
                intent.putExtra("window", player.getCurrentWindowIndex());
                sendBroadcast(intent);

            }

            @Override
            public void onSkipToNext(Player player) {
                super.onSkipToNext(player);
                Log.d("TAG", "onSkipToNext: ");
                intent.setAction("skipNext");
                intent.putExtra("window", player.getCurrentWindowIndex());
                sendBroadcast(intent);
            }

            @Override
            public MediaDescriptionCompat getMediaDescription(Player player, int windowIndex) {
                // Builds each session queue entry from the title at the same index in the list the
                // player was prepared with.
                return new MediaDescriptionCompat.Builder()
                        .setTitle(quranLibrary.getMediaItems().get(windowIndex).mediaMetadata.title)
                        .build();
            }
        });

        //Build notifications
        playerNotificationManager = new PlayerNotificationManager.Builder(getApplicationContext(), NOTIF_ID, CHANNEL_ID)
                .setChannelNameResourceId(R.string.channel_name).setChannelDescriptionResourceId(R.string.channel_desc)
                .setMediaDescriptionAdapter(new PlayerNotificationManager.MediaDescriptionAdapter() {
            @Override
            public CharSequence getCurrentContentTitle(Player player) {
                // The notification title is always the app name; the item title goes in the
                // content text.
                return getApplicationContext().getString(R.string.app_name);
            }

            @Nullable
            @Override
            public CharSequence getCurrentContentText(Player player) {
                // The player holds getMediaItems(), so its window indexes that list.
                return quranLibrary.getMediaItems().get(player.getCurrentWindowIndex()).mediaMetadata.title;
            }

            @Nullable
            @Override
            public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
                // Decodes the bundled drawable on each call and returns it directly, so the
                // callback is never used.
                return BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.alquran);
            }

            @Nullable
            @Override
            public PendingIntent createCurrentContentIntent(Player player) {
                // Returning null means that tapping the notification opens nothing.
                return null;
            }
        })
                .setNotificationListener(new PlayerNotificationManager.NotificationListener() {
                    @Override
                    public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
                        // Moves the service to the foreground on every posted update, which keeps
                        // it running during background playback.
                        startForeground(notificationId, notification);
                    }

                    @Override
                    public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
                        // Cancelling or dismissing the notification stops the service, which leads
                        // to onDestroy.
                        stopSelf();
                    }
                }).build();
        playerNotificationManager.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // Attaching the player lets the manager post and update the notification as the playback
        // state changes.
        playerNotificationManager.setPlayer(player);
        // The session token ties the notification's media controls to this session.
        playerNotificationManager.setMediaSessionToken(mediaSessionCompat.getSessionToken());

        player.addListener(new Player.Listener() {

            @Override
            public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
                intent.setAction("skipNext");
                // Read after the transition, so the broadcast carries the index of the new item in
                // the list.
                intent.putExtra("window", player.getCurrentWindowIndex());
                sendBroadcast(intent);
                Log.d("TAG", "onMediaItemTransition: " + (mediaItem == null ? null : mediaItem.mediaId) + " " + player.getCurrentWindowIndex());
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if(player != null) {
                    // Ends a loop still pending from before a quick pause, so only one runs.
                    handler.removeCallbacksAndMessages(null);
                    // Each play period gets a fresh intent, and the loop overwrites its three
                    // extras on every tick.
                    Intent intent = new Intent();
                    intent.setAction("seekUpdate");
                    if (isPlaying) {
                        // Broadcasts the playback position every second while playing
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Stops rescheduling once playback has paused, or after onDestroy
                                // has nulled the player.
                                if (!stopThread && player != null) {
                                    Log.d("TAG", "run: " + player.getCurrentPosition());
                                    // The values are in milliseconds, and the duration is
                                    // C.TIME_UNSET while it is still unknown.
                                    intent.putExtra("seekDuration", player.getDuration());
                                    intent.putExtra("seekPosition", player.getCurrentPosition());
                                    intent.putExtra("bufferedPosition", player.getBufferedPosition());
                                    sendBroadcast(intent);
                                    handler.postDelayed(this, 1000);
                                }
                            }
                        }, 0);
                        // Setting this after posting is still in time, because the zero-delay tick
                        // is only queued and runs after this callback returns on the same looper.
                        stopThread = false;
                    } else {
                        // Pausing ends the loop, whose next tick was removed above.
                        stopThread = true;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releasing frees the decoders and gives up audio focus; setPlayer(null) on the
        // notification manager then removes the notification.
        player.release();
        playerNotificationManager.setPlayer(null);
        mediaSessionCompat.release();
        mediaSessionConnector.setPlayer(null);
        // Nulling the player makes any queued position tick stop instead of rescheduling.
        player = null;
        super.onDestroy();
    }
}
