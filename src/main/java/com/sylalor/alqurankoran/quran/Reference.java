package com.sylalor.alqurankoran.quran;

/**
 * Where a juz starts: a surah number and the ayah number within it, both 1-based.
 */
public class Reference {
    private final int surah;
    private final int ayah;

    public Reference(int surah, int ayah) {
        this.surah = surah;
        this.ayah = ayah;
    }

    public int getSurah() {
        return surah;
    }

    public int getAyah() {
        return ayah;
    }
}
