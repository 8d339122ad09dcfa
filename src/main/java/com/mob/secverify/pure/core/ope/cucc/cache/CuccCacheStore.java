/*
 * Static accessors over the shared prefs for two separate caches: cu_cache_info with cu-id for
 * CuccOperator, and wocu_cache_info with xw-id for XiaowoOperator. Cache-info setters remove the
 * key on null or empty input, and getters turn a missing value into an empty string.
 */
package com.mob.secverify.pure.core.ope.cucc.cache;

import android.text.TextUtils;

import com.mob.secverify.pure.util.PrefCache;

public class CuccCacheStore extends PrefCache {

    public static String getCuCacheInfo() {
        String cacheInfo = prefs.getString("cu_cache_info");
        if (TextUtils.isEmpty(cacheInfo)) {
            cacheInfo = "";
        }
        return cacheInfo;
    }

    public static void setCuCacheInfo(String info) {
        if (TextUtils.isEmpty(info)) {
            prefs.remove("cu_cache_info");
        } else {
            prefs.putString("cu_cache_info", info);
        }
    }

    public static void setWoCuCacheInfo(String info) {
        if (TextUtils.isEmpty(info)) {
            prefs.remove("wocu_cache_info");
        } else {
            prefs.putString("wocu_cache_info", info);
        }
    }

    public static String getWoCuCacheInfo() {
        String cacheInfo = prefs.getString("wocu_cache_info");
        if (TextUtils.isEmpty(cacheInfo)) {
            cacheInfo = "";
        }
        return cacheInfo;
    }

    public static void setXwId(String id) {
        prefs.putString("xw-id", id);
    }

    public static String getXwId() {
        return prefs.getString("xw-id");
    }

    public static void setCuId(String id) {
        prefs.putString("cu-id", id);
    }

    /**
     * The id accessors store and return values without normalizing them, so callers check them
     * with TextUtils.isEmpty before comparing.
     */
    public static String getCuId() {
        return prefs.getString("cu-id");
    }

}
