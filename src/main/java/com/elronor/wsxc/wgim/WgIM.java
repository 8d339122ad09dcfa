/*
 * Static facade over the WgImManager singleton in which each call simply forwards to it. The login
 * and logout outcomes only reach the log and never the caller, since these methods take no
 * callback and return nothing.
 */
package com.elronor.wsxc.wgim;

import com.app.framework.log.NLog;
import com.tencent.imsdk.v2.V2TIMCallback;

/**
 * IM 的静态入口：初始化、登录、登出和当前 IM 用户 id。
 */
public class WgIM {

    private static final String TAG = "WgIM";

    public static void init() {
        WgImManager.getInstance().imInit();
    }

    /**
     * 登录 IM（已登录时直接成功），结果只记日志
     */
    public static void login() {
        WgImManager.getInstance().login(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // Success is logged at error level too, so both outcomes show up in the same
                // error-level log output.
                NLog.e(TAG, "IM login success");
            }

            @Override
            public void onError(int code, String desc) {
                NLog.e(TAG, "IM login error code-" + code + "-desc-" + desc);
            }
        });
    }

    public static void logout() {
        WgImManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                NLog.e(TAG, "IM logout success");
            }

            @Override
            public void onError(int code, String desc) {
                NLog.e(TAG, "IM logout error code-" + code + "-desc-" + desc);
            }
        });
    }

    /**
     * 当前登录 IM 的用户 id，未登录时为 SDK 返回的值（通常为空）
     */
    public static String getImId() {
        // Reads whatever the manager reports at the moment of the call; nothing is cached here.
        return WgImManager.getInstance().getLoginUser();
    }
}
