/*
 * Holds one shared push manager, created lazily on the first getInstance call. At creation it
 * records whether the user is logged in, read through WgUser.isLogin. Its working call,
 * getRegistrationId, asks JPush for this device's registration ID using the application context.
 */
package com.elronor.wgpush.umpush;

import android.content.Context;

import androidx.activity.ComponentActivity;

import cn.jpush.android.api.JPushInterface;

import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;

public class UMPushManager {
    private static final String TAG = UMPushManager.class.getSimpleName();
    private boolean mIsEnablePush = false;
    private boolean mIsLogin = false;

    private UMPushManager() {
        // Login state is read once, when the holder class loads on the first getInstance call, not
        // on each later use.
        mIsLogin = WgUser.isLogin();
    }

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and thread-safely the first time this nested
     * class is touched.
     */
    private static class SingleTonHolder {
        private static final UMPushManager INSTANCE = new UMPushManager();
    }

    public static UMPushManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    public String getRegistrationId() {
        // Uses the application context, so the call does not depend on any activity's lifetime.
        return JPushInterface.getRegistrationID(WgApp.app.getApp().getApplicationContext());
    }


    public static void init(Context context) {
    }

    private static void registerDevicePush(Context context) {
    }

    public void onAppStart() {
    }

    private void disableUmengPush() {
    }

    public static void addAlias(String uid) {
    }

    public static void deleteAlias(String uid) {
    }

    private void enableUmengPush() {
    }

    public void setTags(ComponentActivity activity) {
    }

    public void setLogin(boolean login) {
    }

}
