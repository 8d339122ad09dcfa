/*
 * Keeps a cache, in static fields and in preferences keyed by shop id, of the first album moment,
 * the friend list, the banner URL and base64 head and banner images. init schedules one idle-time
 * pass that loads cached data on background executors, then requests fresh moments and friends.
 * Each network result is posted to LiveBusCenter under DYNAMIC_DATA_CACHE or FRIEND_DATA_CACHE,
 * and a copy is written back to preferences off the callback thread. The getters fall back to
 * preferences when a field is empty. clearCache drops the moment, friend and banner URL entries
 * for the current shop.
 */
package com.elronor.home;

import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.lb.event.lbbus.core.LiveBusCenter;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.model.DynamicRepo;
import com.elronor.home.model.TrackUtils;
import com.elronor.home.model.bean.DynamicBean;
import com.elronor.home.model.bean.FriendBean;
import com.elronor.home.model.bean.ImageUrlCacheBean;
import com.elronor.home.utils.HomeUtils;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ImageSplitter;
import com.elronor.wguser.WgUser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import wego.wgcommon.AppExecutors;

/**
 * 相册动态缓存以及动态请求初始化
 * 先用缓存，加载到新数据时同步更新缓存
 */

public class WgDynamic {
    /**
     * These double as LiveBusCenter event keys and, prefixed by the shop id, as preference keys;
     * for example shop id 42 stores moments under "42DYNAMIC_DATA_CACHE".
     */
    public static final String DYNAMIC_DATA_CACHE = "DYNAMIC_DATA_CACHE";
    public static final String FRIEND_DATA_CACHE = "FRIEND_DATA_CACHE";
    /**
     * HAS_BANNER keys the plain banner URL string, while HAS_BANNER_BASE and HEAD_ICON_BASE key
     * JSON of an ImageUrlCacheBean pairing a URL with its base64 image.
     */
    public static final String HAS_BANNER = "HAS_BANNER";
    public static final String HAS_BANNER_BASE = "HAS_BANNER_BASE";
    public static final String HEAD_ICON_BASE = "HEAD_ICON_BASE";
    public static final String HIDE_SHIMMER_VIEW = "HIDE_SHIMMER_VIEW";

