/*
 * Wraps the private "quran_pref" SharedPreferences: each update or save method writes its keys
 * through one editor with apply(), and each getter reads one key with a fixed default. Surah
 * last-read, juz last-read and prayer times are separate key groups, each written in one apply so
 * readers see the group change together.
 */
package com.sylalor.alqurankoran.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylalor.alqurankoran.R;

/**
 * The app's stored state: the last read surah and juz, today's prayer times and the location
 * they are computed for. Until something is saved, the last read points at surah 1 and juz 1.
 */
public class PrefManager {
    private static final String PREF_NAME = "quran_pref";
    private final Context context;
    private final SharedPreferences pref;

    public PrefManager(Context context) {
        this.context = context;
        this.pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply() changes the in-memory values at once and writes to disk in the background, so a
     * getter called right after already sees the new values.
     */
    public void updateLastRead(String name, int position, int surahId) {
        pref.edit()
                .putString("verse_name", name)
                .putInt("verse", position)
                .putInt("surah_position", surahId)
                .apply();
    }

    public String getVerseName() {
        // Without a stored name this falls back to the localized R.string.Sura1, in step with
        // getSurahPosition's default of 1.
        return pref.getString("verse_name", context.getString(R.string.Sura1));
    }

    public int getVerse() {
        return pref.getInt("verse", 0);
    }

    public int getSurahPosition() {
        return pref.getInt("surah_position", 1);
    }

    public void updateLastReadJuz(int juz, int position) {
        // The juz number and position are written together, independent of the surah keys.
        pref.edit().putInt("juz_num", juz).putInt("juz_position", position).apply();
    }

    public int getJuzNum() {
        return pref.getInt("juz_num", 1);
    }

    public int getJuzPosition() {
        return pref.getInt("juz_position", 0);
    }

    /**
     * Each time is stored as given; passing null for one removes that key, which then reads back
     * as null.
     */
    public void savePrayerTimes(String fajr, String sunrise, String dhuhr, String asr,
                                String maghrib, String isha, String midnight) {
        pref.edit()
                .putString("fajr", fajr)
                .putString("sunrise", sunrise)
                .putString("dhuhr", dhuhr)
                .putString("asr", asr)
                .putString("maghrib", maghrib)
                .putString("isha", isha)
                .putString("midnight", midnight)
                .apply();
    }

    public String getFajr() {
        // Null until savePrayerTimes has stored a fajr time; the other prayer getters behave the
        // same way for their keys.
        return pref.getString("fajr", null);
    }

    public String getSunrise() {
        return pref.getString("sunrise", null);
    }

    public String getDhuhr() {
        return pref.getString("dhuhr", null);
    }

    public String getAsr() {
        return pref.getString("asr", null);
    }

    public String getMaghrib() {
        return pref.getString("maghrib", null);
    }

    public String getIsha() {
        return pref.getString("isha", null);
    }

    public String getMidnight() {
        return pref.getString("midnight", null);
    }

    /** 0 when no location is stored. */
    public float getLocationLat() {
        // getFloat throws ClassCastException if the key holds a value of another type.
        return pref.getFloat("location_lat", 0);
    }

    /** 0 when no location is stored. */
    public float getLocationLon() {
        return pref.getFloat("location_lon", 0);
    }
}
