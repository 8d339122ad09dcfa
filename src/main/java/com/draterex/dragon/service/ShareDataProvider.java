/*
 * Singleton holding the state that the share flow and the automatic-paste service exchange. The
 * pending share config is stored as a JSON string in the preferences, with the empty string
 * meaning none, and is parsed again on each read. The accessibility-running flag is a preferences
 * boolean too. The WeChat page names seen are kept only in memory, each with the time it was last
 * seen.
 */
package com.draterex.dragon.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.share.ShareAppConfigData;
import com.elronor.wgcommon.WgApp;

import java.util.HashMap;
import java.util.Map;

/**
 * State shared between the share flow and the automatic-paste service: the pending Moments share
 * (text, count, type; kept in the preferences so the service process sees it), the share channel
 * name and the WeChat pages seen.
 */
public class ShareDataProvider {

    private static final String PREF_SHARE_CONFIG = "pref_share_app_config_data";
    private static final String PREF_ACCESSIBILITY_RUNNING = "pref_accessibility_running";

    private static final ShareDataProvider sInstance = new ShareDataProvider();

    /** 是否开启了自启动 */
    public boolean isAutoStart;
    /** 当前分享渠道(用于统计) */
    public String shareChannel = "";

    private String mWxCurrentClassName;
    private final Map<String, Long> mWxCurrentClassNameMap = new HashMap<>();

    private ShareDataProvider() {
    }

    public static ShareDataProvider getInstance() {
        return sInstance;
    }

    private Context context() {
        return WgApp.app.getApp();
    }

    public synchronized ShareAppConfigData getShareConfigData() {
        String json = PrefsUtils.loadPrefString(context(), PREF_SHARE_CONFIG, "");
        // Both setShareConfigData(null) and deleteShareConfig store the empty string, which reads
        // back as null here.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, ShareAppConfigData.class);
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void setShareConfigData(ShareAppConfigData data) {
        PrefsUtils.savePrefString(context(), PREF_SHARE_CONFIG, data == null ? "" : JSON.toJSONString(data));
    }

    public synchronized void deleteShareConfig() {
        PrefsUtils.savePrefString(context(), PREF_SHARE_CONFIG, "");
    }

    public String getWxCurrentClassName() {
        return mWxCurrentClassName;
    }

    /**
     * 记录微信当前的页面
     */
    public synchronized void setWxCurrentClassName(String className) {
        mWxCurrentClassName = className;
        // An empty name becomes the current page but is not added to the map; a name seen again
        // only refreshes its time.
        if (!TextUtils.isEmpty(className)) {
            mWxCurrentClassNameMap.put(className, System.currentTimeMillis());
        }
    }

    public synchronized boolean hasSeenWxClass(String className) {
        // Only the presence of a name is checked; the stored times are not read here, and names
        // stay in the map until clearWxCurrentClassNameMap.
        return className != null && mWxCurrentClassNameMap.containsKey(className);
    }

    public synchronized void clearWxCurrentClassNameMap() {
        mWxCurrentClassNameMap.clear();
    }

    /**
     * 无障碍服务是否在运行(由服务在连接/断开时设置)
     */
    public boolean getAccessibilityRunning() {
        // Defaults to false when never written.
        return PrefsUtils.loadPrefBoolean(context(), PREF_ACCESSIBILITY_RUNNING, false);
    }

    public void setAccessibilityRunning(boolean running) {
        PrefsUtils.savePrefBoolean(context(), PREF_ACCESSIBILITY_RUNNING, running);
    }
}
