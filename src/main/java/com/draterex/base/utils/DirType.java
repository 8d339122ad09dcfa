/*
 * Lists the app's folder kinds. Each kind has a one-based number from its declaration order, and
 * for the two download folders the name gets the stored DirChange hour as a suffix.
 */
package com.draterex.base.utils;

import android.text.TextUtils;

import com.app.framework.log.NLog;

/**
 * 文件夹类型
 */

public enum DirType {

    /**
     * 文件夹类型,顺序和value请勿动
     * 数值从1开始，1代表第一个，2代表第二个，以此叠加
     */
    root, log, rnLog, wsxcImage, cache, crash, app, wsxcVideo, downloadWSXC, downloadFile, newTempSave, camera, appInfo, tempSave, tempUpload,
     cacheVideo, mmkv, wsxcshare, sync, tempLog;

    /**
     * 获取value 方法
     */
    public int value() {
        // Adds one to the zero-based position, so root gives 1 and tempLog gives 20; reordering
        // constants changes these numbers.
        return ordinal() + 1;
    }

    @Override
    public String toString() {

        NLog.e("DirChange","name  --" + super.toString());

        String pre = DirChange.getDirChangePre();
        if (!TextUtils.isEmpty(pre)) {
            String newName = null;
            // With a stored value of "480000", downloadWSXC becomes "downloadWSXC480000".
            if ("downloadWSXC".equals(super.toString())) {
                newName = "downloadWSXC" + pre;
            } else if ("downloadFile".equals(super.toString())) {
                newName = "downloadFile" + pre;
            }
            if (newName != null) {
                NLog.e("DirChange","new dir --" + newName);
                return newName;
            }

        }
        // Other constants, or an empty stored value, keep their declared name.
        return super.toString();
    }
}
