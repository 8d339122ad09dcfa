/*
 * Keeps one process-wide LiveCache instance in memory and mirrors it as a single JSON string in
 * preferences under KEY_LIVE_CACHE. get() loads that string lazily, once, and afterwards returns
 * only the in-memory copy. The static setters go through obtain(), which creates an empty instance
 * when there is none, change one field and then call save(), which rewrites the whole JSON.
 * Getters never create an instance and fall back to null, 0 or false when nothing is cached.
 * clear() drops both copies and marks the cache as loaded, so later reads see null until a setter
 * runs.
 */
package com.wg.live.service.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.framework.util.PrefsUtils;
import com.elronor.wgcommon.WgApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播缓存：当前直播间信息、摄像头与镜像设置、清晰度和美颜 / 滤镜效果。
 * 整个对象以 JSON 存在偏好设置里，跨进程重启仍可读到；get() 在从未写入或 clear() 之后返回 null。
 */
public class LiveCache {

    private static final String KEY_LIVE_CACHE = "KEY_LIVE_CACHE";

    /**
     * In-memory copy shared by every static accessor; it is null when nothing is cached or after
     * clear().
     */
    private static LiveCache sCache;
    /**
     * True once a load has been attempted or clear() has run; get() reads preferences only while
     * it is false, so the stored JSON is parsed at most once per process.
     */
    private static boolean sLoaded;

    public String liveId;
    public String groupId;
    public String imId;
    public String pushUrl;
    public String title;
    public String banner;
    public boolean privateLive;
    public Boolean fontCamera;
    public boolean frontCameraMirror;
    public int quality;
    public LiveConfigImageQuality imageQuality;
    public boolean goodStartRecord;
    /**
     * Effect lists keyed by group; the accessors below still treat a null map as having no lists.
     */
    public Map<String, List<BeautyConfigEntity>> effects = new HashMap<>();

    /**
     * 推流按钮最近一次点击时间，只在内存中
     */
    private static long pushBtnClickTime;

    public static synchronized LiveCache get() {
        if (!sLoaded) {
            sLoaded = true;
            Context context = context();
            // Without an application context nothing is read, yet sLoaded stays true, so this
            // get() and later ones return null until a setter creates an instance.
            String json = context == null ? null : PrefsUtils.loadPrefString(context, KEY_LIVE_CACHE, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    // A string that fails to parse is logged and treated the same as no cache.
                    sCache = JSON.parseObject(json, LiveCache.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    sCache = null;
                }
            }
        }
        return sCache;
    }

    public static synchronized void clear() {
        sCache = null;
        // Marking the cache as loaded stops the next get() from reading preferences again, so it
        // returns null until a setter calls obtain().
        sLoaded = true;
        Context context = context();
        if (context != null) {
            PrefsUtils.removePrefString(context, KEY_LIVE_CACHE);
        }
    }

    private static Context context() {
        return WgApp.app == null ? null : WgApp.app.getApp();
    }

    /**
     * Used only by setters; the new instance lives in sCache and reaches preferences only when
     * save() runs.
     */
    private static synchronized LiveCache obtain() {
        LiveCache cache = get();
        if (cache == null) {
            cache = new LiveCache();
            sCache = cache;
        }
        return cache;
    }

    private static synchronized void save() {
        Context context = context();
        // Skipped when there is no context or no instance; in that case the change stays in memory
        // only.
        if (context != null && sCache != null) {
            PrefsUtils.savePrefString(context, KEY_LIVE_CACHE, JSON.toJSONString(sCache));
        }
    }

    public static String getLiveId() {
        LiveCache cache = get();
        return cache == null ? null : cache.liveId;
    }

    /**
     * Every setter follows the same order, obtain() and then save(), so each single-field change
     * rewrites the whole serialized object.
     */
    public static void setLiveId(String liveId) {
        obtain().liveId = liveId;
        save();
    }

    public static void setGroupId(String groupId) {
        obtain().groupId = groupId;
        save();
    }

