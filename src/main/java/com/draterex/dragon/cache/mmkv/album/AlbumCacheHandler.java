/*
 * Per-album key-value store that keeps goods data, a goods timestamp, extra share data and
 * H5-supplied entries in the MMKV instance named by the album id.
 */
package com.draterex.dragon.cache.mmkv.album;

import com.app.framework.log.NLog;

/**
 * 图片操作记录、时间戳 的处理类
 * id = 云相册id
 */
public class AlbumCacheHandler extends CacheKVHandler {
    public String TAG = AlbumCacheHandler.class.getSimpleName();
    public static String KEY_ALBUM_DATA_GOODS = "key_album_data_goods";
    public static String KEY_ALBUM_DATA_TIME = "key_album_data_time";
    public static String KEY_ALBUM_DATA_OTHER = "key_album_data_other";

    public AlbumCacheHandler(String albumID) {
        super(albumID);
    }

    /**
     * Runs three steps in order: save the goods data, register this album in the shared album
     * index (which may evict the oldest album's store), then stamp the goods time in milliseconds;
     * the results are only logged.
     */
    public void updateAlbumGoods(String data) {
        boolean isUpdate = update(KEY_ALBUM_DATA_GOODS, data);
        NLog.e(TAG, "KEY_ALBUM_DATA_GOODS:" + isUpdate);
        boolean isUpdate1 = updateCacheDataTime();
        NLog.e(TAG, "updateCacheDataTime:" + isUpdate1);

        boolean isUpdateGoodsTime = updateGoodsTime(System.currentTimeMillis());
        NLog.e(TAG, "updateGoodsTime:" + isUpdateGoodsTime);
    }

    /**
     * @param key  h5 返回过来的  key
     * @param data　H5 例如 mArViewInfo 反序列化后的json 数据
     */
    public void updateH5Cache(String key, String data) {
        // Writes into the same store as the fixed keys, so an H5 key equal to one of them
        // overwrites that entry.
        update(key, data);
    }

    /**
     * 其它信息 多张 分享　截图文件路径　
     *
     * @param data
     */
    public void updateShareOther(String data) {
        update(KEY_ALBUM_DATA_OTHER, data);

    }

    public boolean updateGoodsTime(long time) {
        return update(KEY_ALBUM_DATA_TIME, time);
    }


    public String getAlbumGoods() {
        return get(KEY_ALBUM_DATA_GOODS);
    }

    public long getAlbumGoodsTime() {
        // Returns 0 when no goods time has been stored yet.
        return mmkv.decodeLong(KEY_ALBUM_DATA_TIME, 0);
    }

    public String getAlbumOther() {
        return get(KEY_ALBUM_DATA_OTHER);
    }

    public void remove() {
        clear();
    }
}
