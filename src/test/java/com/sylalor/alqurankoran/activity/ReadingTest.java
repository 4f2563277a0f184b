/*
 * Robolectric tests for the reading screens: the surah list, a surah's ayah list, the juz list, a
 * juz's ayah list and the menu's last-read dialog. For each screen they check the verse number,
 * Arabic text, transliteration and translation that a row shows. Each test reads the Intent a
 * click started from the activity's shadow and checks its extras. It then builds the target
 * activity from that same Intent through load or loadJuz, which return once the list has an
 * adapter. The translation language is taken from the "checkFail1" preferences. Last-read state is
 * written by confirming a row's dialog and read back through QuranMenuActivity.
 */
package com.sylalor.alqurankoran.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sylalor.alqurankoran.R;
import com.sylalor.alqurankoran.StandIn;
import com.sylalor.alqurankoran.media.AudioPlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    /**
     * Expected English basmala. Al-Fatihah's first row shows it with a period, and other surahs
     * prefix it to their first ayah followed by a space.
     */
    private static final String BASMALA = "In the name of God, the Most Gracious, the Most Merciful";

    /**
     * Runs before every test, so every activity is built after StandIn.url has been called and
     * AudioPlayerService has been bound through StandIn.
     */
    @Before
    public void pointAtStandIn() {
        StandIn.url();
        StandIn.bind(AudioPlayerService.class);
    }

    @Test
    public void surahListOpensSurahWithItsThreeEditions() {
        Quranlist list = Robolectric.buildActivity(Quranlist.class).setup().get();
        ListView rows = list.findViewById(R.id.surah_list);
        // The list has one row per surah, 114 in all.
        assertEquals(114, rows.getAdapter().getCount());
        // Clicks position 0 with a null view and id 0, so the click listener can only use the
        // position.
        rows.performItemClick(null, 0, 0);
        // Returns the Intent the click asked to start without running it; load then builds the
        // screen from that exact Intent.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(QuranPlayActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Al-Fatihah", open.getStringExtra("name"));
        assertEquals(1, open.getIntExtra("id", 0));
        // Surah 1 gets its audio address with the number padded to three digits, as in 001.mp3.
        assertEquals("https://server8.mp3quran.net/ayyub/001.mp3", open.getStringExtra("url"));

        QuranPlayActivity surah = load(open);
        assertEquals("7 ayah", StandIn.text(surah, R.id.aya_num));
        assertEquals("Meccan", StandIn.text(surah, R.id.type));
        // Al-Fatihah shows the top basmala view; At-Tawbah below hides it.
        assertEquals(View.VISIBLE, surah.findViewById(R.id.basmala_top).getVisibility());
        RecyclerView ayahs = surah.findViewById(R.id.quran_rv);
        assertEquals(7, ayahs.getAdapter().getItemCount());
        // In Al-Fatihah the basmala is ayah 1 itself, so row 0 shows it alone, numbered "1".
        assertRow(ayahs, 0, "1", "بسم الله الرحمن الرحيم", "Bismillaahir Rahmaanir Raheem", BASMALA + ".");
        assertRow(ayahs, 1, "2", "الحمد لله رب العالمين", "Alhamdu lillaahi Rabbil 'aalameen", "All praise is due to God, the Lord of all the worlds,");
    }

    @Test
    public void basmalaLeadsEverySurahButAtTawbah() {
        RecyclerView ikhlas = load(surahIntent(112)).findViewById(R.id.quran_rv);
        // For surah 112 the Arabic column holds only the first ayah. The transliteration and
        // translation columns have the basmala put in front of it: BASMALA + " " + "Say: He is
        // God, the One,".
        assertRow(ikhlas, 0, "1", "قل هو الله أحد", "Bismillaahir Rahmaanir Raheem Qul huwal laahu ahad", BASMALA + " Say: He is God, the One,");

        QuranPlayActivity tawbah = load(surahIntent(9));
        // At-Tawbah sets the view to INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, tawbah.findViewById(R.id.basmala_top).getVisibility());
        assertEquals("129 ayah", StandIn.text(tawbah, R.id.aya_num));
        // Row 0 of At-Tawbah has no basmala prefix in either the transliteration or the
        // translation.
        assertRow(tawbah.findViewById(R.id.quran_rv), 0, "1", "براءة من الله ورسوله إلى الذين عاهدتم من المشركين",
                "Baraaa'atum minal laahi wa Rasooliheee ilal lazeena 'aahattum minal mushrikeen",
                "A declaration of release from God and His Messenger to those of the idolaters with whom you made a treaty:");
    }

    @Test
    public void translationFollowsTheAppLanguage() {
        // commit writes synchronously, so the language is stored before the next activity reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("checkFail1", Context.MODE_PRIVATE)
                .edit().putString("currentLanguage", "ru").commit();
        RecyclerView fatiha = load(surahIntent(1)).findViewById(R.id.quran_rv);
        // Only the translation changes with the language; the Arabic and transliteration match the
        // English case for the same row.
        assertRow(fatiha, 1, "2", "الحمد لله رب العالمين", "Alhamdu lillaahi Rabbil 'aalameen", "Хвала Аллаху, Господу миров,");

        // JuzActivity follows the same language setting. In juz 30, position 3 is verse "4".
        JuzActivity juz = loadJuz(new Intent().putExtra("juz", 30));
        assertRow(juz.findViewById(R.id.juz_rv), 3, "4", "ولم يكن له كفوا أحد", "Wa lam yakul lahoo kufuwan ahad", "и нет никого, равного Ему.");
    }

    @Test
    public void surahOrJuzTheApiLacksHidesTheSpinnerAndShowsNoList() {
        // Built directly rather than through load, because load's condition (an adapter exists)
        // never holds for a surah the API lacks.
        QuranPlayActivity surah = Robolectric.buildActivity(QuranPlayActivity.class, surahIntent(2)).setup().get();
        // The two screens signal an ended load differently: quran_loading becomes GONE while
        // juz_progress becomes INVISIBLE.
        StandIn.await(() -> surah.findViewById(R.id.quran_loading).getVisibility() == View.GONE);
        assertNull(((RecyclerView) surah.findViewById(R.id.quran_rv)).getAdapter());

        // Juz 31 is one past the 30 rows the juz list shows.
        JuzActivity juz = Robolectric.buildActivity(JuzActivity.class, new Intent().putExtra("juz", 31)).setup().get();
        StandIn.await(() -> juz.findViewById(R.id.juz_progress).getVisibility() == View.INVISIBLE);
        assertNull(((RecyclerView) juz.findViewById(R.id.juz_rv)).getAdapter());
    }

    @Test
    public void juzListOpensJuzWithItsThreeLists() {
        JuzListActivity list = Robolectric.buildActivity(JuzListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.juzs_rv);
        assertEquals(30, rows.getAdapter().getItemCount());
        // Positions are zero-based, so position 10 is Juz 11.
        View juz11 = StandIn.row(rows, 10);
        assertEquals("Juz 11", ((TextView) juz11.findViewById(R.id.juz_name)).getText().toString());
        assertEquals("Starts at At-Tawbah Verse 93", ((TextView) juz11.findViewById(R.id.juz_info)).getText().toString());
        // RecyclerView rows are clicked through their own view, unlike the ListView item click
        // used for surahs.
        StandIn.row(rows, 0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(JuzActivity.class.getName(), open.getComponent().getClassName());
        // The juz extra is one-based: row 0 opens juz 1.
        assertEquals(1, open.getIntExtra("juz", 0));

        JuzActivity juz = loadJuz(open);
        assertEquals("Juz 1", juz.getTitle().toString());
        RecyclerView ayahs = juz.findViewById(R.id.juz_rv);
        // Juz 1 holds 7 rows here, and the last of them, position 6, is verse 7.
        assertEquals(7, ayahs.getAdapter().getItemCount());
        assertRow(ayahs, 6, "7", "صراط الذين أنعمت عليهم غير المغضوب عليهم ولا الضالين",
                "Siraatal-lazeena an'amta 'alaihim ghairil-maghdoobi 'alaihim wa lad-daaalleen",
                "the path of those You have blessed, not of those who earn anger, nor of those who go astray.");
    }

    @Test
    public void savedLastReadReopensSurahAndJuzThere() {
        // putExtra replaces surahIntent's "Sura112" with "Al-Ikhlas", and that is the name the
        // menu later hands back.
        QuranPlayActivity surah = load(surahIntent(112).putExtra("name", "Al-Ikhlas"));
        // Saves position 2 of surah 112, which returns as versePo 2.
        save(StandIn.row(surah.findViewById(R.id.quran_rv), 2));
        JuzActivity juz = loadJuz(new Intent().putExtra("juz", 30));
        // Saves position 1 of juz 30, which returns as juznum 1.
        save(StandIn.row(juz.findViewById(R.id.juz_rv), 1));

        // Built after both saves, so its dialog offers the surah entry at index 0 and the juz
        // entry at index 1.
        QuranMenuActivity menu = Robolectric.buildActivity(QuranMenuActivity.class).setup().get();
        Intent lastSurah = lastRead(menu, 0);
        assertEquals(QuranPlayActivity.class.getName(), lastSurah.getComponent().getClassName());
        assertEquals("Al-Ikhlas", lastSurah.getStringExtra("name"));
        assertEquals(112, lastSurah.getIntExtra("id", 0));
        // The default of -1 tells a missing extra apart from a saved position 0.
        assertEquals(2, lastSurah.getIntExtra("versePo", -1));
        assertEquals("4 ayah", StandIn.text(load(lastSurah), R.id.aya_num));
        Intent lastJuz = lastRead(menu, 1);
        assertEquals(JuzActivity.class.getName(), lastJuz.getComponent().getClassName());
        assertEquals(30, lastJuz.getIntExtra("juz", 0));
        assertEquals(1, lastJuz.getIntExtra("juznum", -1));
    }

    /**
     * Sets only the id extra and a "Sura" + id name (9 gives "Sura9"). It adds no url extra.
     */
    static Intent surahIntent(int id) {
        return new Intent().putExtra("id", id).putExtra("name", "Sura" + id);
    }

    /**
     * Returns only after the condition given to StandIn.await holds, that is, once the ayah list
     * has an adapter.
     */
    static QuranPlayActivity load(Intent intent) {
        QuranPlayActivity activity = Robolectric.buildActivity(QuranPlayActivity.class, intent).setup().get();
        StandIn.await(() -> ((RecyclerView) activity.findViewById(R.id.quran_rv)).getAdapter() != null);
        return activity;
    }

    /**
     * The same as load, for JuzActivity and its juz_rv list.
     */
    private static JuzActivity loadJuz(Intent intent) {
        JuzActivity activity = Robolectric.buildActivity(JuzActivity.class, intent).setup().get();
        StandIn.await(() -> ((RecyclerView) activity.findViewById(R.id.juz_rv)).getAdapter() != null);
        return activity;
    }

    /**
     * The meanings view holds the transliteration and ayah_tarjama holds the translation.
     */
    private static void assertRow(RecyclerView list, int position, String verse, String arabic, String transliteration, String translation) {
        View row = StandIn.row(list, position);
        assertEquals(verse, ((TextView) row.findViewById(R.id.verse)).getText().toString());
        assertEquals(arabic, ((TextView) row.findViewById(R.id.ayah_arabic)).getText().toString());
        assertEquals(transliteration, ((TextView) row.findViewById(R.id.meanings)).getText().toString());
        assertEquals(translation, ((TextView) row.findViewById(R.id.ayah_tarjama)).getText().toString());
    }

    /**
     * Clicking a row opens a confirmation dialog; the latest dialog is taken to be that one, and
     * its positive button stores the row as last read.
     */
    private static void save(View ayah) {
        ayah.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Opens the last-read dialog, picks the given entry by position and id, and returns the Intent
     * that choice started.
     */
    private static Intent lastRead(QuranMenuActivity menu, int item) {
        menu.findViewById(R.id.last_read).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, item, item);
        return shadowOf(menu).getNextStartedActivity();
    }
}
