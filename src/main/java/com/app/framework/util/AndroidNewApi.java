/*
 * Wraps Android calls whose newer forms need a minimum API level. Each wrapper checks
 * Build.VERSION.SDK_INT at runtime and falls back to the older call below that level. The StatFs
 * helpers return long values on either path.
 */
package com.app.framework.util;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.StatFs;
import android.view.View;

public class AndroidNewApi {

    /**
     * True when the running SDK is at or above level, e.g. 18 on an SDK 18 device.
     */
    public static boolean IsSDKLevelAbove(int level) {
        if (Build.VERSION.SDK_INT >= level) {
            return true;
        }
        return false;
    }

    public static long  getBlockSizeLong(StatFs stats) {
        long size = 0;
        // Below API 18 the int block size is widened to long, so callers get one type either way.
        if (IsSDKLevelAbove(18)) {
            size = stats.getBlockSizeLong();
        } else {
            size = stats.getBlockSize();
        }
        return size;
    }

    public static long  getAvailableBlocks(StatFs stats) {
        long size = 0;
        if (IsSDKLevelAbove(18)) {
            size = stats.getAvailableBlocksLong();
        } else {
            size = stats.getAvailableBlocks();
        }
        return size;
    }



    /**
     * API 16 以下使用方法 setBackgroundDrawable
     * API 16 及以上使用方法 setBackground
     */
    public static void setBackground(View view, Drawable drawable) {
        if (IsSDKLevelAbove(16)) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

}
