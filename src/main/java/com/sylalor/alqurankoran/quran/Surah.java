/*
 * Gson fills each field from the JSON key named in its annotation; a missing key leaves the ints
 * at 0 and the string and list null.
 */
package com.sylalor.alqurankoran.quran;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One surah in one edition.
 */
public class Surah {
    @SerializedName("number")
    @Expose
    private int number;

    @SerializedName("numberOfAyahs")
    @Expose
    private int numberOfAyahs;

    @SerializedName("revelationType")
    @Expose
    private String revelationType;

    /**
     * The verses in the order sent, each carrying its own numberInSurah.
     */
    @SerializedName("ayahs")
    @Expose
    private List<Ayah> ayahs;

    public int getNumber() {
        return number;
    }

    public int getNumberOfAyahs() {
        return numberOfAyahs;
    }

    public String getRevelationType() {
        return revelationType;
    }

    public List<Ayah> getAyahs() {
        return ayahs;
    }
}
