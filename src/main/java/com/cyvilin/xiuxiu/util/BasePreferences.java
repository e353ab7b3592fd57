/*
 * Wraps one private preferences file with typed getters and setters. Each setter writes one key at
 * once.
 */
package com.cyvilin.xiuxiu.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file; an unset string reads as "", an unset number as 0.
 */
public class BasePreferences {
	protected final SharedPreferences preferences;

	public BasePreferences(Context context, String file) {
		// Private mode keeps the file readable only by this app.
		preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		// apply writes to disk in the background, but a getter reads the new value right away.
		preferences.edit().putString(key, value).apply();
	}

	public String getString(String key) {
		return preferences.getString(key, "");
	}

	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).apply();
	}

	/**
	 * The result is boxed, and an unset key gives 0.
	 */
	public Long getLong(String key) {
		return preferences.getLong(key, 0L);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	/**
	 * The only getter here that takes its own default.
	 */
	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}
}
