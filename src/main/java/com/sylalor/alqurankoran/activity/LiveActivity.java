/*
 * Plays a media stream full screen with ExoPlayer, taking its URI from the live string extra.
 * onCreate builds the player, attaches it to the PlayerView, sets a single media item and starts
 * playback. onDestroy releases the player.
 */
package com.sylalor.alqurankoran.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sylalor.alqurankoran.R;

public class LiveActivity extends AppCompatActivity {

    private SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);

        // The navigation bar colour can only be set from API 21 on, which is why this check is
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setNavigationBarColor(this.getResources().getColor(android.R.color.black));
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        PlayerView exoPlayerView = findViewById(R.id.live_view);

        player = new SimpleExoPlayer.Builder(LiveActivity.this)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(LiveActivity.this))
                .build();
        exoPlayerView.setPlayer(player);

        // The extra is used as the URI with no check, so an absent extra gives the item a null
        // URI.
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(getLive())
                .build();

        player.setMediaItem(mediaItem);
        player.prepare();
        // Playback starts by itself as soon as preparation has buffered enough media.
        player.setPlayWhenReady(true);
    }

    /**
     * Returns null when the extra is absent.
     */
    private String getLive() {
        return getIntent().getStringExtra("live");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Skips the release if the player was never built.
        if (player != null) {
            player.release();
        }
    }
}
