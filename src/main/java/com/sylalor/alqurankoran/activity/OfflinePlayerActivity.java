/*
 * Plays a locally stored recitation through OfflinePlayerService and shows its controls. onCreate
 * binds the views and builds a MediaBrowserCompat, and onStart connects it. Once connected, the
 * callback creates a MediaControllerCompat and registers for metadata and state changes. It then
 * starts playback of the media id taken from the launching intent, and only after that wires the
 * buttons and time bar. Progress arrives separately as "seekUpdate" broadcasts handled by
 * SeekBarBroadcastReceiver, which is registered in onResume and unregistered in onPause.
 */
package com.sylalor.alqurankoran.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.TimeBar;
import com.sylalor.alqurankoran.R;
import com.sylalor.alqurankoran.media.OfflinePlayerService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class OfflinePlayerActivity extends AppCompatActivity{

    private TextView duration,position;
    private TextView surahname;
    private ImageView playToggle;
    private ImageView ffwdToggle;
    private ImageView rewToggle;
    private DefaultTimeBar timer;

    /**
     * Created in onCreate and connected in onStart; the controller field below stays null until
     * the connection callback runs.
     */
    private MediaBrowserCompat mediaBrowserCompat;
    private SeekBarBroadcastReceiver mSeekbarBroadcastReceiver;
    private MediaControllerCompat mediaControllerCompat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_player);
        playToggle = findViewById(R.id.play_toggle);
        rewToggle = findViewById(R.id.rew_toggle);
        ffwdToggle = findViewById(R.id.ffwd_toggle);
        timer = findViewById(R.id.timer);
        duration = findViewById(R.id.duration);
        position = findViewById(R.id.position);
        surahname = findViewById(R.id.surat_title);
        playQuran();
    }

    /**
     * Only builds the browser; nothing connects or plays until onStart calls connect and the
     * service answers through connectionCallback.
     */
    private void playQuran() {
        mediaBrowserCompat = new MediaBrowserCompat(getApplicationContext(),
                new ComponentName(getApplication(), OfflinePlayerService.class),
                connectionCallback,
                null);
    }

    private final MediaBrowserCompat.ConnectionCallback connectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    super.onConnected();

                    // gets the media controller so that interaction with the media session
                    // can happen
                    mediaControllerCompat = new MediaControllerCompat(getApplicationContext(), mediaBrowserCompat.getSessionToken());

                    // registers the controller callback on the media controller
                    mediaControllerCompat.registerCallback(controllerCallback);

                    // The media id is the "ppp" intent extra turned into a string, so an intent
                    // without that extra plays id "1".
                    mediaControllerCompat.getTransportControls().playFromMediaId(String.valueOf(getPosition()), null);

                    // Controls are attached only here, so before the service connects the buttons
                    // and time bar have no listeners and taps do nothing.
                    buildTransportControls(mediaControllerCompat);
                }

                @Override
                public void onConnectionFailed() {
                    super.onConnectionFailed();
                    // A failed connection is only logged; the screen then stays without working
                    // controls.
                    Log.d("TAG", "onConnectionFailed: ");
                }
            };

    private final MediaControllerCompat.Callback controllerCallback =
            new MediaControllerCompat.Callback() {
                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    super.onMetadataChanged(metadata);
                    // The same title fills the on-screen label and the activity title.
                    surahname.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));

                    setTitle(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
                }

                @Override
                public void onPlaybackStateChanged(PlaybackStateCompat state) {
                    super.onPlaybackStateChanged(state);
                    // Only the state code is used; position and speed from the state are ignored,
                    // since progress comes through the seek broadcast instead.
                    updateUiState(state.getState());
                }
            };

    @Override
    protected void onStart() {

        // Connects only when not already connected, because the browser is not disconnected in
        // onStop and may still be connected when the activity starts again.
        if (!mediaBrowserCompat.isConnected()) {
            mediaBrowserCompat.connect();
        }
        super.onStart();
    }

    @Override
    protected void onDestroy() {

        // Disconnect ends this activity's link to the service; the callback is then unregistered
        // so no later state updates reach the destroyed views.
        mediaBrowserCompat.disconnect();
        // the controller only exists once the browser has connected
        if (mediaControllerCompat != null) {
            mediaControllerCompat.unregisterCallback(controllerCallback);
        }
        super.onDestroy();
    }

    private int getSurahId() {
        return getIntent().getIntExtra("id",1);
    }
    /**
     * Reads the "ppp" extra, falling back to 1; onConnected uses it as the media id to play.
     */
    private int getPosition() {
        return getIntent().getIntExtra("ppp",1);
    }

    /**
     * A new receiver is created on each onResume, so each registration is paired with the
     * unregister in onPause.
     */
    private void initSeekBarBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("seekUpdate");
        mSeekbarBroadcastReceiver = new SeekBarBroadcastReceiver();
        registerReceiver(mSeekbarBroadcastReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initSeekBarBroadcastReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSeekbarBroadcastReceiver != null) {
            unregisterReceiver(mSeekbarBroadcastReceiver);
        }
    }

    /**
     * Every listener uses the controller passed in from onConnected, and all commands go through
     * its transport controls to the service.
     */
    private void buildTransportControls(final MediaControllerCompat mediaController) {

        // While dragging, each move pauses and seeks so the audio position follows the thumb;
        // releasing resumes playback whether or not the scrub was canceled.
        timer.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
                mediaController.getTransportControls().pause();
                mediaController.getTransportControls().seekTo(position);
            }

            @Override
            public void onScrubMove(TimeBar timeBar, long position) {
                mediaController.getTransportControls().pause();
                mediaController.getTransportControls().seekTo(position);
            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                mediaController.getTransportControls().play();
            }
        });

        // Attaches a listener to the button
        playToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Since this is a play/pause button, you'll need to test the current state and choose the action accordingly

                int pbState = mediaController.getPlaybackState().getState();
                // The state is read at click time: when playing, pause is sent, otherwise play.
                // The icon set here is replaced again when the service reports its new state
                // through updateUiState.
                if (pbState == PlaybackStateCompat.STATE_PLAYING) {
                    playToggle.setImageResource(R.drawable.ic_baseline_pause_24);
                    mediaController.getTransportControls().pause();
                } else {
                    playToggle.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                    mediaController.getTransportControls().play();
                }
            }
        });

        rewToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaController.getTransportControls().skipToPrevious();
            }
        });

        ffwdToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaController.getTransportControls().skipToNext();
            }
        });

    }

    /**
     * Only STATE_PLAYING shows the pause icon; buffering, paused, stopped and every other state
     * show the play arrow.
     */
    private void updateUiState(int playbackState) {
        if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
            playToggle.setImageResource(R.drawable.ic_baseline_pause_24);
        } else if (playbackState == PlaybackStateCompat.STATE_BUFFERING) {
            playToggle.setImageResource(R.drawable.ic_baseline_play_arrow_24);
        } else {
            playToggle.setImageResource(R.drawable.ic_baseline_play_arrow_24);
        }
    }

    /**
     * Registered for the "seekUpdate" action; each broadcast carries position, duration and
     * buffered position in milliseconds, and any missing extra reads as 0.
     */
    public class SeekBarBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            long seekPosition = intent.getLongExtra("seekPosition", 0);
            long seekDuration = intent.getLongExtra("seekDuration", 0);
            long bufferedPosition = intent.getLongExtra("bufferedPosition", 0);
            SimpleDateFormat format;
            // Durations of an hour (3,600,000 ms) or more include hours, e.g. 5,400,000 ms shows
            // as 01:30:00, while 754,000 ms shows as 12:34.
            if (seekDuration >= 60 * 60 * 1000) {
                format = new SimpleDateFormat("HH:mm:ss");
            } else {
                format = new SimpleDateFormat("mm:ss");
            }
            // The millisecond values are formatted as instants after the epoch, so UTC keeps the
            // local time zone offset out of the shown time.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));

            try {
                timer.setPosition(seekPosition);
                timer.setDuration(seekDuration);
                timer.setBufferedPosition(bufferedPosition);
            } catch (NullPointerException e) {
                Toast.makeText(context, "Playback error!", Toast.LENGTH_SHORT).show();
            }

            position.setText(format.format(new Date(seekPosition)));
            duration.setText(format.format(new Date(seekDuration)));
        }
    }
}
