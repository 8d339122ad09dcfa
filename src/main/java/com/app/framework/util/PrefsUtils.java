/*
 * Static shortcuts over SharedPreferenceHelper for reading, writing and removing single preference
 * values by key. Every method fetches the helper through getInstance(context) on each call and
 * delegates exactly one operation to it. This class therefore keeps no state, and any caching,
 * storage or commit behaviour comes from the helper. Load methods hand the caller's default value
 * straight through to the helper. String, String set, int, long, float and boolean each have a
 * load and save pair.
 */
package com.app.framework.util;

import android.content.Context;

import java.util.Set;

public final class PrefsUtils {

	/**
	 * load String
	 */
	public static String loadPrefString(Context context, String key) {
		// Delegates to the three-argument overload with null as the default value.
		return loadPrefString(context, key, null);
	}

	/**
	 * load String,support default value
	 */
	public static String loadPrefString(Context context, String key, String defaultValue) {
		// The helper is looked up again on every call instead of being held in a field, which
		// keeps this class free of any Context reference.
		SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance(context);
		return prefs.getString(key, defaultValue);
	}

	/**
	 * load String list
	 */
	public static Set<String> loadPrefStringSet(Context context, String key, Set<String> defaultValue) {
		SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance(context);
		return prefs.getStringSet(key, defaultValue);
	}

	/**
	 * save String list
	 */
	public static void savePrefStringSet(Context context, String key, Set<String> strings) {
		SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance(context);
		prefs.savePrefStringSet(key, strings);
	}

	/**
	 * save String list in safe
	 */
	public static void safeSavePrefStringSet(Context context, String key, Set<String> strings) {
		SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance(context);
		// Takes the same arguments as savePrefStringSet; the only difference is that it calls the
		// helper's safeSavePrefStringSet, so any distinct behaviour is defined there.
		prefs.safeSavePrefStringSet(key, strings);
	}

	/**
	 * save String
	 */
	public static void savePrefString(Context context, String key, String value) {
		SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance(context);
		prefs.savePrefString(key, value);
	}

	/**
	 * remove String
	 */
	public static void removePrefString(Context context, String key) {
		SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance(context);
		// Only the key is passed on; no value type is checked here before removal.
		prefs.remove(key);
	}

	/**
	 * load int
	 */
	public static int loadPrefInt(Context context, String key, int defaultValue) {
		SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance(context);
		return prefs.getInt(key, defaultValue);
	}

	/**
	 * save int
	 */
	public static void savePrefInt(Context context, String key, int value) {
		SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance(context);
		prefs.savePrefInt(key, value);
	}

	/**
	 * load long
	 */
	public static long loadPrefLong(Context context, String key, long defaultValue) {
		SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance(context);
		return prefs.getLong(key, defaultValue);
	}

	/**
	 * save long
	 */
	public static void savePrefLong(Context context, String key, long value) {
		SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance(context);
		prefs.savePrefLong(key, value);
	}

	/**
	 * load float
	 */
	public static float loadPrefFloat(Context context, String key, float defaultValue) {
		SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance(context);
		return prefs.getFloat(key, defaultValue);
	}

	/**
	 * save float
	 */
	public static void savePrefFloat(Context context, String key, float value) {
		SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance(context);
		prefs.savePrefFloat(key, value);
	}

	/**
	 * load boolean
	 */
	public static boolean loadPrefBoolean(Context context, String key, boolean defaultValue) {
		SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance(context);
		// Booleans are read through the helper's loadPrefBoolean, unlike the other types, which go
		// through get-style helper methods.
		return prefs.loadPrefBoolean(key, defaultValue);
	}

	/**
	 * save boolean
	 */
	public static void savePrefBoolean(Context context, String key, boolean value) {
		SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance(context);
		prefs.savePrefBoolean(key, value);
	}

}
