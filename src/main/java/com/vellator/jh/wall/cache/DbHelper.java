package com.vellator.jh.wall.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The offer wall's storage: the SQLite database the db/ DAOs keep their tables in (each DAO
 * creates its own), and one key-value store for settings and flags. Unset numbers read as 0,
 * unset strings as null.
 */
public class DbHelper extends SQLiteOpenHelper {
    private final SharedPreferences values;

    public DbHelper(Context context) {
        super(context, "jhwall.db", null, 1);
        values = context.getSharedPreferences("jhwall", Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getWritableDb() {
        return getWritableDatabase();
    }

    public SQLiteDatabase getReadableDb() {
        return getReadableDatabase();
    }

    /** Closes the cursor; either may be null. The database stays open for the next DAO call. */
    public void close(SQLiteDatabase db, Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    public float getFloat(String key) {
        return values.getFloat(key, 0);
    }

    public void putFloat(String key, float value) {
        values.edit().putFloat(key, value).apply();
    }

    public long getLong(String key) {
        return values.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        values.edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        return values.getString(key, null);
    }

    public void putString(String key, String value) {
        values.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return values.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        values.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        values.edit().remove(key).apply();
    }
}
