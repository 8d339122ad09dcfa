/*
 * Wraps analytics, crash and share SDK startup in two static steps. preInit passes the application
 * context, app key and channel. init turns off SDK logging, sets pa_timeout_time to 2000, and
 * attaches a fixed custom string to crash reports. It then initialises for a phone device with the
 * push message secret and obtains the share API. The singleton holds no state.
 */
package com.draterex.base;

import android.content.Context;
import android.os.Bundle;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMShareAPI;
import com.umeng.umcrash.UMCrash;
import com.umeng.umcrash.UMCrashCallback;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgpush.PushConstants;

public class UmengManager {

    private static Object LOCK = new Object();
    private static UmengManager singleton;

    private UmengManager() {

    }

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads that both saw null from creating two instances.
     */
    public static UmengManager getInstance() {
        if (singleton == null) {
            synchronized (LOCK) {
                if (singleton == null) {
                    singleton = new UmengManager();
                }
            }
        }
        return singleton;
    }

    public static void preInit() {
        UMConfigure.preInit(WgApp.app.getApp(), PushConstants.APP_KEY, "appchannel");
    }

    public static void init(Context context) {
        UMConfigure.setLogEnabled(false);
        Bundle bundle = new Bundle();
        bundle.putLong("pa_timeout_time", 2000L);
        UMCrash.initConfig(bundle);
        UMCrash.registerUMCrashCallback(new UMCrashCallback() {
            @Override
            public String onCallback() {
                // 卡顿时搜集的自定义字段
                return "卡顿时register的自定义内容字符串";
            }
        });
        UMConfigure.init(context, PushConstants.APP_KEY, "appchannel", UMConfigure.DEVICE_TYPE_PHONE, PushConstants.MESSAGE_SECRET);
        UMShareAPI.get(context);
    }

}
