// Replacement for the TimeKeeper alarm library (not served here): an alarm, named by its uid, due
// at a time in epoch milliseconds.
package com.tomergoldst.timekeeper.model;

public class Alarm {
    private final String uid;
    private final long time;

    public Alarm(String uid, long time) {
        this.uid = uid;
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public long getTime() {
        return time;
    }
}
