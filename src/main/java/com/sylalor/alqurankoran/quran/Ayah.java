/*
 * One verse as Gson reads it: its text and its number within its surah, 0 when the JSON leaves it
 * out.
 */
package com.sylalor.alqurankoran.quran;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ayah {
    @SerializedName("text")
    @Expose
    private String text;

    @SerializedName("numberInSurah")
    @Expose
    private int numberInSurah;

    public String getText() {
        return text;
    }

    public int getNumberInSurah() {
        return numberInSurah;
    }
}
