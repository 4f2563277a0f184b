/*
 * Builds ExoPlayer playlists for the 114 surahs, each item titled from a localized string
 * resource. getMediaItems pairs each title with a fixed remote MP3 address in surah order and
 * numbers the items 1 to 114. getOfflineItems instead lists a folder under the public Downloads
 * directory, keeps only files whose names start with a surah number, and sorts what it finds by
 * that number. Both methods only read the Context given at construction and keep no state between
 * calls, so they can be called in any order and as often as needed; each call builds a new list.
 */
package com.sylalor.alqurankoran.media;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.sylalor.alqurankoran.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds only the Context; every list it returns is freshly built and belongs to the caller, and no
 * method here starts or controls playback.
 */
public class QuranLibrary {

    /** A surah file's name: a number from 1 to 114, with any leading zeros, before the first dot. */
    public static final String SURAH_FILE = "0*([1-9][0-9]?|10[0-9]|11[0-4])\\..*";

    /**
     * Used only to resolve the Sura1 to Sura114 string resources, so titles follow the Context's
     * current locale at the moment a list is built.
     */
    private final Context context;

    /**
     * Stores the Context only; no resources or files are read until one of the list methods is
     * called.
     */
    public QuranLibrary(Context context) {
        this.context = context;

    }


    /**
     * Returns 114 streaming items in surah order. The item at index i gets title titles[i], media
     * ID i + 1 and address uri[i], so index 0 becomes ID "1" with the address ending in 001.mp3.
     * No network access happens here; the addresses are only stored in the items for the player to
     * fetch later.
     */
    public List<MediaItem> getMediaItems() {
        List<MediaItem> mediaItems = new ArrayList<>();

        // The index is the surah number minus one: resource Sura1 lands at index 0 and Sura114 at
        // index 113. The array is sized exactly 114 and every slot is filled below, so none stays
        // null.
        String[] titles = new String[114];

        // Each getString call resolves against the Context's resources when this method runs, so
        // calling again after a locale change yields titles in the new language.
        titles[0] = context.getString(R.string.Sura1);
        titles[1] = context.getString(R.string.Sura2);
        titles[2] = context.getString(R.string.Sura3);
        titles[3] = context.getString(R.string.Sura4);
        titles[4] = context.getString(R.string.Sura5);
        titles[5] = context.getString(R.string.Sura6);
        titles[6] = context.getString(R.string.Sura7);
        titles[7] = context.getString(R.string.Sura8);
        titles[8] = context.getString(R.string.Sura9);
        titles[9] = context.getString(R.string.Sura10);
        titles[10] = context.getString(R.string.Sura11);
        titles[11] = context.getString(R.string.Sura12);
        titles[12] = context.getString(R.string.Sura13);
        titles[13] = context.getString(R.string.Sura14);
        titles[14] = context.getString(R.string.Sura15);
        titles[15] = context.getString(R.string.Sura16);
        titles[16] = context.getString(R.string.Sura17);
        titles[17] = context.getString(R.string.Sura18);
        titles[18] = context.getString(R.string.Sura19);
        titles[19] = context.getString(R.string.Sura20);
        titles[20] = context.getString(R.string.Sura21);
        titles[21] = context.getString(R.string.Sura22);
        titles[22] = context.getString(R.string.Sura23);
        titles[23] = context.getString(R.string.Sura24);
        titles[24] = context.getString(R.string.Sura25);
        titles[25] = context.getString(R.string.Sura26);
        titles[26] = context.getString(R.string.Sura27);
        titles[27] = context.getString(R.string.Sura28);
        titles[28] = context.getString(R.string.Sura29);
        titles[29] = context.getString(R.string.Sura30);
        titles[30] = context.getString(R.string.Sura31);
        titles[31] = context.getString(R.string.Sura32);
        titles[32] = context.getString(R.string.Sura33);
        titles[33] = context.getString(R.string.Sura34);
        titles[34] = context.getString(R.string.Sura35);
        titles[35] = context.getString(R.string.Sura36);
        titles[36] = context.getString(R.string.Sura37);
        titles[37] = context.getString(R.string.Sura38);
        titles[38] = context.getString(R.string.Sura39);
        titles[39] = context.getString(R.string.Sura40);
        titles[40] = context.getString(R.string.Sura41);
        titles[41] = context.getString(R.string.Sura42);
        titles[42] = context.getString(R.string.Sura43);
        titles[43] = context.getString(R.string.Sura44);
        titles[44] = context.getString(R.string.Sura45);
        titles[45] = context.getString(R.string.Sura46);
        titles[46] = context.getString(R.string.Sura47);
        titles[47] = context.getString(R.string.Sura48);
        titles[48] = context.getString(R.string.Sura49);
        titles[49] = context.getString(R.string.Sura50);
        titles[50] = context.getString(R.string.Sura51);
        titles[51] = context.getString(R.string.Sura52);
        titles[52] = context.getString(R.string.Sura53);
        titles[53] = context.getString(R.string.Sura54);
        titles[54] = context.getString(R.string.Sura55);
        titles[55] = context.getString(R.string.Sura56);
        titles[56] = context.getString(R.string.Sura57);
        titles[57] = context.getString(R.string.Sura58);
        titles[58] = context.getString(R.string.Sura59);
        titles[59] = context.getString(R.string.Sura60);
        titles[60] = context.getString(R.string.Sura61);
        titles[61] = context.getString(R.string.Sura62);
        titles[62] = context.getString(R.string.Sura63);
        titles[63] = context.getString(R.string.Sura64);
        titles[64] = context.getString(R.string.Sura65);
        titles[65] = context.getString(R.string.Sura66);
        titles[66] = context.getString(R.string.Sura67);
        titles[67] = context.getString(R.string.Sura68);
        titles[68] = context.getString(R.string.Sura69);
        titles[69] = context.getString(R.string.Sura70);
        titles[70] = context.getString(R.string.Sura71);
        titles[71] = context.getString(R.string.Sura72);
        titles[72] = context.getString(R.string.Sura73);
        titles[73] = context.getString(R.string.Sura74);
        titles[74] = context.getString(R.string.Sura75);
        titles[75] = context.getString(R.string.Sura76);
        titles[76] = context.getString(R.string.Sura77);
        titles[77] = context.getString(R.string.Sura78);
        titles[78] = context.getString(R.string.Sura79);
        titles[79] = context.getString(R.string.Sura80);
        titles[80] = context.getString(R.string.Sura81);
        titles[81] = context.getString(R.string.Sura82);
        titles[82] = context.getString(R.string.Sura83);
        titles[83] = context.getString(R.string.Sura84);
        titles[84] = context.getString(R.string.Sura85);
        titles[85] = context.getString(R.string.Sura86);
        titles[86] = context.getString(R.string.Sura87);
        titles[87] = context.getString(R.string.Sura88);
        titles[88] = context.getString(R.string.Sura89);
        titles[89] = context.getString(R.string.Sura90);
        titles[90] = context.getString(R.string.Sura91);
        titles[91] = context.getString(R.string.Sura92);
        titles[92] = context.getString(R.string.Sura93);
        titles[93] = context.getString(R.string.Sura94);
        titles[94] = context.getString(R.string.Sura95);
        titles[95] = context.getString(R.string.Sura96);
        titles[96] = context.getString(R.string.Sura97);
        titles[97] = context.getString(R.string.Sura98);
        titles[98] = context.getString(R.string.Sura99);
        titles[99] = context.getString(R.string.Sura100);
        titles[100] = context.getString(R.string.Sura101);
        titles[101] = context.getString(R.string.Sura102);
        titles[102] = context.getString(R.string.Sura103);
        titles[103] = context.getString(R.string.Sura104);
        titles[104] = context.getString(R.string.Sura105);
        titles[105] = context.getString(R.string.Sura106);
        titles[106] = context.getString(R.string.Sura107);
        titles[107] = context.getString(R.string.Sura108);
        titles[108] = context.getString(R.string.Sura109);
        titles[109] = context.getString(R.string.Sura110);
        titles[110] = context.getString(R.string.Sura111);
        titles[111] = context.getString(R.string.Sura112);
        titles[112] = context.getString(R.string.Sura113);
        titles[113] = context.getString(R.string.Sura114);


        // Kept parallel to titles: entry k is the recording for surah k + 1, with the number zero
        // padded to three digits in the file name. Both arrays must stay at 114 entries, because
        // the loop below indexes uri with the bound of titles; a shorter uri array would throw
        // ArrayIndexOutOfBoundsException.
        String[] uri = new String[]{
                "https://server8.mp3quran.net/ayyub/001.mp3",
                "https://server8.mp3quran.net/ayyub/002.mp3",
                "https://server8.mp3quran.net/ayyub/003.mp3",
                "https://server8.mp3quran.net/ayyub/004.mp3",
                "https://server8.mp3quran.net/ayyub/005.mp3",
                "https://server8.mp3quran.net/ayyub/006.mp3",
                "https://server8.mp3quran.net/ayyub/007.mp3",
                "https://server8.mp3quran.net/ayyub/008.mp3",
                "https://server8.mp3quran.net/ayyub/009.mp3",
                "https://server8.mp3quran.net/ayyub/010.mp3",
                "https://server8.mp3quran.net/ayyub/011.mp3",
                "https://server8.mp3quran.net/ayyub/012.mp3",
                "https://server8.mp3quran.net/ayyub/013.mp3",
                "https://server8.mp3quran.net/ayyub/014.mp3",
                "https://server8.mp3quran.net/ayyub/015.mp3",
                "https://server8.mp3quran.net/ayyub/016.mp3",
                "https://server8.mp3quran.net/ayyub/017.mp3",
                "https://server8.mp3quran.net/ayyub/018.mp3",
                "https://server8.mp3quran.net/ayyub/019.mp3",
                "https://server8.mp3quran.net/ayyub/020.mp3",
                "https://server8.mp3quran.net/ayyub/021.mp3",
                "https://server8.mp3quran.net/ayyub/022.mp3",
                "https://server8.mp3quran.net/ayyub/023.mp3",
                "https://server8.mp3quran.net/ayyub/024.mp3",
                "https://server8.mp3quran.net/ayyub/025.mp3",
                "https://server8.mp3quran.net/ayyub/026.mp3",
                "https://server8.mp3quran.net/ayyub/027.mp3",
                "https://server8.mp3quran.net/ayyub/028.mp3",
                "https://server8.mp3quran.net/ayyub/029.mp3",
                "https://server8.mp3quran.net/ayyub/030.mp3",
                "https://server8.mp3quran.net/ayyub/031.mp3",
                "https://server8.mp3quran.net/ayyub/032.mp3",
                "https://server8.mp3quran.net/ayyub/033.mp3",
                "https://server8.mp3quran.net/ayyub/034.mp3",
                "https://server8.mp3quran.net/ayyub/035.mp3",
                "https://server8.mp3quran.net/ayyub/036.mp3",
                "https://server8.mp3quran.net/ayyub/037.mp3",
                "https://server8.mp3quran.net/ayyub/038.mp3",
                "https://server8.mp3quran.net/ayyub/039.mp3",
                "https://server8.mp3quran.net/ayyub/040.mp3",
                "https://server8.mp3quran.net/ayyub/041.mp3",
                "https://server8.mp3quran.net/ayyub/042.mp3",
                "https://server8.mp3quran.net/ayyub/043.mp3",
                "https://server8.mp3quran.net/ayyub/044.mp3",
                "https://server8.mp3quran.net/ayyub/045.mp3",
                "https://server8.mp3quran.net/ayyub/046.mp3",
                "https://server8.mp3quran.net/ayyub/047.mp3",
                "https://server8.mp3quran.net/ayyub/048.mp3",
                "https://server8.mp3quran.net/ayyub/049.mp3",
                "https://server8.mp3quran.net/ayyub/050.mp3",
                "https://server8.mp3quran.net/ayyub/051.mp3",
                "https://server8.mp3quran.net/ayyub/052.mp3",
                "https://server8.mp3quran.net/ayyub/053.mp3",
                "https://server8.mp3quran.net/ayyub/054.mp3",
                "https://server8.mp3quran.net/ayyub/055.mp3",
                "https://server8.mp3quran.net/ayyub/056.mp3",
                "https://server8.mp3quran.net/ayyub/057.mp3",
                "https://server8.mp3quran.net/ayyub/058.mp3",
                "https://server8.mp3quran.net/ayyub/059.mp3",
                "https://server8.mp3quran.net/ayyub/060.mp3",
                "https://server8.mp3quran.net/ayyub/061.mp3",
                "https://server8.mp3quran.net/ayyub/062.mp3",
                "https://server8.mp3quran.net/ayyub/063.mp3",
                "https://server8.mp3quran.net/ayyub/064.mp3",
                "https://server8.mp3quran.net/ayyub/065.mp3",
                "https://server8.mp3quran.net/ayyub/066.mp3",
                "https://server8.mp3quran.net/ayyub/067.mp3",
                "https://server8.mp3quran.net/ayyub/068.mp3",
                "https://server8.mp3quran.net/ayyub/069.mp3",
                "https://server8.mp3quran.net/ayyub/070.mp3",
                "https://server8.mp3quran.net/ayyub/071.mp3",
                "https://server8.mp3quran.net/ayyub/072.mp3",
                "https://server8.mp3quran.net/ayyub/073.mp3",
                "https://server8.mp3quran.net/ayyub/074.mp3",
                "https://server8.mp3quran.net/ayyub/075.mp3",
                "https://server8.mp3quran.net/ayyub/076.mp3",
                "https://server8.mp3quran.net/ayyub/077.mp3",
                "https://server8.mp3quran.net/ayyub/078.mp3",
                "https://server8.mp3quran.net/ayyub/079.mp3",
                "https://server8.mp3quran.net/ayyub/080.mp3",
                "https://server8.mp3quran.net/ayyub/081.mp3",
                "https://server8.mp3quran.net/ayyub/082.mp3",
                "https://server8.mp3quran.net/ayyub/083.mp3",
                "https://server8.mp3quran.net/ayyub/084.mp3",
                "https://server8.mp3quran.net/ayyub/085.mp3",
                "https://server8.mp3quran.net/ayyub/086.mp3",
                "https://server8.mp3quran.net/ayyub/087.mp3",
                "https://server8.mp3quran.net/ayyub/088.mp3",
                "https://server8.mp3quran.net/ayyub/089.mp3",
                "https://server8.mp3quran.net/ayyub/090.mp3",
                "https://server8.mp3quran.net/ayyub/091.mp3",
                "https://server8.mp3quran.net/ayyub/092.mp3",
                "https://server8.mp3quran.net/ayyub/093.mp3",
                "https://server8.mp3quran.net/ayyub/094.mp3",
                "https://server8.mp3quran.net/ayyub/095.mp3",
                "https://server8.mp3quran.net/ayyub/096.mp3",
                "https://server8.mp3quran.net/ayyub/097.mp3",
                "https://server8.mp3quran.net/ayyub/098.mp3",
                "https://server8.mp3quran.net/ayyub/099.mp3",
                "https://server8.mp3quran.net/ayyub/100.mp3",
                "https://server8.mp3quran.net/ayyub/101.mp3",
                "https://server8.mp3quran.net/ayyub/102.mp3",
                "https://server8.mp3quran.net/ayyub/103.mp3",
                "https://server8.mp3quran.net/ayyub/104.mp3",
                "https://server8.mp3quran.net/ayyub/105.mp3",
                "https://server8.mp3quran.net/ayyub/106.mp3",
                "https://server8.mp3quran.net/ayyub/107.mp3",
                "https://server8.mp3quran.net/ayyub/108.mp3",
                "https://server8.mp3quran.net/ayyub/109.mp3",
                "https://server8.mp3quran.net/ayyub/110.mp3",
                "https://server8.mp3quran.net/ayyub/111.mp3",
                "https://server8.mp3quran.net/ayyub/112.mp3",
                "https://server8.mp3quran.net/ayyub/113.mp3",
                "https://server8.mp3quran.net/ayyub/114.mp3",
        };
        // The bound comes from titles, so exactly 114 items are produced in ascending surah order
        // and no sorting is needed, unlike in getOfflineItems.
        for (int i = 0; i < titles.length; i++) {
            // Only the title is filled in; no artist, album or artwork is attached to the item.
            MediaMetadata mediaMetadata = new MediaMetadata.Builder()
                    .setTitle(titles[i])
                    .build();

            // The media ID is the surah number without padding, such as "1" or "114", whereas
            // getOfflineItems keeps the file name's digits as written, such as "001". Code that
            // matches items across both lists by ID therefore has to compare numeric values, not
            // strings.
            MediaItem mediaItem = new MediaItem.Builder()
                    .setMediaMetadata(mediaMetadata)
                    .setMediaId(String.valueOf(i + 1))
                    .setUri(uri[i])
                    .build();

            // List order equals surah order, so position p always holds surah p + 1.
            mediaItems.add(mediaItem);
        }
        // Always holds 114 items in a new ArrayList, which the caller may modify freely.
        return mediaItems;
    }

