/*
 * Gson model that holds the "juzs" member of a JSON response as a Juzs object; Gson can build it
 * with the no-argument constructor and fill the field directly.
 */
package com.sylalor.alqurankoran.quran;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {
    @SerializedName("juzs")
    @Expose

    private Juzs juzs;

    public Data() {
    }

    public Data(Juzs juzs) {
        this.juzs = juzs;
    }

    public Juzs getJuzs() {
        return juzs;
    }

    public void setJuzs(Juzs juzs) {
        this.juzs = juzs;
    }
}