    public static void setImId(String imId) {
        obtain().imId = imId;
        save();
    }

    public static void setPushUrl(String pushUrl) {
        obtain().pushUrl = pushUrl;
        save();
    }

    public static String getTitle() {
        LiveCache cache = get();
        return cache == null ? null : cache.title;
    }

    public static void setTitle(String title) {
        obtain().title = title;
        save();
    }

    public static String getBanner() {
        LiveCache cache = get();
        return cache == null ? null : cache.banner;
    }

    public static void setBanner(String banner) {
        obtain().banner = banner;
        save();
    }

    public static void setPrivateLive(boolean privateLive) {
        obtain().privateLive = privateLive;
        save();
    }

    /**
     * 是否使用前置摄像头；从未设置时为 null
     */
    public static Boolean isFontCamera() {
        LiveCache cache = get();
        return cache == null ? null : cache.fontCamera;
    }

    /**
     * 同 isFontCamera，保留 null 表示未设置，由调用方按默认前置处理
     */
    public static Boolean isFontCameraDefaultTrue() {
        return isFontCamera();
    }

    public static void setFontCamera(boolean fontCamera) {
        obtain().fontCamera = fontCamera;
        save();
    }

    /**
     * 前置摄像头镜像开关，未设置时为 false（与没有缓存时推流编码镜像的默认一致）
     */
    public static boolean isFrontCameraMirror() {
        LiveCache cache = get();
        return cache != null && cache.frontCameraMirror;
    }

    public static void setFrontCameraMirror(boolean mirror) {
        obtain().frontCameraMirror = mirror;
        save();
    }

    public static int getQuality() {
        LiveCache cache = get();
        // Returns 0 both when there is no cache and when no quality was ever set.
        return cache == null ? 0 : cache.quality;
    }

    public static void setQuality(int quality) {
        obtain().quality = quality;
        save();
    }

    public static LiveConfigImageQuality getImageQuality() {
        LiveCache cache = get();
        return cache == null ? null : cache.imageQuality;
    }

    public static void setImageQuality(LiveConfigImageQuality imageQuality) {
        obtain().imageQuality = imageQuality;
        save();
    }

    public static boolean isGoodStartRecord() {
        LiveCache cache = get();
        return cache != null && cache.goodStartRecord;
    }

    public static void setGoodStartRecord(boolean goodStartRecord) {
        obtain().goodStartRecord = goodStartRecord;
        save();
    }

    public static long getPushBtnRecentlyClickTime() {
        return pushBtnClickTime;
    }

    public static void setPushBtnCurrentClickTime(long time) {
        pushBtnClickTime = time;
    }

    /**
     * 缓存一组效果（LIVE_CACHE_PRE / LIVE_CACHE_BEAUTY / LIVE_CACHE_FILTER）
     */
    public static void cacheEffect(String key, List<BeautyConfigEntity> list) {
        // Replaces any earlier list under the same key; the list reference itself is stored and
        // serialized at once.
        LiveCache cache = obtain();
        if (cache.effects == null) {
            cache.effects = new HashMap<>();
        }
        cache.effects.put(key, list);
        save();
    }

    public static List<BeautyConfigEntity> getCacheEffect(String key) {
        LiveCache cache = get();
        if (cache == null || cache.effects == null) {
            return null;
        }
        return cache.effects.get(key);
    }

    /**
     * 一组效果中当前选中的那一项，没有时为 null
     */
    public static BeautyConfigEntity getCurrentEffect(String key) {
        // Returns the first checked entry and skips null entries. For example, with A unchecked
        // and both B and C checked, the result is B. It also returns null when the key has no
        // list.
        List<BeautyConfigEntity> list = getCacheEffect(key);
        if (list == null) {
            return null;
        }
        for (BeautyConfigEntity entity : list) {
            if (entity != null && entity.check) {
                return entity;
            }
        }
        return null;
    }
}
