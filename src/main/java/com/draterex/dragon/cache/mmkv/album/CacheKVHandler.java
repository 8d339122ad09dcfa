/*
 * Opens the MMKV store whose id is the given album id.
 */
package com.draterex.dragon.cache.mmkv.album;

import com.tencent.mmkv.MMKV;
import com.elronor.wgcommon.WgApp;

/**
 * 按照 云相册 分仓存取
 */
public class CacheKVHandler extends BaseKVHandler {
    public CacheKVHandler(String albumID) {
        mAlbumId = albumID;
        // If opening throws, MMKV is initialized with the application context and opening is
        // retried once, with no further guard.
        try {
            mmkv = MMKV.mmkvWithID(albumID);
        } catch (Exception e) {
            MMKV.initialize(WgApp.app.getApp());
            mmkv = MMKV.mmkvWithID(albumID);
            e.printStackTrace();
        }
    }
}
