/*
 * Launches the menu through its manifest launcher intent, clicks the surah and juz entries and
 * checks which activity each starts, then opens the last-read dialog and checks its two rows.
 */
package com.sylalor.alqurankoran.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import com.sylalor.alqurankoran.R;
import com.sylalor.alqurankoran.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuranMenuActivityTest {

    @Test
    public void launcherOpensSurahListJuzListAndLastReadDialog() {
        // launcherIntent throws if the manifest has no MAIN/LAUNCHER entry for the menu, failing
        // the test before any click.
        Intent launch = Start.launcherIntent(QuranMenuActivity.class.getSimpleName());
        QuranMenuActivity menu = Robolectric.buildActivity(QuranMenuActivity.class, launch).setup().get();

        menu.findViewById(R.id.al_quran).performClick();
        // getNextStartedActivity removes the intent it returns, so the juz check sees only the
        // intent its own click started.
        assertEquals(Quranlist.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.juz).performClick();
        assertEquals(JuzListActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        menu.findViewById(R.id.last_read).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = dialog.getListView().getAdapter();
        // Exactly two rows: the last-read surah first, then the last-read juz, each compared with
        // its localized string.
        assertEquals(2, items.getCount());
        assertEquals(menu.getString(R.string.last_read_surah), items.getItem(0).toString());
        assertEquals(menu.getString(R.string.last_read_juz), items.getItem(1).toString());
    }
}
