/*
 * Shows one surah's verses and drives its audio through a media session hosted by
 * AudioPlayerService. onCreate reads the surah id, verse and name from the launching intent, then
 * starts an asynchronous Retrofit request that fills the verse list. It also builds a
 * MediaBrowserCompat, which onStart connects; on connection a MediaControllerCompat starts
 * playback and wires the on-screen controls. Progress and track changes come back as broadcasts to
 * two receivers registered in onResume and unregistered in onPause; a skip broadcast reloads the
 * verse list through loadQuran, which keeps myIndex in step so that saving the last-read verse and
 * downloading audio refer to the surah on screen.
 */
package com.sylalor.alqurankoran.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.gms.ads.MobileAds;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.sylalor.alqurankoran.R;
import com.sylalor.alqurankoran.adapter.SurahAdapter;
import com.sylalor.alqurankoran.media.AudioPlayerService;
import com.sylalor.alqurankoran.media.QuranLibrary;
import com.sylalor.alqurankoran.quran.Ayah;
import com.sylalor.alqurankoran.quran.Quran;
import com.sylalor.alqurankoran.utilities.LocalHelper;
import com.sylalor.alqurankoran.utilities.PrefManager;
import com.sylalor.alqurankoran.utilities.Utilities;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Acts as its own SurahAdapter.Listener, so a tapped verse row calls onAyahClicked here; its
 * View.OnClickListener method is registered on three buttons but most buttons get their real
 * handlers later in buildTransportControls.
 */
