/*
 * Shows the main Quran menu with three entries: the surah list, the juz list, and a last-read
 * dialog that reopens the saved reading position. The dialog reads the stored surah or juz values
 * from PrefManager and passes them as intent extras to the reading screen.
 */
package com.sylalor.alqurankoran.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.sylalor.alqurankoran.R;
import com.sylalor.alqurankoran.utilities.PrefManager;

public class QuranMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran_menu);
        MobileAds.initialize(this);
        // The getters are called only when a dialog item is chosen, so the values are those saved
        // at that moment rather than when the menu opened.
        PrefManager prefManager = new PrefManager(this);
        findViewById(R.id.al_quran).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent quranIntent = new Intent(QuranMenuActivity.this, Quranlist.class);
                startActivity(quranIntent);
            }
        });

        findViewById(R.id.juz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent juzIntent = new Intent(QuranMenuActivity.this, JuzListActivity.class);
                startActivity(juzIntent);
            }
        });

        findViewById(R.id.last_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(QuranMenuActivity.this);
                builder.setTitle(getResources().getString(R.string.last_read));
                // The order of this array sets the indexes in the switch below: 0 reopens the last
                // surah and 1 the last juz.
                CharSequence[] items = {getString(R.string.last_read_surah), getString(R.string.last_read_juz)};
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // The keys are "name", "id" and "versePo"; the receiving screen
                                // finds the values only under these exact names.
                                Intent quranIntent = new Intent(QuranMenuActivity.this, QuranPlayActivity.class);
                                quranIntent.putExtra("name", prefManager.getVerseName());
                                quranIntent.putExtra("id", prefManager.getSurahPosition());
                                quranIntent.putExtra("versePo", prefManager.getVerse());
                                startActivity(quranIntent);
                                break;
                            case 1:
                                // The juz screen gets the saved juz number as "juz" and the saved
                                // position as "juznum".
                                Intent juzIntent = new Intent(QuranMenuActivity.this, JuzActivity.class);
                                juzIntent.putExtra("juz", prefManager.getJuzNum());
                                juzIntent.putExtra("juznum", prefManager.getJuzPosition());
                                startActivity(juzIntent);
                                break;
                        }
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }
}
