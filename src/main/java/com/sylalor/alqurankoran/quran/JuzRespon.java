package com.sylalor.alqurankoran.quran;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of juz/{n}/{edition}: "data" holds the juz.
 */
public class JuzRespon {
    @SerializedName("data")
    @Expose
    private Juzs data;

    public Juzs getData() {
        return data;
    }
}
