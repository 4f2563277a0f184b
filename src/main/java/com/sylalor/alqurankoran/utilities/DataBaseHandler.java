/*
 * SQLiteOpenHelper for azkar.db at version 1: onCreate makes the table and seeds it from AZKAR,
 * and getAzkar reads one row by id. The database opens on the first getReadableDatabase call, so
 * onCreate runs then, once, when the file does not yet exist.
 */
package com.sylalor.alqurankoran.utilities;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.sylalor.alqurankoran.model.Azkar;

/**
 * The azkar table (id, name, text), filled with the rows below when the database is created.
 */
public class DataBaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "azkar.db";
    private static final int DATABASE_VERSION = 1;

    /** Row i has id i + 1: {name, text}. */
    private static final String[][] AZKAR = {
            {"Tasbih", "Subhan Allah (Glory be to Allah)"},
            {"Tahmid", "Alhamdulillah (All praise is due to Allah)"},
            {"Takbir", "Allahu Akbar (Allah is the Greatest)"},
            {"Tahlil", "La ilaha illa Allah (There is no god but Allah)"},
            {"Istighfar", "Astaghfirullah (I seek the forgiveness of Allah)"},
            {"Hawqala", "La hawla wa la quwwata illa billah (There is no might nor power except with Allah)"},
            {"Basmala", "Bismillah (In the name of Allah)"},
            {"Tasbih wa Tahmid", "Subhan Allahi wa bihamdihi (Glory be to Allah and praise be to Him)"},
            {"Tasbih al-Azim", "Subhan Allahi al-Azim (Glory be to Allah the Almighty)"},
            {"Tawakkul", "Hasbiyallahu la ilaha illa huwa, alayhi tawakkaltu (Allah is sufficient for me; there is no god but Him; in Him I put my trust)"},
    };

    public DataBaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE azkar (id INTEGER PRIMARY KEY, name TEXT, text TEXT)");
        // One compiled statement is reused; each bind overwrites the previous row's values before
        // executeInsert, and onCreate runs inside the helper's transaction, so all rows land
        // together.
        SQLiteStatement insert = db.compileStatement("INSERT INTO azkar (id, name, text) VALUES (?, ?, ?)");
        for (int i = 0; i < AZKAR.length; i++) {
            // Ids are 1-based: AZKAR[0] becomes id 1 and AZKAR[7] id 8, the id AzkarActivity falls
            // back to.
            insert.bindLong(1, i + 1);
            insert.bindString(2, AZKAR[i][0]);
            insert.bindString(3, AZKAR[i][1]);
            insert.executeInsert();
        }
    }

    /**
     * Empty: raising DATABASE_VERSION leaves the existing table and its rows unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The zikr with this id, or null when there is none. */
    public Azkar getAzkar(int id) {
        // The id is bound as a string parameter; try-with-resources closes the cursor, while the
        // database stays open until the helper is closed.
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT name, text FROM azkar WHERE id = ?", new String[]{String.valueOf(id)})) {
            // With ten seeded rows only ids 1 to 10 match; id 0 or 11 leaves moveToFirst false and
            // yields null.
            return cursor.moveToFirst() ? new Azkar(cursor.getString(0), cursor.getString(1)) : null;
        }
    }
}
