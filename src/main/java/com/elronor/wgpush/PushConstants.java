/*
 * Collects keys for the main push service and several vendor push channels as constants. APP_KEY
 * and MESSAGE_SECRET are chosen once, when the class first initializes, by asking
 * AppConfig.isWsxcWorldApk about the app context, so WgApp.app must be set before either is read,
 * and the choice never changes afterwards.
 */
package com.elronor.wgpush;

import com.draterex.dragon.AppConfig;
import com.elronor.wgcommon.WgApp;

public class PushConstants {

    //公共
    public static final String APP_KEY = AppConfig.isWsxcWorldApk(WgApp.app.getApp()) ? "YOUR_WORLD_APP_KEY" : "YOUR_APP_KEY";
    public static final String MESSAGE_SECRET = AppConfig.isWsxcWorldApk(WgApp.app.getApp()) ? "YOUR_WORLD_MESSAGE_SECRET" : "YOUR_MESSAGE_SECRET";

    //小米
    public static final String MI_ID ="YOUR_MI_APP_ID";
    public static final String MI_KEY = "YOUR_MI_APP_KEY";
    public static final String MI_SECRET = "YOUR_MI_APP_SECRET";

    //魅族
    public static final String MEI_ZU_ID ="YOUR_MEIZU_APP_ID";
    public static final String MEI_ZU_KEY = "YOUR_MEIZU_APP_KEY";
    public static final String MEI_ZU_SECRET = "YOUR_MEIZU_APP_SECRET";

    //OPPO
    public static final String OPPO_ID ="YOUR_OPPO_APP_ID";
    public static final String OPPO_KEY = "YOUR_OPPO_APP_KEY";
    public static final String OPPO_SECRET = "YOUR_OPPO_APP_SECRET";
    public static final String OPPO_MASTER_SECRET = "YOUR_OPPO_MASTER_SECRET";

    //华为
    public static final String HW_ID ="YOUR_HW_APP_ID";
    public static final String HW_SECRET = "YOUR_HW_APP_SECRET";

    //vivo
    public static final String VIVO_ID ="YOUR_VIVO_APP_ID";
    public static final String VIVO_KEY = "YOUR_VIVO_APP_KEY";
    public static final String VIVO_SECRET = "YOUR_VIVO_APP_SECRET";

    //通用
    public static final String CHANNEL = "wego";
    public static final String APP_MASTER_SECRET = "YOUR_APP_MASTER_SECRET";


}