public class QuranPlayActivity extends AppCompatActivity implements View.OnClickListener, SurahAdapter.Listener {
    private TextView surahname;
    private RecyclerView surahRv;
    private RelativeLayout basmala;
    private ProgressBar quranLoading;
    private ImageView playToggle, rewToggle, prevToggle, nextToggle, ffwdToggle;
    private ProgressBar buffring;
    private RelativeLayout topPlayer;
    private TextView topTitle, surahTitle;
    private TextView ayahNum, type;
    private SlidingUpPanelLayout sliding;
    /**
     * Created fresh on every onResume and unregistered in onPause, so it only receives progress
     * updates while the screen is in the foreground.
     */
    private SeekBarBroadcastReceiver mSeekbarBroadcastReceiver;
    private DefaultTimeBar timer;
    private TextView duration;
    private TextView position;
    private PrefManager prefManager;
    private TextView basmalaTop;
    private ImageView topPlayToggle;
    /**
     * Built once in onCreate and connected in onStart; it must exist before onStart runs, which
     * holds because onCreate always runs first.
     */
    private MediaBrowserCompat mediaBrowserCompat;
    /**
     * Stays null until the browser connects, so onDestroy checks it before unregistering the
     * callback.
     */
    private MediaControllerCompat mediaControllerCompat;
    private Utilities utils;
    /**
     * Like the seek receiver, replaced on every onResume, which also resets its remembered window
     * index.
     */
    private SkipActionsReceiver skipActionsReceiver;
    /**
     * Language code read in onCreate with "en" as the fallback; loadQuran uses it to pick the
     * translation edition.
     */
    private String language;
    /**
     * One-based surah id of the list currently shown, set at the start of each loadQuran call even
     * if the request later fails.
     */
    private int myIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quranplayer);
        setTitle(getSurahName());
        MobileAds.initialize(this);
        prefManager = new PrefManager(this);
        surahname = findViewById(R.id.surahname);
        surahRv = findViewById(R.id.quran_rv);
        basmala = findViewById(R.id.basmala);
        quranLoading = findViewById(R.id.quran_loading);
        playToggle = findViewById(R.id.play_toggle);
        topPlayToggle = findViewById(R.id.top_play_toggle);
        rewToggle = findViewById(R.id.rew_toggle);
        prevToggle = findViewById(R.id.top_skip_prev);
        ffwdToggle = findViewById(R.id.ffwd_toggle);
        nextToggle = findViewById(R.id.top_skip_next);
        buffring = findViewById(R.id.buffring);
        playToggle.setOnClickListener(this);
        rewToggle.setOnClickListener(this);
        ffwdToggle.setOnClickListener(this);
        topPlayer = findViewById(R.id.top_player);
        topTitle = findViewById(R.id.top_surah_title);
        surahTitle = findViewById(R.id.surat_title);
        sliding = findViewById(R.id.sliding);
        timer = findViewById(R.id.timer);
        duration = findViewById(R.id.duration);
        position = findViewById(R.id.position);
        // Needs sliding and the top player views to be looked up already, because the listener it
        // adds animates topPlayer.
        initSliding();
        ayahNum = findViewById(R.id.aya_num);
        type = findViewById(R.id.type);
        basmalaTop = findViewById(R.id.basmala_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(
                    getResources().getColor(R.color.colorPrimary));
        }

        Log.d("TAG", "onCreate: " + getSurahId());
        // The language comes from the "checkFail1" preferences file, read before loadQuran so the
        // request can use it.
        SharedPreferences sharedPreferences = getSharedPreferences("checkFail1",
                MODE_PRIVATE);
        language = sharedPreferences.getString("currentLanguage", "en");
        LocalHelper.setLocale(QuranPlayActivity.this,
                language);
        utils = new Utilities();
        // The intent's surah id defaults to 1, so a launch without an "id" extra loads and plays
        // the first surah.
        loadQuran(getSurahId());
        // Only builds the browser; the connection and therefore playback start in onStart.
        playQuran();

    }

    private void playQuran() {
        mediaBrowserCompat = new MediaBrowserCompat(getApplicationContext(),
                new ComponentName(getApplication(), AudioPlayerService.class),
                connectionCallback,
                null);

    }

    /**
     * Connects only when not already connected, so returning from the background does not issue a
     * second connect.
     */
    @Override
    protected void onStart() {
        if (!mediaBrowserCompat.isConnected()) {
            mediaBrowserCompat.connect();
        }
        super.onStart();
    }

    /**
     * The controller callback is unregistered only if a connection ever produced a controller.
     */
    @Override
    protected void onDestroy() {
        mediaBrowserCompat.disconnect();
        if (mediaControllerCompat != null) {
            mediaControllerCompat.unregisterCallback(controllerCallback);
        }
        super.onDestroy();
    }

    /**
     * Connection handling: a controller is only available after onConnected, so every transport
     * control is wired from here rather than in onCreate.
     */
    private MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            super.onConnected();
            // The session token exists only once connected, which is why the controller cannot be
            // built earlier.
            mediaControllerCompat = new MediaControllerCompat(getApplicationContext(), mediaBrowserCompat.getSessionToken());
            mediaControllerCompat.registerCallback(controllerCallback);
            // Media ids are zero-based while surah ids are one-based: surah id 1 is requested as
            // media id "0", and the skip receiver adds 1 to convert back.
            mediaControllerCompat.getTransportControls()
                    .playFromMediaId(String.valueOf(getSurahId() - 1),null);
            // Passes the controller so each listener captures it; clicking these buttons before
            // connection does nothing beyond whatever the three onClick registrations in onCreate
            // do.
            buildTransportControls(mediaControllerCompat);

        }

        @Override
        public void onConnectionFailed() {
            super.onConnectionFailed();
            Log.d("TAG", "onConnectionFailed: ");
        }
    };
    /**
     * Keeps the titles and play icons in step with the session, including track changes that did
     * not start from this screen.
     */
    private MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            super.onMetadataChanged(metadata);
            // The same metadata title is written to the mini player, the expanded player and the
            // action bar.
            topTitle.setText(metadata.getString(
                    MediaMetadataCompat.METADATA_KEY_TITLE));
            surahTitle.setText(metadata.getString(
                    MediaMetadataCompat.METADATA_KEY_TITLE));
            setTitle(metadata.getString(
                    MediaMetadataCompat.METADATA_KEY_TITLE));

        }

        // Only the state code is used; position and buffering come from the seek broadcast
        // instead.
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            super.onPlaybackStateChanged(state);
            updateUiState(state.getState());
        }
    };

    /**
     * Wires the time bar and all control buttons to the given controller; it replaces the
     * listeners that onCreate set on the play, rewind and fast-forward buttons.
     */
    private void buildTransportControls(MediaControllerCompat mediaController) {
        // Scrubbing pauses and seeks on the first touch and on every move, so the audio follows
        // the thumb while dragging.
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
                // Playback resumes when the drag ends, whether or not the scrub was cancelled.
                mediaController.getTransportControls().play();


            }
        });
        // Both play buttons share the same logic and set both icons, so the mini and expanded
        // players never show different icons after a tap; the session callback then sets the icons
        // again through updateUiState.
        topPlayToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaController.getPlaybackState().getState()
                        == PlaybackStateCompat.STATE_PLAYING) {
                    topPlayToggle.setImageResource(R.drawable.ic_baseline_pause_24);
                    playToggle.setImageResource(R.drawable.ic_baseline_pause_24);
                    mediaController.getTransportControls().pause();
                } else {
                    playToggle.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                    topPlayToggle.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                    mediaController.getTransportControls().play();
                }
            }
        });
        playToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaController.getPlaybackState().getState()
                        == PlaybackStateCompat.STATE_PLAYING) {
                    topPlayToggle.setImageResource(R.drawable.ic_baseline_pause_24);
                    playToggle.setImageResource(R.drawable.ic_baseline_pause_24);
                    mediaController.getTransportControls().pause();
                } else {
                    playToggle.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                    topPlayToggle.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                    mediaController.getTransportControls().play();
                }

            }
        });
        // The mini player's previous and next buttons and the expanded player's rewind and
        // fast-forward buttons all map to track skips, not to seeks within the track.
        prevToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaController.getTransportControls().skipToPrevious();
            }
        });
        nextToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaController.getTransportControls().skipToNext();

            }
        });
        rewToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaController.getTransportControls().skipToPrevious();

            }
        });
        ffwdToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaController.getTransportControls().skipToNext();
            }
        });

    }

    /**
     * Maps a session state to the icons and the buffering spinner: playing shows pause, buffering
     * shows play plus the spinner, and every other state shows play with the spinner hidden.
     */
    private void updateUiState(int state) {

        if (state == PlaybackStateCompat.STATE_PLAYING) {
            playToggle.setImageResource(R.drawable.ic_baseline_pause_24);
            topPlayToggle.setImageResource(R.drawable.ic_baseline_pause_24);
            buffring.setVisibility(View.INVISIBLE);
        } else if (state == PlaybackStateCompat.STATE_BUFFERING) {
            playToggle.setImageResource(R.drawable.ic_baseline_play_arrow_24);
            topPlayToggle.setImageResource(R.drawable.ic_baseline_play_arrow_24);
            buffring.setVisibility(View.VISIBLE);
        } else {
            playToggle.setImageResource(R.drawable.ic_baseline_play_arrow_24);
            topPlayToggle.setImageResource(R.drawable.ic_baseline_play_arrow_24);
            buffring.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Fades the mini player out when the panel is fully expanded and back in when it collapses, so
     * only one set of controls is visible.
     */
    private void initSliding() {
        sliding.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Other panel states such as dragging or anchored fall through without changing
                // the mini player.
                switch (newState) {
                    case EXPANDED:
                        animateHidePlayer();
                        break;
                    case COLLAPSED:
                        animateShowPlayer();
                        break;
                }
            }
        });
    }

    /**
     * Setting the starting alpha after clearing any running animation makes each fade start from a
     * full value, 0 here and 1 when hiding, over 300 ms.
     */
    private void animateShowPlayer() {
        topPlayer.clearAnimation();
        topPlayer.setAlpha(0);
        topPlayer.animate().alpha(1).setDuration(300);
    }

    private void animateHidePlayer() {
        topPlayer.clearAnimation();
        topPlayer.setAlpha(1);
        topPlayer.animate().alpha(0).setDuration(300);
    }

    /**
     * Asks before saving a reading position; position is the adapter index of the tapped verse
     * row.
     */
    @Override
    public void onAyahClicked(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.save_last_read);
        builder.setMessage(R.string.message);
        builder.setCancelable(true);
        // Cancelling, tapping outside or choosing Cancel leaves the saved last-read entry
        // unchanged.
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Stores the adapter position of the tapped row together with the name and id of
                // the surah shown, which a skip may have changed.
                prefManager.updateLastRead(String.valueOf(getTitle()), position, myIndex);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * One-based surah id from the launch intent; 1 when the extra is missing.
     */
    private int getSurahId() {
        return getIntent().getIntExtra("id", 1);
    }

    /**
     * Verse position to scroll to on first load, or -1 when the intent carries none.
     */
    private int getVersePosition() {
        return getIntent().getIntExtra("versePo", -1);
    }

    /**
     * May be null if the intent has no "name" extra; it is only used as the initial title before
     * metadata arrives.
     */
    private String getSurahName() {
        return getIntent().getStringExtra("name");
    }

    /**
     * Audio URL of the surah the screen was opened with; download uses it only while that surah is
     * still shown.
     */
    private String getSurahUrl() {
        return getIntent().getStringExtra("url");
    }

    /**
     * Listens for the "seekUpdate" broadcast carrying position, duration and buffered position in
     * milliseconds.
     */
    private void initSeekBarBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("seekUpdate");
        mSeekbarBroadcastReceiver = new SeekBarBroadcastReceiver();
        registerReceiver(mSeekbarBroadcastReceiver, filter);

    }

    /**
     * One receiver handles both skip actions and tells them apart by the intent action.
     */
    private void initSkipActionsReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("skipNext");
        filter.addAction("skipPrevious");
        skipActionsReceiver = new SkipActionsReceiver();
        registerReceiver(skipActionsReceiver, filter);
    }

    /**
     * Registering here and unregistering in onPause pairs each registration with exactly one
     * unregistration per foreground period.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initSeekBarBroadcastReceiver();
        initSkipActionsReceiver();
    }

    /**
     * The null checks only matter if onPause could run before onResume has created the receivers.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mSeekbarBroadcastReceiver != null) {
            unregisterReceiver(mSeekbarBroadcastReceiver);
        }
        if (skipActionsReceiver != null) {
            unregisterReceiver(skipActionsReceiver);
        }
    }

    /**
     * Loads the three editions of the surah with the given one-based id and rebuilds the verse
     * list when the response arrives.
     */
    private void loadQuran(int index) {
        // This follows the surah currently shown, including changes from skip broadcasts, and the
        // download takes its file name and URL from it.
        myIndex = index;
        // Hides the list until the response or failure handler calls hideLoading.
        showLoading();
        // Only surah id 9 hides the top basmala; every other id shows it.
        if (index == 9) {
            basmalaTop.setVisibility(View.INVISIBLE);
        } else {
            basmalaTop.setVisibility(View.VISIBLE);
        }
        // The base URL can be overridden through the "quran.api.url" system property and otherwise
        // uses the built-in default.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("quran.api.url", "http://api.alquran.cloud/v1/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        QuranService service = retrofit.create(QuranService.class);
        // Arabic text, transliteration and a translation matching the app language
        String edition = "quran-uthmani,en.transliteration,en.asad";
        // Any language without a case here keeps the English translation. language must be read
        // before the first loadQuran call.
        switch (language) {
            case "ru":
                edition = "quran-uthmani,en.transliteration,ru.kuliev";
                break;
            case "ar":
                edition = "quran-uthmani,en.transliteration,ar.muyassar";
                break;
            case "id":
                edition = "quran-uthmani,en.transliteration,id.indonesian";
                break;
            case "ms":
                edition = "quran-uthmani,en.transliteration,ms.basmeih";
                break;
            case "tr":
                edition = "quran-uthmani,en.transliteration,tr.ates";
                break;
        }

        // The edition string fills the path, giving for surah 2 in Russian
        // "surah/2/editions/quran-uthmani,en.transliteration,ru.kuliev".
        Call<Quran> quranCall = service.getSurah(index, edition);
        quranCall.enqueue(new Callback<Quran>() {
            @Override
            public void onResponse(Call<Quran> call, Response<Quran> response) {
                // A response without a body, for example an HTTP error, just swaps the loading
                // view back and keeps whatever list was shown before.
                if (response.body() != null) {
                    ayahNum.setText(response.body().getData().get(0).getNumberOfAyahs() + " ayah");
                    type.setText(response.body().getData().get(0).getRevelationType());
                } else {
                    hideLoading();
                    return;
                }
                Log.d("aya number", "onResponse: " + response.body().getData().get(0).getNumber());
                // The three data entries follow the order of the edition string: Arabic first,
                // transliteration second, translation third.
                List<Ayah> arabic = response.body().getData().get(0).getAyahs();
                List<Ayah> transliteration = response.body().getData().get(1).getAyahs();
                List<Ayah> translation = response.body().getData().get(2).getAyahs();
                SurahAdapter.Listener listener = getListener();
                // The adapter takes the translation before the transliteration, the reverse of the
                // order they arrive in.
                SurahAdapter adapter = new SurahAdapter(arabic, translation, transliteration, QuranPlayActivity.this, listener);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(QuranPlayActivity.this, RecyclerView.VERTICAL, false);
                // The adapter is told which surah it shows, matching myIndex.
                adapter.setSurahIndex(index);
                // -1 means the intent carried no verse to jump to; the verse is the opened surah's,
                // not one a skip loaded. The layout manager keeps the pending position until its
                // first layout after the adapter is attached, so setting it before setAdapter
                // still takes effect.
                if (getVersePosition() != -1 && index == getSurahId()) {
                    Log.d("TAG", "onResponse: verse " + getVersePosition());
                    surahRv.scrollToPosition(getVersePosition());
                    layoutManager.scrollToPosition(getVersePosition());
                }
                // A new adapter and layout manager are created on every load, so a skip replaces
                // the list and starts at its top.
                surahRv.setAdapter(adapter);
                surahRv.setLayoutManager(layoutManager);
                hideLoading();
            }

            // On network or parsing failure the old list stays and a short toast reports the
            // error.
            @Override
            public void onFailure(Call<Quran> call, Throwable t) {
                Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                hideLoading();
                Toast.makeText(QuranPlayActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Swaps the basmala and verse list for the progress bar; hideLoading reverses it.
     */
    private void showLoading() {
        basmala.setVisibility(View.GONE);
        surahRv.setVisibility(View.GONE);
        quranLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        basmala.setVisibility(View.VISIBLE);
        surahRv.setVisibility(View.VISIBLE);
        quranLoading.setVisibility(View.GONE);
    }


    /**
     * Retrofit endpoint: the surah id and the comma-separated edition names form the two path
     * segments.
     */
    public interface QuranService {
        @GET("surah/{id}/editions/{editions}")
        Call<Quran> getSurah(@Path("id") int surahId, @Path("editions") String editions);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_player, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Download is offered for the surah currently shown, not necessarily the one the screen was
     * opened with.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_download) {
            // Existence is judged only by a file name in the Downloads/Al-Quran folder, so a
            // download is not started again once such a file is present.
            if (!checkIfAudioExist(myIndex)) {
                download();
            } else {
                Toast.makeText(this, "Surah is already downloaded", Toast.LENGTH_SHORT).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests both storage permissions first; the download runs only when every one is granted,
     * otherwise nothing happens and no message is shown.
     */
    private void download() {
        Dexter.withContext(this)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            File dir = new File(Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Al-Quran");
                            // Creates the Al-Quran folder and any missing parents before the
                            // downloader writes into it.
                            if (!dir.exists()){
                                dir.mkdirs();
                            }
                            Toast.makeText(QuranPlayActivity.this, "Download Started", Toast.LENGTH_SHORT).show();
                            // The file is saved as "<surah id>.mp3" in the public
                            // Downloads/Al-Quran folder, which is the name checkIfAudioExist looks
                            // for. The intent's URL is the opened surah's; after a skip the
                            // library gives the URL of the surah shown.
                            PRDownloader.download(myIndex == getSurahId() ? getSurahUrl()
                                            : new QuranLibrary(QuranPlayActivity.this).getMediaItems().get(myIndex - 1).localConfiguration.uri.toString(),
                                    dir.getAbsolutePath(),
                                    myIndex + ".mp3").build()
                                    .start(new OnDownloadListener() {
                                        @Override
                                        public void onDownloadComplete() {
                                            Toast.makeText(QuranPlayActivity.this, "Download Completed", Toast.LENGTH_SHORT).show();
                                            Log.d("TAG", "onDownloadComplete: " + dir);

                                        }

                                        @Override
                                        public void onError(Error error) {
                                            Toast.makeText(QuranPlayActivity.this, "Download Failed", Toast.LENGTH_SHORT).show();
                                            if (error != null && error.getConnectionException() != null) {
                                                Log.d("TAG", "onError: " + error.getConnectionException().getLocalizedMessage());
                                            }
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();

    }

    /**
     * Returns true when any file in Downloads/Al-Quran has a name whose part before the first dot
     * equals the surah id; for surah 12 both "12.mp3" and "12.part" match, while "112.mp3" does
     * not.
     */
    private boolean checkIfAudioExist(int index) {
        boolean exists = false;
       File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),"Al-Quran");
       // A missing or unreadable folder gives null from listFiles, which counts as not downloaded.
       if (dir.listFiles() != null){
           for (File file: dir.listFiles()){
               // Files without any dot cannot carry the id in this form and are skipped.
               int dot = file.getName().indexOf(".");
               if (dot < 0) {
                   continue;
               }
               String name = file.getName().substring(0, dot);
               Log.d("TAG", "checkIfAudioExist: " + name);
               if (name.equals(String.valueOf(index))) {
                   Log.d("TAG", "checkIfAudioExist: exist");
                   exists = true;
               }
           }
       }
        // The loop does not stop at the first match; the result is the same either way.
        return exists;
    }

    /**
     * Hands the activity itself to the adapter as its listener.
     */
    private SurahAdapter.Listener getListener() {
        return this;
    }

    /**
     * Updates the time bar and the elapsed and total time labels from the values broadcast by the
     * player.
     */
    public class SeekBarBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {


            // Each value defaults to 0 when its extra is missing, which shows an empty bar and
            // 00:00.
            long seekPosition = intent.getLongExtra("seekPosition", 0);
            long seekDuration = intent.getLongExtra("seekDuration", 0);
            long bufferedPosition = intent.getLongExtra("bufferedPosition", 0);

            SimpleDateFormat timeFormat;
            // Durations of one hour or more get an hours field: 75,000 ms shows "01:15", while a
            // 3,725,000 ms duration shows "01:02:05".
            if (seekDuration >= 60 * 60 * 1000) {
                timeFormat = new SimpleDateFormat("HH:mm:ss");
            } else {
                timeFormat = new SimpleDateFormat("mm:ss");
            }
            // Formatting in UTC makes the millisecond value read as elapsed time; a local zone
            // would add its offset to the hours.
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            // A NullPointerException from the time bar only shows a toast, and the labels below
            // are still updated.
            try {
                timer.setPosition(seekPosition);
                timer.setDuration(seekDuration);

                timer.setBufferedPosition(bufferedPosition);

            } catch (NullPointerException e) {
                Toast.makeText(context, "Playback error!", Toast.LENGTH_SHORT).show();
            }

            position.setText(timeFormat.format(new Date(seekPosition)));
            duration.setText(timeFormat.format(new Date(seekDuration)));
        }
    }

    /**
     * Reloads the verse list when the player reports a track change, so the text follows the
     * audio.
     */
    public class SkipActionsReceiver extends BroadcastReceiver {
        /**
         * Window index of the last load this receiver triggered; starts at 0 for each new
         * receiver.
         */
        private int last;

        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getAction();
            // The player's window index is zero-based; a missing extra counts as 1, which loads
            // surah 2.
            int windowIndex = intent.getIntExtra("window", 1);
            // The action is read without a null check, so every intent reaching here carries one
            // of the two registered actions.
            if (type.equals("skipNext")) {
                Log.d("TAG", "onReceive: skip next " + windowIndex);
            } else if (type.equals("skipPrevious")) {
                Log.d("TAG", "onReceive: skip previous " + windowIndex);
                // A skip-previous for the same window as the last load is ignored; for example
                // window 4 after a load of window 4 does nothing, while window 3 loads surah 4.
                if (last == windowIndex){
                    return;
                }
            }
            last = windowIndex;
            // Converts the zero-based window back to a one-based surah id, which also updates
            // myIndex for saving and downloading.
            loadQuran(windowIndex + 1);

        }
    }
}
