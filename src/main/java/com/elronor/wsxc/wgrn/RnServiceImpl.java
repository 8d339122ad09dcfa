/*
 * Implements IRnService by forwarding React Native calls to the static WgRn entry point and
 * instant-messaging calls to WgIM, and keeps no state of its own.
 */
package com.elronor.wsxc.wgrn;

import android.app.Activity;
import android.content.Context;

import com.draterex.dragon.activity.base.BaseActivity;
import com.elronor.shadow.service.IRnService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wsxc.wgim.WgIM;

import java.util.HashMap;

public class RnServiceImpl implements IRnService {
    @Override
    public void init() {
        WgRn.init();
    }

    @Override
    public void imInit() {
        WgIM.init();
    }

    @Override
    public void open(Context context, String routeName, HashMap<String, String> params) {
        WgRn.open(context, routeName, params);
    }

    @Override
    public void open(Context context, String routeName) {
        WgRn.open(context, routeName);
    }

    /**
     * Without a caller context, the page opens from the top activity on BaseActivity's stack. If
     * there is none, it falls back to the application context, and WgReactActivity.start then adds
     * FLAG_ACTIVITY_NEW_TASK.
     */
    @Override
    public void open(String routeName, HashMap<String, String> params) {
        Activity activity = BaseActivity.topActivity();
        if (activity != null) {
            open(activity, routeName, params);
        } else {
            open(WgApp.app.getApp(), routeName, params);
        }
    }

    @Override
    public void openSessionDetail(Context context, String shopId) {
        WgRn.openSessionDetail(context, shopId);
    }

    @Override
    public void rnLog(String tag, String log) {
        WgRn.rnLog(tag, log);
    }

    @Override
    public void rnLog(String tag, String log, boolean log2File) {
        // With log2File false, the message goes only to RnLogManager's in-memory list.
        WgRn.rnLog(tag, log, log2File);
    }

    @Override
    public void preRender(Activity activity) {
        WgRn.preRender(activity);
    }

    @Override
    public void imLogin() {
        WgIM.login();
    }

    @Override
    public void imLogout() {
        WgIM.logout();
    }
}
