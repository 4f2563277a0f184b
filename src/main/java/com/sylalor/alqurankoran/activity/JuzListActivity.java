/*
 * Lists thirty juz entries and opens JuzActivity for the one the user taps. onCreate loads a
 * banner ad and an interstitial ad, then fills the RecyclerView through JuzAdapter from the fixed
 * list built by getList. Leaving by back or the home button shows the interstitial if it has
 * finished loading, and closing that ad finishes the activity. If the ad is not ready, the normal
 * back behaviour applies.
 */
package com.sylalor.alqurankoran.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.sylalor.alqurankoran.R;
import com.sylalor.alqurankoran.adapter.JuzAdapter;
import com.sylalor.alqurankoran.quran.Reference;

import java.util.ArrayList;
import java.util.List;

public class JuzListActivity extends AppCompatActivity implements JuzAdapter.Listener{

    private RecyclerView juzsRv;
    /**
     * Loaded in onCreate and shown from onBackPressed only once it reports loaded.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juz_list);

        MobileAds.initialize(this);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest interAdRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(interAdRequest);

        // Only onAdClosed does anything. It finishes the screen, because showing the ad took the
        // place of the normal back handling.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) { }

            @Override
            public void onAdOpened() { }

            @Override
            public void onAdClicked() { }

            @Override
            public void onAdLeftApplication() { }

            @Override
            public void onAdClosed() {
                finish();
            }
        });

        // The banner loads on its own and has no effect on navigation.
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        juzsRv = findViewById(R.id.juzs_rv);

        // This activity is passed as the listener, so taps on rows arrive at onJuzClicked.
        JuzAdapter adapter = new JuzAdapter(this, getList(), this);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        juzsRv.setLayoutManager(manager);
        juzsRv.setAdapter(adapter);
    }

    @Override
    public void onJuzClicked(int juznum) {
        Intent nIntent = new Intent(this, JuzActivity.class);
        nIntent.putExtra("juz", juznum);
        startActivity(nIntent);
    }

    /**
     * Builds thirty Reference entries, one per row, shown in the order they are added here. Each
     * pair of numbers is passed to Reference as written.
     */
    private List<Reference> getList(){
        ArrayList<Reference> surahs = new ArrayList<>();

        surahs.add(new Reference(1, 1));
        surahs.add(new Reference(2, 142));
        surahs.add(new Reference(2, 253));
        surahs.add(new Reference(3, 93));
        surahs.add(new Reference(4, 24));
        surahs.add(new Reference(4, 148));
        surahs.add(new Reference(5, 82));
        surahs.add(new Reference(6, 111));
        surahs.add(new Reference(7, 88));
        surahs.add(new Reference(8, 41));
        surahs.add(new Reference(9, 93));
        surahs.add(new Reference(11, 6));
        surahs.add(new Reference(12, 53));
        surahs.add(new Reference(15, 1));
        surahs.add(new Reference(17, 1));
        surahs.add(new Reference(18, 75));
        surahs.add(new Reference(21, 1));
        surahs.add(new Reference(23, 1));
        surahs.add(new Reference(25, 21));
        surahs.add(new Reference(27, 56));
        surahs.add(new Reference(29, 46));
        surahs.add(new Reference(33, 31));
        surahs.add(new Reference(36, 28));
        surahs.add(new Reference(39, 32));
        surahs.add(new Reference(41, 47));
        surahs.add(new Reference(46, 1));
        surahs.add(new Reference(51, 31));
        surahs.add(new Reference(58, 1));
        surahs.add(new Reference(67, 1));
        surahs.add(new Reference(78, 1));

        return surahs;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled by returning true, but only the home item acts. It
        // goes through onBackPressed so the interstitial can show.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // While the ad is still loading or has failed to load, back works normally. Once the ad is
        // shown, the activity stays open until onAdClosed calls finish.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            super.onBackPressed();
        }
    }
}
