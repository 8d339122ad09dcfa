/*
 * Lets a repair action run once per clock hour and stores the hour it ran, which DirType appends
 * to some folder names.
 */
package com.draterex.base.utils;

import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.wgcommon.WgApp;

public class DirChange {

    public static final String DIR_CHANGE_PRE = "DIR_CHANGE_PRE";

    public static void dirChange () {
        // Dividing milliseconds by 3,600,000 gives whole hours since the epoch, for example
        // 7,200,000 ms gives 2.
        long preMinute = System.currentTimeMillis() / 60 / 60 / 1000;
        String newPreMinute = preMinute +"";
        String orgStr = PrefsUtils.loadPrefString(WgApp.app.getApp(), DIR_CHANGE_PRE);

        // A stored value equal to the current hour means the action already ran this hour.
        if (!TextUtils.isEmpty(orgStr) && orgStr.equals(newPreMinute)) {
            ToastUtils.showShort("1个小时内只能修复一次");
        } else {
            PrefsUtils.savePrefString(WgApp.app.getApp(), DIR_CHANGE_PRE, newPreMinute);
            ToastUtils.showShort("修复成功");
        }
    }

    public static String getDirChangePre() {
        return PrefsUtils.loadPrefString(WgApp.app.getApp(), DIR_CHANGE_PRE);
    }

}
