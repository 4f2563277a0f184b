/*
 * Robolectric tests for playback. They cover the online surah player and the media session of
 * AudioPlayerService, the download menu action, the offline list and player backed by
 * OfflinePlayerService, and the live stream screen. Media controllers are shadowed by
 * SessionLink.Controllers. setUp grants storage permission and creates the Al-Quran folder under
 * Downloads, where tests put recitation bytes as numbered mp3 files. Player screens react to
 * "skipNext" and "seekUpdate" broadcasts; seekUpdate sends one under a fixed time zone and drains
 * the main looper so the screen has handled it. Tests that start a player clear its ExoPlayer
 * items and idle the looper before they end.
 */
package com.sylalor.alqurankoran.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sylalor.alqurankoran.R;
import com.sylalor.alqurankoran.SessionLink;
import com.sylalor.alqurankoran.StandIn;
import com.sylalor.alqurankoran.activity.LiveActivity;
import com.sylalor.alqurankoran.activity.OfflinePlayerActivity;
import com.sylalor.alqurankoran.activity.OfflineQuranActivity;
import com.sylalor.alqurankoran.activity.QuranPlayActivity;
import com.sylalor.alqurankoran.utilities.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SessionLink.Controllers.class)
public class RecitationTest {
    /**
     * The Downloads/Al-Quran folder that the download action writes to and the offline list reads
     * from.
     */
    private File downloads;

    @Before
    public void setUp() {
        StandIn.url();
        // Granted on the application before any screen starts, so that reading and writing
        // external storage are permitted in every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // mkdirs returns false when the folder already exists, and that result is ignored.
        downloads = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Al-Quran");
        downloads.mkdirs();
    }

    @Test
    public void onlinePlayerFollowsTheSessionAndItsBroadcasts() throws IOException {
        // The service is bound first, so its session token is available to the controller built
        // below.
        AudioPlayerService service = StandIn.bind(AudioPlayerService.class);
        // A downloaded file for surah 1 exists while surah 3 is opened online.
        Files.write(new File(downloads, "1.mp3").toPath(), recitation());
        QuranPlayActivity activity = Robolectric.buildActivity(QuranPlayActivity.class,
                new Intent().putExtra("id", 3).putExtra("name", "Sura3")).setup().get();
        // The intent names the surah "Sura3", so the "Al-Imran" title has to come from loaded
        // data, not from the extra.
        StandIn.await(() -> "Al-Imran".equals(String.valueOf(activity.getTitle())));
        assertEquals("Al-Imran", StandIn.text(activity, R.id.top_surah_title));
        assertEquals("Al-Imran", StandIn.text(activity, R.id.surat_title));
        MediaControllerCompat session = new MediaControllerCompat(activity, service.getSessionToken());
        // Online queue ids are the surah number minus one: surah 3 is item 2, and item 113 below
        // is An-Nas, surah 114.
        assertEquals(2, session.getPlaybackState().getActiveQueueItemId());
        StandIn.await(() -> shadowOf(service).getLastForegroundNotification() != null);
        // The foreground notification carries the current surah's name as its text.
        assertEquals("Al-Imran", shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));

        activity.findViewById(R.id.top_skip_next).performClick();
        StandIn.await(() -> StandIn.text(activity, R.id.top_surah_title).equals("An-Nisa"));
        // Skip next moves to An-Nisa, and rew_toggle steps back to Al-Imran.
        activity.findViewById(R.id.rew_toggle).performClick();
        StandIn.await(() -> StandIn.text(activity, R.id.top_surah_title).equals("Al-Imran"));
        // Pausing goes through the session; resuming goes through the screen's play_toggle, and
        // the check only needs the state to leave PAUSED.
        session.getTransportControls().pause();
        StandIn.await(() -> session.getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED);
        activity.findViewById(R.id.play_toggle).performClick();
        StandIn.await(() -> session.getPlaybackState().getState() != PlaybackStateCompat.STATE_PAUSED);

