/*
 * Reads the SWITCH_SHARE_BM preference through the application instance, returning true when it
 * was never saved.
 */
package com.draterex.dragon.utils;

import android.content.Context;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.DragonApplication;

public class SpUtils {

    public static boolean getBmShareCheck(){
        Context application = DragonApplication.getInstance();
        return PrefsUtils.loadPrefBoolean(application,"SWITCH_SHARE_BM", true);
    }

}
