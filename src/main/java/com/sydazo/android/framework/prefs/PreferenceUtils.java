/*
 * Wraps the default SharedPreferences, opened by init, and reads values by PrefKey name or by raw
 * string key; writes go through the Editor returned by edit.
 */
package com.sydazo.android.framework.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferenceUtils {

	private static SharedPreferences prefs;

	public static void init(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getString(PrefKey key, String defaultValue) {
		return prefs.getString(key.name(), defaultValue);
	}

	public static int getInt(PrefKey key, int defaultValue) {
		return prefs.getInt(key.name(), defaultValue);
	}

	public static long getLong( PrefKey key) {
		// A missing key reads as 0 here, while getRawLong returns -1.
		return prefs.getLong(key.name(), 0);
	}
	
	public static String getRawString(String key) {
		return prefs.getString(key, null);
	}

	public  static boolean hasKey(String key) {
		return prefs.contains(key);
	}
	  
	public static long getRawLong(String key) {
		return prefs.getLong(key, -1);
	}
	/**
	 * 提供对Sp的Editor
	 * @return
	 */
	public static SharedPreferences.Editor edit() {
		// Each call returns a new Editor whose changes take effect once applied or committed.
		return prefs.edit();
	}

}
