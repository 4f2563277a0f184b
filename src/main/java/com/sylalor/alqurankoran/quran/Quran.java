package com.sylalor.alqurankoran.quran;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of surah/{id}/editions/{a,b,c}: "data" holds one entry per edition, in the order asked.
 */
public class Quran {
    @SerializedName("data")
    @Expose
    private List<Surah> data;

    public List<Surah> getData() {
        return data;
    }
}