        // window is a zero-based queue index, so 4 selects the fifth surah, whose header reads
        // "120 ayah".
        activity.sendBroadcast(new Intent("skipNext").putExtra("window", 4));
        StandIn.await(() -> StandIn.text(activity, R.id.aya_num).equals("120 ayah"));
        // 65,000 ms shows as "01:05" and 180,000 ms as "03:00": minutes and seconds when there is
        // no hour.
        seekUpdate(activity, 65_000L, 180_000L);
        assertEquals("01:05", StandIn.text(activity, R.id.position));
        assertEquals("03:00", StandIn.text(activity, R.id.duration));
        DefaultTimeBar timer = activity.findViewById(R.id.timer);
        // Reads the time bar's private fields to confirm that the same position and duration
        // reached it.
        assertEquals(65_000L, (long) ReflectionHelpers.getField(timer, "position"));
        assertEquals(180_000L, (long) ReflectionHelpers.getField(timer, "duration"));

        session.getTransportControls().skipToQueueItem(113);
        StandIn.await(() -> StandIn.text(activity, R.id.top_surah_title).equals("An-Nas"));
        // The player is read from the service's private field so the test can empty its queue and
        // drain the looper before ending.
        SimpleExoPlayer player = ReflectionHelpers.getField(service, "player");
        player.clearMediaItems();
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void afterASkipLastReadAndDownloadFollowTheSurahShown() {
        StandIn.bind(AudioPlayerService.class);
        QuranPlayActivity activity = Robolectric.buildActivity(QuranPlayActivity.class, new Intent().putExtra("id", 8)
                .putExtra("name", "Al-Anfal").putExtra("url", StandIn.url() + "audio/8.mp3")).setup().get();
        StandIn.await(() -> "Al-Anfal".equals(String.valueOf(activity.getTitle())));
        activity.findViewById(R.id.top_skip_next).performClick();
        RecyclerView ayahs = activity.findViewById(R.id.quran_rv);
        // Waits for both the new title and the new list, because the ayah list is rebuilt after
        // the skip.
        StandIn.await(() -> "At-Tawbah".equals(String.valueOf(activity.getTitle())) && ayahs.getAdapter() != null);
        StandIn.row(ayahs, 1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        PrefManager prefs = new PrefManager(activity);
        assertEquals("At-Tawbah", prefs.getVerseName());
        assertEquals(9, prefs.getSurahPosition());
        // Saved state follows the surah on screen: At-Tawbah, surah 9, row 1, and not the intent's
        // id 8.
        assertEquals(1, prefs.getVerse());

        // The recitation of surah 9 comes from its own address, which this machine cannot reach.
        shadowOf(activity).clickMenuItem(R.id.action_download);
        StandIn.await(() -> "Download Failed".equals(ShadowToast.getTextOfLatestToast()));
        // The url extra given for surah 8 is not used, so no 8.mp3 appears.
        assertFalse(new File(downloads, "8.mp3").exists());
    }

    @Test
    public void downloadActionFetchesTheSurahOnce() throws IOException {
        StandIn.bind(AudioPlayerService.class);
        QuranPlayActivity activity = Robolectric.buildActivity(QuranPlayActivity.class, new Intent()
                .putExtra("id", 112).putExtra("url", StandIn.url() + "audio/112.mp3")).setup().get();
        StandIn.await(() -> ((RecyclerView) activity.findViewById(R.id.quran_rv)).getAdapter() != null);
        shadowOf(activity).clickMenuItem(R.id.action_download);
        StandIn.await(() -> "Download Completed".equals(ShadowToast.getTextOfLatestToast()));
        // The file is named after the surah id and holds exactly the bytes served for it.
        assertArrayEquals(recitation(), Files.readAllBytes(new File(downloads, "112.mp3").toPath()));

        shadowOf(activity).clickMenuItem(R.id.action_download);
        // Checked with no wait: an existing 112.mp3 is reported at once.
        assertEquals("Surah is already downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadedSurahsListInOrderAndPlayOffline() throws IOException {
        // Only numbered mp3 names within the surah range appear below. .nomedia, notes, cover.jpg
        // and 115.mp3 are all left out.
        for (String name : new String[]{"10.mp3", "2.mp3", "1.mp3", ".nomedia", "notes", "cover.jpg", "115.mp3"}) {
            Files.write(new File(downloads, name).toPath(), recitation());
        }
        OfflineQuranActivity list = Robolectric.buildActivity(OfflineQuranActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.offline_rv);
        StandIn.await(() -> rows.getAdapter() != null);
        // Rows are sorted by number, 1, 2, 10, not by text, which would give 1, 10, 2.
        String[][] shown = {{"1", "Al-Fatihah"}, {"2", "Al-Baqarah"}, {"10", "Yunus"}};
        for (int i = 0; i < shown.length; i++) {
            View row = StandIn.row(rows, i);
            assertEquals(shown[i][0], ((TextView) row.findViewById(R.id.position)).getText().toString());
            assertEquals(shown[i][1], ((TextView) row.findViewById(R.id.titleid)).getText().toString());
        }
        StandIn.row(rows, 2).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(OfflinePlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(10, open.getIntExtra("id", 0));
        // ppp is the row's position in the offline list, here 2 for surah 10.
        assertEquals(2, open.getIntExtra("ppp", -1));

        OfflinePlayerService service = StandIn.bind(OfflinePlayerService.class);
        OfflinePlayerActivity player = Robolectric.buildActivity(OfflinePlayerActivity.class, open).setup().get();
        StandIn.await(() -> "Yunus".equals(String.valueOf(player.getTitle())));
        assertEquals("Yunus", StandIn.text(player, R.id.surat_title));
        MediaControllerCompat session = new MediaControllerCompat(player, service.getSessionToken());
        // Offline queue ids follow the list position, so surah 10 is item 2, not item 9.
        assertEquals(2, session.getPlaybackState().getActiveQueueItemId());
        // 3,723,000 ms is 1 h 2 min 3 s and shows as "01:02:03"; 7,200,000 ms shows as "02:00:00".
        seekUpdate(player, 3_723_000L, 7_200_000L);
        assertEquals("01:02:03", StandIn.text(player, R.id.position));
        assertEquals("02:00:00", StandIn.text(player, R.id.duration));

        // A pause and resume within one second leaves one position update a second.
        SimpleExoPlayer exo = ReflectionHelpers.getField(service, "player");
        StandIn.await(exo::isPlaying);
        session.getTransportControls().pause();
        StandIn.await(() -> !exo.isPlaying());
        session.getTransportControls().play();
        StandIn.await(exo::isPlaying);
        // Counts every seekUpdate broadcast the application has sent so far; only the difference
        // across one idle second matters.
        int updates = seekUpdates();
        shadowOf(player.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, seekUpdates() - updates);

        exo.clearMediaItems();
        shadowOf(player.getMainLooper()).idle();
    }

    @Test
    public void liveStreamPlaysTheGivenUriUntilClosed() {
        // The stream address is built from StandIn.url's base plus a path.
        String uri = StandIn.url() + "audio/live.mp3";
        ActivityController<LiveActivity> live = Robolectric.buildActivity(LiveActivity.class,
                new Intent().putExtra("live", uri)).setup();
        Player player = ((PlayerView) live.get().findViewById(R.id.live_view)).getPlayer();
        assertEquals(uri, player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(player.getPlayWhenReady());
        assertNotEquals(Player.STATE_IDLE, player.getPlaybackState());
        // Taking the activity through pause, stop and destroy must return its player to
        // STATE_IDLE.
        live.pause().stop().destroy();
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }

    /** Sends a position update to the player screen, in a time zone half an hour off the hour. */
    private static void seekUpdate(Activity activity, long position, long duration) {
        // The default zone is restored in finally, so later tests format times in their usual
        // zone.
        TimeZone zone = TimeZone.getDefault();
        // Asia/Kolkata is UTC+5:30. If the screen formatted the values as clock times in the
        // default zone, 65,000 ms would read 05:31:05 instead of "01:05".
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            activity.sendBroadcast(new Intent("seekUpdate").putExtra("seekPosition", position)
                    .putExtra("seekDuration", duration).putExtra("bufferedPosition", position));
            // Draining the main looper runs the screen's receiver before this method returns.
            shadowOf(activity.getMainLooper()).idle();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static int seekUpdates() {
        // Reads the application's recorded broadcast history and keeps only "seekUpdate" intents.
        return (int) shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> "seekUpdate".equals(intent.getAction())).count();
    }

    private static byte[] recitation() throws IOException {
        // The test mp3 is a class-path resource next to standin.StandInServer, the same bytes the
        // download and offline tests compare against.
        try (InputStream in = standin.StandInServer.class.getResourceAsStream("recitation.mp3")) {
            return in.readAllBytes();
        }
    }
}
