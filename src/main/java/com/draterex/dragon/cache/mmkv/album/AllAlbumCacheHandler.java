/*
 * Index of recently used albums, kept as a JSON list of album id and last-use time under one key
 * in the MMKV store named key_all_album_id. Each updateAlbumGoods call parses the list, refreshes
 * or appends the album, evicts the oldest album once there are more than 800 by clearing that
 * album's own store, and writes the list back.
 */
package com.draterex.dragon.cache.mmkv.album;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 使用MMKV 全进程(单个id)作为 相册id 的列表管理
 */
public class AllAlbumCacheHandler extends CacheKVHandler {

    public static String KEY_ALL_ALBUM_DATA = "key_all_album_data";
    public static String KEY_ALBUM_DATA_GOODS = "key_all_album_id";

    public AllAlbumCacheHandler() {
        super(KEY_ALBUM_DATA_GOODS);
    }

    /**
     * An album already in the list only gets a new timestamp; an unknown id is appended with the
     * current time.
     */
    public boolean updateAlbumGoods(String ablumID) {
        String datas = get(KEY_ALL_ALBUM_DATA);
        List<AlbumCacheBean> cacheBeans = null;

        boolean isAlbumSave = false;
        if (!TextUtils.isEmpty(datas)) {
            // 解析缓存数据
            Type type = new TypeToken<List<AlbumCacheBean>>() {
            }.getType();
            // Nothing stored means no parsing, which leaves cacheBeans null so an empty list is
            // created below.
            cacheBeans = GsonFactory.getSingletonGson().fromJson(datas, type);
        }

        if (cacheBeans != null) {
            for (int i = 0; i < cacheBeans.size(); i++) {
                if (cacheBeans.get(i).key.equals(ablumID)) {
                    isAlbumSave = true;
                    //　更新相册时间戳
                    cacheBeans.get(i).time = System.currentTimeMillis();
                    break;
                }
            }
        } else {
            cacheBeans = new ArrayList<>();
        }

        // 如果云相册id没有存在list 里面　，则添加进去
        if (!isAlbumSave) {
            AlbumCacheBean albumCacheBean = new AlbumCacheBean(ablumID, System.currentTimeMillis());
            cacheBeans.add(albumCacheBean);
        }

        // 进行排序 && 删除最后一个
        if (cacheBeans.size() > 800) {
            // Sorting newest first puts the oldest album last, and this call adds at most one
            // entry. For example, 800 stored plus a new id gives 801: the oldest is dropped and
            // its store cleared, leaving 800.
            Collections.sort(cacheBeans, new Comparator<AlbumCacheBean>() {
                @Override
                public int compare(AlbumCacheBean o1, AlbumCacheBean o2) {
                    return Long.compare(o2.time, o1.time);
                }
            });

            // 并且清除比较旧云相册记录
            AlbumCacheBean removeAlbum = cacheBeans.remove(cacheBeans.size() - 1);

            // 清除多余的云相册记录
            new AlbumCacheHandler(removeAlbum.key).remove();
        }

        // 保存到mmkv仓库
        boolean isUpdate = update(KEY_ALL_ALBUM_DATA, GsonFactory.getSingletonGson().toJson(cacheBeans));
        return isUpdate;
    }


    public static class AlbumCacheBean {
        public String key;
        public Long time;

        public AlbumCacheBean(String s, Long time) {
            key = s;
            this.time = time;
        }
    }
}
