package com.sylalor.alqurankoran.utilities;

/**
 * A downloaded surah file: its surah number as text and its path.
 */
public class Data {
    private final String subject;
    private final String path;

    public Data(String subject, String path) {
        this.subject = subject;
        this.path = path;
    }

    public String getSubject() {
        return subject;
    }
}
