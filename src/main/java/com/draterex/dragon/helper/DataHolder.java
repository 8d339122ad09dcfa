/*
 * Process-wide singleton that passes objects between callers by string key and holds them only
 * weakly, so the collector may reclaim them before they are read. setData replaces any earlier
 * entry for the key. getData removes the entry on the first read, so a second read of the same key
 * returns null.
 */
package com.draterex.dragon.helper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/*
 *  DataHolder - 使用弱引用保存数据, 获取数据时自动清除
 */
public class DataHolder {

    public static final String PICTURE_PREW_DATA = "picture_prew_data";

    //通讯传递数据key值
    public static final String PICTURE_PREW_IMAGE_VIDEO_DATA = "picture_prew_image_video_data";


    private static volatile DataHolder instance;

    /**
     * Plain HashMap with no locking; only instance creation is synchronized.
     */
    private Map<String, WeakReference<Object>> dataList = new HashMap<>();

    public static DataHolder getInstance() {
        if (instance == null) {
            synchronized (DataHolder.class) {
                if (instance == null) {
                    instance = new DataHolder();
                }
            }
        }
        return instance;
    }

    public void setData(String key, Object data) {
        WeakReference<Object> dataWeakReference = new WeakReference<>(data);
        dataList.put(key, dataWeakReference);
    }

    public Object getData(String key) {
        WeakReference<Object> dataWeakReference = dataList.get(key);
        if (dataWeakReference != null) {
            Object data = dataWeakReference.get();
            // The entry is removed even when its referent was already collected.
            dataList.remove(key);
            return data;
        }
        return null;
    }

}
