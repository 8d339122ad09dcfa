/*
 * Album-style store whose MMKV id is the fixed key_h5_cache.
 */
package com.draterex.dragon.cache.mmkv.album;

/**
 * cache H5  或者其它　的中间缓存
 */
public class H5CacheHandler extends CacheKVHandler {
    public static String KEY_H5_CACHE = "key_h5_cache";

    public H5CacheHandler() {
        super(KEY_H5_CACHE);
    }
}
