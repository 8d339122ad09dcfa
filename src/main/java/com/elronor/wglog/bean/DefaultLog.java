/*
 * Snapshots device, network, app and user details once at construction, so each event carries the
 * environment it was raised in. Values come from Build, the app context in WgApp.app and the
 * current WgUser, so both must be ready before any instance is made.
 */
package com.elronor.wglog.bean;

import android.os.Build;

import com.draterex.base.utils.ContextUtils;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.NetworkUtils;
import com.elronor.wguser.WgUser;

/**
 * Describe : 公共日志
 */
public class DefaultLog extends BaseLog {

    /**
     * These empty-string defaults are overwritten by the constructor with whatever the helpers
     * return.
     */
    public String deviceId ="";
    public String ip = "";
    public String manufacture;//设备生产商
    public String model;//设备型号 BRAND + BOARD + DEVICE + MODEL
    public String networkType;//网络状态
    public String osVersion;//系统版本
    public String appVersion;//app版本
    public String albumId;//商家 shop id
    public String sdkVersion="1.0.0";

    public DefaultLog() {
        deviceId = ContextUtils.getDeviceId(WgApp.app.getApp());
        ip = NetworkUtils.getOutNetIP(0);
        manufacture = Build.MANUFACTURER;
        // Four Build fields joined by single spaces, e.g. brand A, board B, device C and model D
        // give "A B C D".
        model = Build.BRAND + " " + Build.BOARD + " " + Build.DEVICE + " " + Build.MODEL;
        networkType = NetworkUtils.getNetworkState(WgApp.app.getApp());
        osVersion = Build.VERSION.RELEASE;
        appVersion = ContextUtils.getAppVersion(WgApp.app.getApp());
        albumId = WgUser.getUser().getShopId();
    }
}
