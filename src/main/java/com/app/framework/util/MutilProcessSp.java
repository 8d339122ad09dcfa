/*
 * Lazily created singleton over one SharedPreferences file opened with MODE_MULTI_PROCESS. Typed
 * getters return the given default when a key is absent, and setters write through apply(). The
 * preferences object sits in a static field that only the private constructor sets. getInstance is
 * synchronized so concurrent first calls still build a single instance.
 */
package com.app.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MutilProcessSp {
    private static final String SP_FILE_NAME = "draterex_muti";
    private static MutilProcessSp sharedPrefHelper;

    private static SharedPreferences sharedPreferences;
    //单例模式,防止多次获得对象
    public synchronized static MutilProcessSp getInstance(Context context) {
        // Only the context from the first call opens the file; contexts passed on later calls are
        // ignored.
        if (sharedPrefHelper == null) {
            sharedPrefHelper = new MutilProcessSp(context);
        }
        return sharedPrefHelper;
    }
    //获取 SharedPreferences 全局控制的 config 类
    private MutilProcessSp(Context context) {
        sharedPreferences = context.getSharedPreferences(SP_FILE_NAME, context.MODE_MULTI_PROCESS);
    }
    public String getString(String key, final String pDefault) {
        return sharedPreferences.getString(key, pDefault);
    }
    /**
     * apply() updates the in-memory values at once and writes the file asynchronously, so an
     * immediate read sees the new value while the disk write may still be pending.
     */
    public void savePrefString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * Removing a missing key leaves the file unchanged; a later get then returns the caller's
     * default.
     */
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
