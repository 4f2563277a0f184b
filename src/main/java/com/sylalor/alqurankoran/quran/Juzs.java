/*
 * One juz as Gson reads it from JuzRespon's "data" object: its number and its verses, in the order
 * sent.
 */
package com.sylalor.alqurankoran.quran;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Juzs {
    @SerializedName("number")
    @Expose
    private int number;

    @SerializedName("ayahs")
    @Expose
    private List<Ayah> ayahs;

    public int getNumber() {
        return number;
    }

    public List<Ayah> getAyahs() {
        return ayahs;
    }
}
