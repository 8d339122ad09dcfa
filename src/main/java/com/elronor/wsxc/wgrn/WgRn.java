package com.elronor.wsxc.wgrn;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.app.framework.log.Logger;
import com.app.framework.log.NLog;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.elronor.wsxc.wgrn.manager.RnPreRenderManager;

import java.util.HashMap;

/**
 * description: wg react机制入口
 */

public class WgRn {

    /**
     * 跳转页
     *
     * @param context   context
     * @param routeName 路由名称
     * @param params    参数
     */
    public static void open(Context context, String routeName, HashMap<String, String> params) {
        WgReactActivity.start(context, routeName, params);
    }

    /**
     * 跳转页
     *
     * @param context   context
     * @param routeName 路由名称
     */
    public static void open(Context context, String routeName) {
        // Null params mean no "params" extra is sent.
        open(context, routeName, null);
    }

    /**
     * 打开某店铺聊天页面
     *
     * @param context context
     * @param shopId  店铺Id
     */
    public static void openSessionDetail(Context context, String shopId) {
        HashMap<String, String> param = new HashMap<>();
        // An empty shopId leaves the map empty, and start() then omits the params extra entirely.
        if (!TextUtils.isEmpty(shopId)) {
            param.put("shopId", shopId);
        }
        open(context, "SessionDetail", param);
    }

    /**
     * rn日志记录
     *
     * @param className 类名
     * @param log     日志内容
     */
    public static void rnLog(String className, String log) {
        // Defaults to writing the entry to the log file as well.
        rnLog(className, log, true);
    }

    /**
     * rn日志记录
     *
     * @param className 类名
     * @param log      日志内容
     * @param isSave    是否需要保存到本地
     */
    public static void rnLog(String className, String log, boolean isSave) {
        try {
            if (isSave) {
                // The logger is created on the first saved entry and reused afterwards.
                if (logger == null) {
                    logger = Logger.getLogger(null);
                }
                // Runs on every saved entry and points output at rn_log.log in the app log
                // directory.
                logger.trace(3, FileUtil.getAppDir(DirType.log) + "/rn_log.log");
                logger.e("@RN_LOG_" + className, NLog.buildWholeMessage(log, new Object()));
            }
            // Always kept in memory. However, an exception in file logging above skips this too,
            // and the exception is only printed.
            RnLogManager.getInstance().traceLog(className, log);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 预加载ReactNative
     *
     * @param activity activity
     */
    public static void preRender(Activity activity) {
        RnPreRenderManager.getInstance().init(activity);
    }

    private static Logger logger;

    public static void init() {

    }
}
