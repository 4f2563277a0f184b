/*
 * Gson reads the timings response into Prayer, Data and Timings, matching each field to the JSON
 * key in its @SerializedName, so a key missing from the body leaves that field null. Callers walk
 * getData().getTimings() and then read each time string.
 */
package com.sylalor.alqurankoran.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the prayer API's timings call: data.timings holds the times as "HH:mm".
 */
public class Prayer {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("timings")
        @Expose
        private Timings timings;

        public Timings getTimings() {
            return timings;
        }
    }

    /**
     * Every getter hands back the time string exactly as sent, with no parsing; Midnight is read
     * alongside the five prayers and sunrise.
     */
    public static class Timings {
        @SerializedName("Fajr")
        @Expose
        private String fajr;
        @SerializedName("Sunrise")
        @Expose
        private String sunrise;
        @SerializedName("Dhuhr")
        @Expose
        private String dhuhr;
        @SerializedName("Asr")
        @Expose
        private String asr;
        @SerializedName("Maghrib")
        @Expose
        private String maghrib;
        @SerializedName("Isha")
        @Expose
        private String isha;
        @SerializedName("Midnight")
        @Expose
        private String midnight;

        public String getFajr() {
            return fajr;
        }

        public String getSunrise() {
            return sunrise;
        }

        public String getDhuhr() {
            return dhuhr;
        }

        public String getAsr() {
            return asr;
        }

        public String getMaghrib() {
            return maghrib;
        }

        public String getIsha() {
            return isha;
        }

        public String getMidnight() {
            return midnight;
        }
    }
}
