/*
 * Writes share log messages through two Logger fields, one for batch sharing and one for single
 * sharing, each traced to its own file under the app's log directory. init prepares both loggers;
 * batchLog and singleLog also create their logger on first use if init has not run yet.
 */
package com.elronor.share.batch.log;

import com.app.framework.log.Logger;
import com.app.framework.log.NLog;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;

public class ShareLog {
    /**
     * Both paths are computed once, when the class loads, from the app's log directory.
     */
    public static String BATCH_SHARE_LOG_PATCH = FileUtil.getAppDir(DirType.log) + "/batch_share.log";
    public static String SINGLE_SHARE_LOG_PATCH = FileUtil.getAppDir(DirType.log) + "/single_share.log";
    private static Logger logger;
    private static Logger singleLogger;

    public static void init() {
        if (logger == null) {
            logger = Logger.getLogger(null);
        }
        // Called on every init call, even when the logger already exists, whereas batchLog traces
        // only when it creates the logger.
        logger.trace(3, BATCH_SHARE_LOG_PATCH);

        if (singleLogger == null) {
            singleLogger = Logger.getLogger(null);
        }
        singleLogger.trace(3, SINGLE_SHARE_LOG_PATCH);
    }

    public static void batchLog(String flag, String message) {
        if (logger == null) {
            logger = Logger.getLogger(null);
            logger.trace(3, BATCH_SHARE_LOG_PATCH);
        }
        logger.e("批量分享BatchShare-" + flag, message);
    }

    public static void singleLog(String flag, String message) {
        if (singleLogger == null) {
            singleLogger = Logger.getLogger(null);
            singleLogger.trace(3, SINGLE_SHARE_LOG_PATCH);
        }

        // Unlike batchLog, which passes the message as it is, this passes it through
        // NLog.buildWholeMessage first.
        singleLogger.e("单个分享SingleShare-" + flag, NLog.buildWholeMessage(message, new Object()));
    }
}
