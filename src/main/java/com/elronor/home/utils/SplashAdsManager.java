/*
 * Keeps the splash ad config and a per-day display counter in preferences and decides whether the
 * splash ad may show. The config is stored as JSON through GsonUtils, while the counter is a
 * separate BannerBean stored with fastjson that holds a show count and a last show time.
 * jumpSplashAds allows a show only when a first banner exists and today's count is below the
 * config's times limit. addSplashShowTimes must be called after each show to advance the counter.
 * A stored load time and the config's interval are exposed for the caller to pace reloading.
 */
package com.elronor.home.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.home.model.bean.BannerBean;
import com.elronor.wgcommon.WgApp;

import java.util.Calendar;

/**
 * @Desc: 开屏广告管理类
 **/
public class SplashAdsManager {

    private static final String SPLASH_ADS_KEY = "splash_ads_bean";
    private static final String SPLASH_ADS_SHOW_INFO = "splash_ads_show_info";
    private static final String SPLASH_ADS_LAST_LOAD_TIME = "splash_ads_last_load_time";

    private SplashAdsManager() {

    }

    public static SplashAdsManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    public void saveSplashAds(BannerBean bannerBean) {
        // A null bean stores an empty string, which getSplashAds reads back as null.
        String beanJson = bannerBean == null ? "" : GsonUtils.toJson(bannerBean);
        PrefsUtils.savePrefString(WgApp.app.getApp(), SPLASH_ADS_KEY, beanJson);
    }

    public BannerBean getSplashAds() {
        String beanJson = PrefsUtils.loadPrefString(WgApp.app.getApp(), SPLASH_ADS_KEY);
        return !TextUtils.isEmpty(beanJson) ? GsonUtils.parseJSON(beanJson, BannerBean.class) : null;
    }

    public void jumpSplashAds(JumpSplashAdsCallBack callBack) {
        try {
            BannerBean bannerBean = getSplashAds();
            // E.g. with a limit of 3 and two shows today, 2 < 3 gives true; after a third
            // addSplashShowTimes, 3 < 3 gives false. Any exception reports false.
            callBack.canJumpSplashAds(bannerBean != null && bannerBean.bannerList != null && bannerBean.bannerList.size() > 0
                    && bannerBean.bannerList.get(0) != null
                    && loadSplashShowInfo().getTimes() < bannerBean.getTimes());
        } catch (Exception e) {
            e.printStackTrace();
            callBack.canJumpSplashAds(false);
        }
    }

    public interface JumpSplashAdsCallBack {
        void canJumpSplashAds(boolean jump);
    }

    public BannerBean loadSplashShowInfo() {
        // Missing or empty info yields a new BannerBean instead of null.
        String str = PrefsUtils.loadPrefString(WgApp.app.getApp(), SPLASH_ADS_SHOW_INFO, "");
        if (TextUtils.isEmpty(str)) {
            return new BannerBean();
        }
        BannerBean bannerBean = JSON.parseObject(str, BannerBean.class);
        if (bannerBean == null) {
            return new BannerBean();
        }
        // 不是今天展示的，重置展示次数
        if (!lastShowTimeIsToday(bannerBean.getLastShowTime())) {
            // The reset is written back so later reads start from zero.
            bannerBean.setTimes(0);
            PrefsUtils.savePrefString(WgApp.app.getApp(), SPLASH_ADS_SHOW_INFO, JSON.toJSONString(bannerBean));
        }

        return bannerBean;
    }

    public void addSplashShowTimes() {
        BannerBean bannerBean = loadSplashShowInfo();
        // A count from a past day is already 0 after loadSplashShowInfo, and this branch restarts
        // the day at 1.
        if (lastShowTimeIsToday(bannerBean.getLastShowTime())) {
            bannerBean.setTimes(bannerBean.getTimes() + 1);
        } else {
            bannerBean.setTimes(1);
        }
        // Stamping the time now is what makes the next call count as today.
        bannerBean.setLastShowTime(System.currentTimeMillis());

        PrefsUtils.savePrefString(WgApp.app.getApp(), SPLASH_ADS_SHOW_INFO, JSON.toJSONString(bannerBean));
    }

    /**
     * Compares year and day of year in the default time zone, and both must match. Day 40 of two
     * different years gives false, as does a time of 0 on any later day.
     */
    public boolean lastShowTimeIsToday(long time) {
        Calendar cal = Calendar.getInstance();
        Calendar lastShowCal = Calendar.getInstance();
        lastShowCal.setTimeInMillis(time);

        boolean flag = cal.get(Calendar.YEAR) == lastShowCal.get(Calendar.YEAR);
        if (flag) {
            flag = cal.get(Calendar.DAY_OF_YEAR) - lastShowCal.get(Calendar.DAY_OF_YEAR) == 0;
        }

        return flag;
    }

    /**
     * The interval stored in the config, or 0 when no config is saved.
     */
    public long getSplashAdsLoadIntervalTime() {
        BannerBean bannerBean = getInstance().getSplashAds();
        return bannerBean != null ? bannerBean.getIntervalMinutes() : 0L;
    }

    /**
     * Returns 0 when no load time has ever been saved.
     */
    public long getSplashAdsLastLoadTime() {
        return PrefsUtils.loadPrefLong(WgApp.app.getApp(), SPLASH_ADS_LAST_LOAD_TIME, 0L);
    }

    public void saveSplashAdsLoadTime() {
        PrefsUtils.savePrefLong(WgApp.app.getApp(), SPLASH_ADS_LAST_LOAD_TIME, System.currentTimeMillis());
    }

    /**
     * The holder creates the single instance only when getInstance is first called.
     */
    private static class SingleTonHolder {
        private static final SplashAdsManager INSTANCE = new SplashAdsManager();
    }
}