    //初始化动态以及关注请求；
    public static void init() {
        // The idle handler returns false on every path, so the MessageQueue runs it once when the
        // thread next goes idle and then removes it; init must be called on a thread that has a
        // Looper.
        Looper.myQueue().addIdleHandler(() -> {
            LiveBusCenter.get().init(WgApp.app.getApp());
            String shopId = WgUser.getUser().getShopId();
            // With no shop id, both events are still posted, with null, and no cache or network
            // work starts.
            if (TextUtils.isEmpty(shopId)) {
                //未登录
                LiveBusCenter.get().post(DYNAMIC_DATA_CACHE, null);
                LiveBusCenter.get().post(FRIEND_DATA_CACHE, null);
                return false;
            }
            String dynamicCacheKey = shopId + DYNAMIC_DATA_CACHE;
            String friendCacheKey = shopId + FRIEND_DATA_CACHE;
            AppExecutors.autoExecute(() -> {
                try {
                    String friendCacheData = PrefsUtils.loadPrefString(WgApp.app.getApp(), friendCacheKey);
                    // bannerUrl is loaded before initHeadAndBannerData runs, because that method
                    // compares the stored banner entry against it.
                    bannerUrl = PrefsUtils.loadPrefString(WgApp.app.getApp(), shopId + HAS_BANNER);
                    if (!TextUtils.isEmpty(friendCacheData)) {
                        cacheFriend = GsonUtils.parseJSON(friendCacheData, FriendBean.class);
                    }
                    initHeadAndBannerData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // The moments cache is read in a separate task, so cacheDynamic may still be null when
            // other code asks for it; getCacheDynamicData then reads preferences itself.
            AppExecutors.autoExecute(() -> {
                try {
                    String dynamicCacheData = PrefsUtils.loadPrefString(WgApp.app.getApp(), dynamicCacheKey);
                    if (!TextUtils.isEmpty(dynamicCacheData)) {
                        cacheDynamic = GsonUtils.parseJSON(dynamicCacheData, DynamicBean.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            DynamicRepo dynamicRepo = new DynamicRepo();
            // Filter choices saved under these preference keys, false when absent, are passed to
            // getMoments.
            boolean isSelectMine = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "DYNAMIC_IS_LOAD_MINE_GOODS", false);
            boolean isSelectAll = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "DYNAMIC_IS_LOAD_ALL_STAR", false);
            dynamicRepo.getMoments("", 0, isSelectAll, isSelectMine, false, new HttpObserver<DynamicBean>("/portal/api/v3/album/albumMoments") {
                @Override
                protected void onFailure(ApiException e) {
                    // On failure, listeners get null and the page-view track is recorded as empty
                    // with a count of zero.
                    LiveBusCenter.get().post(DYNAMIC_DATA_CACHE, null);
                    TrackUtils.storeDynamicPvTrack("相册动态", true, 0);
                }

                @Override
                protected void onSuccess(DynamicBean result) {
                    LiveBusCenter.get().post(DYNAMIC_DATA_CACHE, result);
                    // The track marks the result empty when it, its items or the item list is null
                    // or empty, and reports the album's commodity count, or zero when result or
                    // album is null.
                    TrackUtils.storeDynamicPvTrack("相册动态", (result == null || result.items == null || result.items.isEmpty()), result == null || result.album == null ? 0 : result.album.myCommidityCount);
                    // The banner update and cache write run on an executor, so the bitmap wait
                    // below stays off the thread that delivered onSuccess.
                    AppExecutors.autoExecute(() -> {
                        try {
                            if (result != null && result.album != null && !TextUtils.isEmpty(result.album.banner)) {
                                WgUser.getUser().setBanner(result.album.banner);
                            }
                            // The cache is written only when the response has at least two items,
                            // and it then keeps just the first one, so the stored JSON holds a
                            // single moment.
                            if (result != null && result.items.size() > 1) {
                                // 只缓存第一条动态及其首图
                                List<GoodsListBean> goodsListBeans = new ArrayList<>();
                                GoodsListBean goodsListBean = result.items.get(0);
                                if (goodsListBean.getImgs() != null && !goodsListBean.getImgs().isEmpty()) {
                                    // The latch blocks this executor thread until the bitmap
                                    // callback has stored the base64 first image and sizes, so the
                                    // JSON saved below includes them.
                                    CountDownLatch countDownLatch = new CountDownLatch(1);
                                    Shadow.getService(IDynamicService.class).getBitmapFromCache(goodsListBean.getImgs().get(0), false, bitmap -> {
                                        goodsListBean.cacheBase64Image = ImageSplitter.bitmapToBase64(bitmap);
                                        initCacheSize(goodsListBean, bitmap);
                                        countDownLatch.countDown();
                                    });
                                    countDownLatch.await();
                                }
                                goodsListBeans.add(goodsListBean);
                                // Replacing the list contents in place makes the serialized result
                                // hold only the first item.
                                result.items.clear();
                                result.items.addAll(goodsListBeans);
                                PrefsUtils.savePrefString(WgApp.app.getApp(), dynamicCacheKey, GsonUtils.toJson(result));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            });
            dynamicRepo.friendList(new HttpObserver<FriendBean>("/portal/api/v3/album/friendsList") {
                @Override
                protected void onFailure(ApiException e) {
                    LiveBusCenter.get().post(FRIEND_DATA_CACHE, null);
                }

                @Override
                protected void onSuccess(FriendBean result) {
                    LiveBusCenter.get().post(FRIEND_DATA_CACHE, result);
                    AppExecutors.autoExecute(() -> {
                        try {
                            // One latch count per friend; each icon loads in its own task and the
                            // JSON is saved only after every task has counted down, so it reflects
                            // what loadIcon set. An empty list saves at once.
                            CountDownLatch countDownLatch = new CountDownLatch(result.friendList.size());
                            for (FriendBean.Friend friend : result.friendList) {
                                AppExecutors.autoExecute(() -> {
                                    friend.loadIcon();
                                    countDownLatch.countDown();
                                });
                            }
                            countDownLatch.await();
                            PrefsUtils.savePrefString(WgApp.app.getApp(), friendCacheKey, GsonUtils.toJson(result));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            });
            return false;
        });
    }

    /**
     * Fits the first image into a cell that is a third of the screen width minus 94 dp wide and
     * twice that plus 4 dp tall, then takes 1 dp off each side. Example: with a 1080 px screen and
     * dip2px giving 282, 12 and 3 px, itemWidth is 266 and itemHeight 544. An 800x400 image gets
     * height 272 (above 266) and width 544, stored as 541x269, while a 1000x400 image's 217 is
     * raised to 266, stored as 541x263. Nothing is set when the switch is off or the bitmap is
     * null.
     */
    private static void initCacheSize(GoodsListBean goodsListBean, Bitmap bitmap) {
        if (!NodeConfig.isDynamicCacheOpen()) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        try {
            int screenWidth = HomeUtils.getScreenWidth(null);
            int itemWidth = (screenWidth - HomeUtils.dip2px(null, 94)) / 3;
            int itemHeight = itemWidth * 2 + HomeUtils.dip2px(null, 4);
            int widthDiffer = HomeUtils.dip2px(null, 1);
            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();
            float resultWidth = itemHeight;
            float resultHeight;
            if (imageWidth > imageHeight) {
                float currentHeight = itemHeight * ((float) imageHeight / imageWidth);
                if ((int) currentHeight <= itemWidth) {
                    resultHeight = itemWidth;
                } else {
                    resultHeight = currentHeight;
                }
            } else if (imageWidth < imageHeight) {
                float currentWidth = itemHeight / ((float) imageHeight / imageWidth);
                if ((int) currentWidth <= itemWidth) {
                    resultWidth = itemWidth;
                } else {
                    resultWidth = currentWidth;
                }
                resultHeight = itemHeight;
            } else {
                resultHeight = itemHeight;
            }
            goodsListBean.singleImageWidth = resultWidth - widthDiffer;
            goodsListBean.singleImageHeight = resultHeight - widthDiffer;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initHeadAndBannerData() {
        if (!NodeConfig.isDynamicCacheOpen()) {
            return;
        }
        try {
            // The head entry is refreshed only when its URL differs from the current avatar URL;
            // the new URL is set at once, but the base64 and the preference write happen later in
            // the bitmap callback.
            String headKey = WgUser.getUser().getShopId() + HEAD_ICON_BASE;
            String headData = PrefsUtils.loadPrefString(WgApp.app.getApp(), headKey);
            if (TextUtils.isEmpty(headData)) {
                headCacheBean = new ImageUrlCacheBean();
            } else {
                headCacheBean = GsonUtils.parseJSON(headData, ImageUrlCacheBean.class);
            }
            if (headCacheBean != null && !headCacheBean.getUrl().equals(WgUser.getUser().getAvatarUrl())) {
                headCacheBean.setUrl(WgUser.getUser().getAvatarUrl());
                Shadow.getService(IDynamicService.class).getBitmapFromCache(headCacheBean.getUrl(), false, bitmap -> {
                    headCacheBean.setBase64(ImageSplitter.bitmapToBase64(bitmap));
                    PrefsUtils.savePrefString(WgApp.app.getApp(), headKey, GsonUtils.toJson(headCacheBean));
                });
            }
            // The banner entry follows the same rule, compared against bannerUrl.
            String bannerKey = WgUser.getUser().getShopId() + HAS_BANNER_BASE;
            String bannerData = PrefsUtils.loadPrefString(WgApp.app.getApp(), bannerKey);

            if (TextUtils.isEmpty(bannerData)) {
                bannerCacheBean = new ImageUrlCacheBean();
            } else {
                bannerCacheBean = GsonUtils.parseJSON(bannerData, ImageUrlCacheBean.class);
            }
            if (bannerCacheBean != null && !bannerCacheBean.getUrl().equals(bannerUrl)) {
                bannerCacheBean.setUrl(bannerUrl);
                Shadow.getService(IDynamicService.class).getBitmapFromCache(bannerCacheBean.getUrl(), false, bitmap -> {
                    bannerCacheBean.setBase64(ImageSplitter.bitmapToBase64(bitmap));
                    PrefsUtils.savePrefString(WgApp.app.getApp(), bannerKey, GsonUtils.toJson(bannerCacheBean));
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the init tasks and the getters; a null or empty field makes the matching getter
     * read preferences.
     */
    public static ImageUrlCacheBean headCacheBean;
    public static ImageUrlCacheBean bannerCacheBean;
    public static DynamicBean cacheDynamic;
    public static FriendBean cacheFriend;
    public static String bannerUrl;

    /**
     * Returns the in-memory entry, or else parses the current shop's preference entry and keeps
     * it; null when nothing is stored.
     */
    public static ImageUrlCacheBean getHeadCacheBean() {
        if (headCacheBean != null) {
            return headCacheBean;
        }
        String headKey = WgUser.getUser().getShopId() + HEAD_ICON_BASE;
        String headData = PrefsUtils.loadPrefString(WgApp.app.getApp(), headKey);

        if (TextUtils.isEmpty(headData)) {
            return null;
        }
        headCacheBean = GsonUtils.parseJSON(headData, ImageUrlCacheBean.class);
        return headCacheBean;
    }

    /**
     * Same lazy load as getHeadCacheBean, for the banner entry.
     */
    public static ImageUrlCacheBean getBannerCacheBean() {
        if (bannerCacheBean != null) {
            return bannerCacheBean;
        }
        String bannerKey = WgUser.getUser().getShopId() + HAS_BANNER_BASE;
        String bannerData = PrefsUtils.loadPrefString(WgApp.app.getApp(), bannerKey);

        if (TextUtils.isEmpty(bannerData)) {
            return null;
        }
        bannerCacheBean = GsonUtils.parseJSON(bannerData, ImageUrlCacheBean.class);
        return bannerCacheBean;
    }

    /**
     * A set field wins; otherwise the preference JSON is parsed and kept, and null means no
     * moments are stored.
     */
    public static DynamicBean getCacheDynamicData() {
        if (cacheDynamic != null) {
            return cacheDynamic;
        }
        String dynamicCacheKey = WgUser.getUser().getShopId() + DYNAMIC_DATA_CACHE;
        String dynamicCacheData = PrefsUtils.loadPrefString(WgApp.app.getApp(), dynamicCacheKey);
        if (!TextUtils.isEmpty(dynamicCacheData)) {
            cacheDynamic = GsonUtils.parseJSON(dynamicCacheData, DynamicBean.class);
            return cacheDynamic;
        }
        return null;
    }

    public static FriendBean getCacheFriendData() {
        // Unlike the other getters, a set field is discarded, so each call rereads and reparses
        // the preference JSON, returning null when none is stored.
        if (cacheFriend != null) {
            cacheFriend = null;
        }
        String friendCacheKey = WgUser.getUser().getShopId() + FRIEND_DATA_CACHE;
        String friendCacheData = PrefsUtils.loadPrefString(WgApp.app.getApp(), friendCacheKey);
        if (!TextUtils.isEmpty(friendCacheData)) {
            cacheFriend = GsonUtils.parseJSON(friendCacheData, FriendBean.class);
            return cacheFriend;
        }
        return null;
    }

    public static String getBannerUrl() {
        // Only a non-empty value is reused; an empty or absent preference value is returned but
        // reread on the next call.
        if (!TextUtils.isEmpty(bannerUrl)) {
            return bannerUrl;
        }
        return bannerUrl = PrefsUtils.loadPrefString(WgApp.app.getApp(), WgUser.getUser().getShopId() + HAS_BANNER);
    }

    /**
     * Resets the moment, friend and banner URL fields and removes their entries for the current
     * shop id; the head and banner image entries and fields stay as they are.
     */
    public static void clearCache() {
        cacheFriend = null;
        cacheDynamic = null;
        bannerUrl = null;
        PrefsUtils.removePrefString(WgApp.app.getApp(), WgUser.getUser().getShopId() + HAS_BANNER);
        PrefsUtils.removePrefString(WgApp.app.getApp(), WgUser.getUser().getShopId() + FRIEND_DATA_CACHE);
        PrefsUtils.removePrefString(WgApp.app.getApp(), WgUser.getUser().getShopId() + DYNAMIC_DATA_CACHE);
    }
}
