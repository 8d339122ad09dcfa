/*
 * Shared MMKV helpers for the cache handlers. Subclasses assign mmkv, and for album stores
 * mAlbumId, in their constructors before any helper runs.
 */
package com.draterex.dragon.cache.mmkv.album;

import com.tencent.mmkv.MMKV;

public class BaseKVHandler {
    public static String SHOP_ID = "shopId";
    protected MMKV mmkv;
    protected String mAlbumId;
    private AllAlbumCacheHandler mAllAlbumCacheHandler;

    public boolean update(String key, String data) {
        return mmkv.encode(key, data);
    }

    public boolean update(String key, long data) {
        return mmkv.encode(key, data);
    }

    /**
     * Creates the album index handler on first use, then records mAlbumId in it with the current
     * time.
     */
    public boolean updateCacheDataTime() {
        if (mAllAlbumCacheHandler == null) {
            mAllAlbumCacheHandler = new AllAlbumCacheHandler();
        }
        return mAllAlbumCacheHandler.updateAlbumGoods(mAlbumId);
    }
    public boolean find(String data) {
        return mmkv.containsKey(data);
    }

    public void clear() {
        // Clears every key of this store, skipping the call when allKeys returns null.
        if (mmkv.allKeys() != null) {
            mmkv.clearAll();
        }
    }

    public void delete(String key) {
        mmkv.removeValueForKey(key);
    }


    public String get(String key) {
        return mmkv.decodeString(key);
    }

}
