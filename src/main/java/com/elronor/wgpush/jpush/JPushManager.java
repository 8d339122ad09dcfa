package com.elronor.wgpush.jpush;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;

/**
 * The app's side of JPush: starts the client, binds the logged-in shop as the device's alias and
 * gives the registration id.
 */
public class JPushManager {
    /** Sequence number JPush returns with the alias results. */
    private static final int ALIAS_SEQUENCE = 1;

    private static class Holder {
        private static final JPushManager INSTANCE = new JPushManager();
    }

    public static JPushManager getInstance() {
        return Holder.INSTANCE;
    }

    private static Context context() {
        return WgApp.app.getApp().getApplicationContext();
    }

    public static void init() {
        JPushInterface.init(context());
    }

    /** Binds the current shop id as alias; nothing when logged out. */
    public void setAlias() {
        String shopId = WgUser.getUser().getShopId();
        if (!TextUtils.isEmpty(shopId)) {
            JPushInterface.setAlias(context(), ALIAS_SEQUENCE, shopId);
        }
    }

    public void deleteAlias() {
        JPushInterface.deleteAlias(context(), ALIAS_SEQUENCE);
    }

    public void resumePush() {
        JPushInterface.resumePush(context());
    }

    public String getRegistrationID() {
        return JPushInterface.getRegistrationID(context());
    }
}
