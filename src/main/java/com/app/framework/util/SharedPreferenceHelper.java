/*
 * Lazily created singleton over the private SharedPreferences file "draterex". Typed getters
 * return the given default when a key is absent. Setters write through apply(), except
 * safeSavePrefStringSet, which uses commit(). The preferences object is kept in a static field set
 * only by the private constructor. getInstance is synchronized so concurrent first calls create
 * one instance.
 */
package com.app.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharedPreferenceHelper {
    private static final String SP_FILE_NAME = "draterex";
    private static SharedPreferenceHelper sharedPrefHelper;

    private static SharedPreferences sharedPreferences;
    //单例模式,防止多次获得对象
    public synchronized static SharedPreferenceHelper getInstance(Context context) {
        // Only the first caller's context opens the file; contexts passed later are ignored.
        if (sharedPrefHelper == null) {
            sharedPrefHelper = new SharedPreferenceHelper(context);
        }
        return sharedPrefHelper;
    }
    //获取 SharedPreferences 全局控制的 config 类
    private SharedPreferenceHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(SP_FILE_NAME, context.MODE_PRIVATE);
    }
    public String getString(String key, final String pDefault) {
        return sharedPreferences.getString(key, pDefault);
    }

    /**
     * Returns pDefault when the key is absent.
     */
    public Set<String> getStringSet(String key, Set<String> pDefault) {
        return sharedPreferences.getStringSet(key, pDefault);
    }

    /**
     * apply() changes the in-memory values immediately and writes to disk asynchronously, so reads
     * right after see the new value before the write finishes.
     */
    public void savePrefString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void savePrefStringSet(String key, Set<String> value) {
        sharedPreferences.edit().putStringSet(key, value).apply();
    }

    /**
     * Unlike savePrefStringSet, commit() blocks the calling thread until the write reaches disk.
     * Its boolean success result is not returned to the caller.
     */
    public void safeSavePrefStringSet (String key, Set<String> value) {
        sharedPreferences.edit().putStringSet(key, value).commit();
    }

    public void remove(final String key) {
        sharedPreferences.edit().remove(key).apply();
    }

    public int getInt(String key, int pDefault) {
        return sharedPreferences.getInt(key, pDefault);
    }

    public void savePrefInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long pDefault) {
        return sharedPreferences.getLong(key, pDefault);
    }

    public void savePrefLong(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public float getFloat(String key, float pDefault) {
        return sharedPreferences.getFloat(key, pDefault);
    }

    public void savePrefFloat(String key, float value) {
        sharedPreferences.edit().putFloat(key, value).apply();
    }

    public boolean loadPrefBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public void savePrefBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

}