    /**
     * Returns one item per matching file in Downloads/Al-Quran, sorted by surah number, with the
     * file's absolute path as its URI, and an empty list when the folder has no matching entries
     * or cannot be listed. Unlike getMediaItems, positions do not map to surah numbers: with only
     * 002.mp3 and 036.mp3 present, the list has two items, surah 2 at index 0 and surah 36 at
     * index 1.
     */
    public List<MediaItem> getOfflineItems() {

        // Stays empty unless the folder can be listed and holds at least one name that passes
        // SURAH_FILE.
        List<MediaItem> mediaItems = new ArrayList<>();

        // Resolves to the "Al-Quran" folder inside the shared Downloads directory; building the
        // File neither creates the folder nor checks that it exists.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Al-Quran");

        // Same index rule as in getMediaItems: the surah number taken from a file name, minus one,
        // selects the title.
        String[] titles = new String[114];
        titles[0] = context.getString(R.string.Sura1);
        titles[1] = context.getString(R.string.Sura2);
        titles[2] = context.getString(R.string.Sura3);
        titles[3] = context.getString(R.string.Sura4);
        titles[4] = context.getString(R.string.Sura5);
        titles[5] = context.getString(R.string.Sura6);
        titles[6] = context.getString(R.string.Sura7);
        titles[7] = context.getString(R.string.Sura8);
        titles[8] = context.getString(R.string.Sura9);
        titles[9] = context.getString(R.string.Sura10);
        titles[10] = context.getString(R.string.Sura11);
        titles[11] = context.getString(R.string.Sura12);
        titles[12] = context.getString(R.string.Sura13);
        titles[13] = context.getString(R.string.Sura14);
        titles[14] = context.getString(R.string.Sura15);
        titles[15] = context.getString(R.string.Sura16);
        titles[16] = context.getString(R.string.Sura17);
        titles[17] = context.getString(R.string.Sura18);
        titles[18] = context.getString(R.string.Sura19);
        titles[19] = context.getString(R.string.Sura20);
        titles[20] = context.getString(R.string.Sura21);
        titles[21] = context.getString(R.string.Sura22);
        titles[22] = context.getString(R.string.Sura23);
        titles[23] = context.getString(R.string.Sura24);
        titles[24] = context.getString(R.string.Sura25);
        titles[25] = context.getString(R.string.Sura26);
        titles[26] = context.getString(R.string.Sura27);
        titles[27] = context.getString(R.string.Sura28);
        titles[28] = context.getString(R.string.Sura29);
        titles[29] = context.getString(R.string.Sura30);
        titles[30] = context.getString(R.string.Sura31);
        titles[31] = context.getString(R.string.Sura32);
        titles[32] = context.getString(R.string.Sura33);
        titles[33] = context.getString(R.string.Sura34);
        titles[34] = context.getString(R.string.Sura35);
        titles[35] = context.getString(R.string.Sura36);
        titles[36] = context.getString(R.string.Sura37);
        titles[37] = context.getString(R.string.Sura38);
        titles[38] = context.getString(R.string.Sura39);
        titles[39] = context.getString(R.string.Sura40);
        titles[40] = context.getString(R.string.Sura41);
        titles[41] = context.getString(R.string.Sura42);
        titles[42] = context.getString(R.string.Sura43);
        titles[43] = context.getString(R.string.Sura44);
        titles[44] = context.getString(R.string.Sura45);
        titles[45] = context.getString(R.string.Sura46);
        titles[46] = context.getString(R.string.Sura47);
        titles[47] = context.getString(R.string.Sura48);
        titles[48] = context.getString(R.string.Sura49);
        titles[49] = context.getString(R.string.Sura50);
        titles[50] = context.getString(R.string.Sura51);
        titles[51] = context.getString(R.string.Sura52);
        titles[52] = context.getString(R.string.Sura53);
        titles[53] = context.getString(R.string.Sura54);
        titles[54] = context.getString(R.string.Sura55);
        titles[55] = context.getString(R.string.Sura56);
        titles[56] = context.getString(R.string.Sura57);
        titles[57] = context.getString(R.string.Sura58);
        titles[58] = context.getString(R.string.Sura59);
        titles[59] = context.getString(R.string.Sura60);
        titles[60] = context.getString(R.string.Sura61);
        titles[61] = context.getString(R.string.Sura62);
        titles[62] = context.getString(R.string.Sura63);
        titles[63] = context.getString(R.string.Sura64);
        titles[64] = context.getString(R.string.Sura65);
        titles[65] = context.getString(R.string.Sura66);
        titles[66] = context.getString(R.string.Sura67);
        titles[67] = context.getString(R.string.Sura68);
        titles[68] = context.getString(R.string.Sura69);
        titles[69] = context.getString(R.string.Sura70);
        titles[70] = context.getString(R.string.Sura71);
        titles[71] = context.getString(R.string.Sura72);
        titles[72] = context.getString(R.string.Sura73);
        titles[73] = context.getString(R.string.Sura74);
        titles[74] = context.getString(R.string.Sura75);
        titles[75] = context.getString(R.string.Sura76);
        titles[76] = context.getString(R.string.Sura77);
        titles[77] = context.getString(R.string.Sura78);
        titles[78] = context.getString(R.string.Sura79);
        titles[79] = context.getString(R.string.Sura80);
        titles[80] = context.getString(R.string.Sura81);
        titles[81] = context.getString(R.string.Sura82);
        titles[82] = context.getString(R.string.Sura83);
        titles[83] = context.getString(R.string.Sura84);
        titles[84] = context.getString(R.string.Sura85);
        titles[85] = context.getString(R.string.Sura86);
        titles[86] = context.getString(R.string.Sura87);
        titles[87] = context.getString(R.string.Sura88);
        titles[88] = context.getString(R.string.Sura89);
        titles[89] = context.getString(R.string.Sura90);
        titles[90] = context.getString(R.string.Sura91);
        titles[91] = context.getString(R.string.Sura92);
        titles[92] = context.getString(R.string.Sura93);
        titles[93] = context.getString(R.string.Sura94);
        titles[94] = context.getString(R.string.Sura95);
        titles[95] = context.getString(R.string.Sura96);
        titles[96] = context.getString(R.string.Sura97);
        titles[97] = context.getString(R.string.Sura98);
        titles[98] = context.getString(R.string.Sura99);
        titles[99] = context.getString(R.string.Sura100);
        titles[100] = context.getString(R.string.Sura101);
        titles[101] = context.getString(R.string.Sura102);
        titles[102] = context.getString(R.string.Sura103);
        titles[103] = context.getString(R.string.Sura104);
        titles[104] = context.getString(R.string.Sura105);
        titles[105] = context.getString(R.string.Sura106);
        titles[106] = context.getString(R.string.Sura107);
        titles[107] = context.getString(R.string.Sura108);
        titles[108] = context.getString(R.string.Sura109);
        titles[109] = context.getString(R.string.Sura110);
        titles[110] = context.getString(R.string.Sura111);
        titles[111] = context.getString(R.string.Sura112);
        titles[112] = context.getString(R.string.Sura113);
        titles[113] = context.getString(R.string.Sura114);

        // listFiles returns null when the path is missing, is not a directory or cannot be read;
        // then the loop and the sort are both skipped and an empty list comes back. The loop below
        // calls listFiles a second time, so the folder is read twice.
        if (file.listFiles() != null) {
            // The order of a directory listing is not defined, which is why the items are sorted
            // after the loop.
            for (File f : file.listFiles()) {

                // Only entries named like 001.mp3, with a number from 1 to 114 before the first
                // dot, are surahs; any other entry is skipped. Subfolders are held to the same
                // rule.
                String name = f.getName();
                // matches tests the whole name, and the digits after any leading zeros must form a
                // value from 1 to 114 directly followed by a dot. So "001.mp3", "1.mp3" and
                // "0114.ogg" pass, while "000.mp3", "115.mp3", "1a.mp3" and "Fatiha.mp3" are
                // skipped. Because of this check, the text before the first dot is all digits and
                // the number parsed below always fits the titles array.
                if (!name.matches(SURAH_FILE)) {
                    continue;
                }
                // the part of the file name before the first dot is the sura number
                String mid = name.substring(0, name.indexOf("."));
                // The absolute local path is used as the URI, so the player reads the file
                // straight from storage.
                String url = f.getAbsolutePath();

                // Debug log of each accepted file with its path and the resolved title, for
                // example the path ending in Al-Quran/007.mp3 together with the Sura7 title.
                Log.d("TAG", "getOfflineItems: " + url + " "+ titles[Integer.parseInt(mid)-1]);
                // Integer.parseInt("007") gives 7, so the title comes from titles[6]; parseInt
                // accepts the leading zeros, and the value cannot overflow because the pattern
                // caps it at 114.
                MediaMetadata mediaMetadata = new MediaMetadata.Builder()
                        .setTitle(titles[Integer.parseInt(mid)-1])
                        .build();

                // The media ID keeps the digits exactly as they appear in the file name, such as
                // "007". Two files like "7.mp3" and "007.mp3" both match and produce two items for
                // the same surah with different IDs.
                MediaItem mediaItem = new MediaItem.Builder()
                        .setMediaMetadata(mediaMetadata)
                        .setMediaId(mid)
                        .setUri(url)
                        .build();
                // Items are appended in listing order; the sort below is what puts them into surah
                // order.
                mediaItems.add(mediaItem);
            }
            // Sorts by the numeric value of the media ID rather than its text, so "010" comes
            // after "9" even though text order would put it first. Collections.sort is stable, so
            // two files for the same surah keep their listing order relative to each other.
            Collections.sort(mediaItems, new Comparator<MediaItem>() {
                @Override
                public int compare(MediaItem o1, MediaItem o2) {

                    // parseInt cannot fail here, because every ID was cut from a name that already
                    // passed SURAH_FILE and is therefore a string of digits worth 1 to 114.
                    return Integer.compare(Integer.parseInt(o1.mediaId), Integer.parseInt(o2.mediaId));
                }
            });
        }

        // A new list on every call; it holds one item per matching file, so it can be empty or
        // contain more than one item for the same surah.
        return mediaItems;
    }


}
