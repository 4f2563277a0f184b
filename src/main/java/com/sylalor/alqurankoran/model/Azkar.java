package com.sylalor.alqurankoran.model;

/**
 * One row of the azkar table: the zikr's text and its name.
 */
public class Azkar {
    private final String name;
    private final String azkar;

    public Azkar(String name, String azkar) {
        this.name = name;
        this.azkar = azkar;
    }

    public String getName() {
        return name;
    }

    public String getAzkar() {
        return azkar;
    }
}
