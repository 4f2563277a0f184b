/*
 * Builds the surah list from QuranLibrary's media items: each item's title becomes a row, and a
 * click starts QuranPlayActivity with that row's title, surah number and the item's URI. The
 * titles and items lists are filled in the same order, so one row position indexes both.
 */
package com.sylalor.alqurankoran.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.sylalor.alqurankoran.R;
import com.sylalor.alqurankoran.media.QuranLibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * The 114 surahs in order; row i opens surah i + 1 with its title and recitation URL.
 */
public class Quranlist extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quranlist);
        List<MediaItem> items = new QuranLibrary(this).getMediaItems();
        List<String> titles = new ArrayList<>();
        for (MediaItem item : items) {
            // The title is a CharSequence; String.valueOf turns a null title into the text "null"
            // rather than failing.
            titles.add(String.valueOf(item.mediaMetadata.title));
        }
        ListView list = findViewById(R.id.surah_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, QuranPlayActivity.class);
            intent.putExtra("name", titles.get(position));
            // Rows are 0-based and surah numbers 1-based: the third row, position 2, sends id 3.
            intent.putExtra("id", position + 1);
            intent.putExtra("url", items.get(position).localConfiguration.uri.toString());
            startActivity(intent);
        });
    }
}
