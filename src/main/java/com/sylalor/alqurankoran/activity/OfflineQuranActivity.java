/*
 * Lists downloaded surah recordings from the public Downloads "Al-Quran" folder in a two-column
 * grid. The list is built only after Dexter reports that read access to external storage is
 * granted. Matching files become Data entries of name and absolute path, are sorted by number, and
 * are handed to OfflineQuranListAdapter. An interstitial ad is loaded on start and shown on back
 * navigation, and closing it finishes the activity.
 */
package com.sylalor.alqurankoran.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.sylalor.alqurankoran.R;
import com.sylalor.alqurankoran.adapter.OfflineQuranListAdapter;
import com.sylalor.alqurankoran.media.QuranLibrary;
import com.sylalor.alqurankoran.utilities.Data;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OfflineQuranActivity extends AppCompatActivity {
    private RecyclerView offlineRv;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_quran);
        setTitle(getString(R.string.downloaded_quran));
        MobileAds.initialize(this);
        // The ad starts loading as the screen opens so it may be ready when the user leaves;
        // onBackPressed shows it only once loading has finished.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            // Finishing here is needed because the back press that showed the ad did not leave the
            // activity; without it the user would return to this screen after dismissing the ad.
            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                finish();
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        offlineRv = findViewById(R.id.offline_rv);
        Dexter.withContext(this)
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        List<Data> paths = new ArrayList<>();
                        // A missing folder, or a path that is not a directory, makes listFiles
                        // return null; the check below then leaves the list empty.
                        File parentDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Al-Quran");
                        File[] children = parentDir.listFiles();
                        if (children != null && children.length > 0) {
                            for (File child : children) {
                                // The name is the text before the first dot, e.g. "12.mp3" gives
                                // "12". Entries not named like a surah file are skipped, as in
                                // QuranLibrary.getOfflineItems.
                                if (!child.getName().matches(QuranLibrary.SURAH_FILE)) {
                                    continue;
                                }
                                String name = child.getName().substring(0, child.getName().indexOf("."));
                                Log.d("TAG", "onPermissionGranted: "+name);
                                String data = child.getAbsolutePath();
                                paths.add(new Data(name, data));
                            }
                            // A numeric sort puts "2" before "10".
                            Collections.sort(paths, new Comparator<Data>() {
                                public int compare(Data s1, Data s2) {
                                    // parseInt throws NumberFormatException for a name that is not
                                    // a whole number, so every entry kept by the filter above must
                                    // have a numeric name.
                                    return Integer.compare(Integer.parseInt(s1.getSubject()), Integer.parseInt(s2.getSubject()));
                                }
                            });
                        }
                        // The adapter is set even when no file matched, which shows an empty grid.
                        OfflineQuranListAdapter offlineQuranListAdapter = new OfflineQuranListAdapter(paths, OfflineQuranActivity.this);
                        GridLayoutManager quranlistManager = new GridLayoutManager(OfflineQuranActivity.this, 2, GridLayoutManager.VERTICAL, false);
                        offlineRv.setLayoutManager(quranlistManager);
                        offlineRv.setAdapter(offlineQuranListAdapter);
                    }

                    // A refusal leaves the RecyclerView without an adapter, so nothing is listed.
                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continuing lets the system permission dialog appear again without first
                        // showing an explanation.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it shows the interstitial the same way the
        // back key does; every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // When an ad is ready it is shown instead of leaving, and its onAdClosed callback finishes
        // the activity; otherwise back works as usual.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            super.onBackPressed();
        }
    }
}
