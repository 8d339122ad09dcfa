package com.draterex.dragon;

import android.content.Context;

import com.elronor.wguser.WgUser;

/**
 * Build-wide settings of the app: release flag, WeChat ids, login state and home-page mode.
 * The WeChat ids are placeholders like the ones InitUtil passes to the share SDK; the real values
 * belong to the build configuration.
 */
public class AppConfig {

    /**
     * Release build: hides the developer host/test switches and uses the release hosts.
     */
    public static boolean RELEASE = true;

    /**
     * 日志上传状态: 0 未请求, 1 待上传, 2 上传中, 3 上传完成
     */
    public static int logUploadStatus = 0;

    /**
     * Debug only (RELEASE false): log in with TEST_TOKEN, set from the developer screen.
     */
    public static boolean IS_TEST_TOKEN = false;
    public static String TEST_TOKEN = "";

    /**
     * 小程序原始id
     */
    public static final String MINI_APP_ID = "YOUR_MINI_APP_ID";

    /**
     * 微信支付使用的appid
     */
    public static final String WX_APP_PAY_ID = "YOUR_WX_APP_ID";

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    private static final String WORLD_WX_APP_ID = "YOUR_WORLD_WX_APP_ID";
    private static final String WORLD_WX_APP_SECRET = "YOUR_WORLD_WX_APP_SECRET";

    /**
     * 服务端分配的应用id, 与服务端返回的不一致时退出登录
     */
    private static final String APP_ID = "YOUR_APP_ID";

    /**
     * 国际版包名前缀
     */
    private static final String WORLD_PACKAGE = "com.draterex.world";

    public static String get_WX_APP_ID() {
        return isWorld() ? WORLD_WX_APP_ID : WX_APP_ID;
    }

    public static String get_WX_APP_SECRET() {
        return isWorld() ? WORLD_WX_APP_SECRET : WX_APP_SECRET;
    }

    public static String getAppId() {
        return APP_ID;
    }

    /**
     * 已登录(保存了token和店铺id)时启动自动登录
     */
    public static boolean isAutoLogin() {
        return WgUser.isLogin();
    }

    /**
     * 首页使用原生页面(MainActivity)，否则使用H5首页(WebviewActivity)
     */
    public static boolean jumpToNative() {
        return true;
    }

    /**
     * 是否是国际版安装包
     */
    public static boolean isWsxcWorldApk(Context context) {
        return context != null && context.getPackageName() != null
                && context.getPackageName().startsWith(WORLD_PACKAGE);
    }

    private static boolean isWorld() {
        DragonApplication app = DragonApplication.getInstance();
        return isWsxcWorldApk(app);
    }
}
