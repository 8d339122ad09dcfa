/*
 * Suppresses repeated taps on the same view. isFastDoubleClick returns true when the same view id
 * was accepted less than timeInterval ms ago; otherwise it records this tap as the new reference.
 * The state is static and shared by every view.
 */
package com.draterex.dragon.utils;

import android.view.View;

/**
 * 防止 Android中View的抖动，避免快速点击时闪现两个界面
 */

public final class SingleClickUtil {
    private static long mLastClickTime;
    private static int mLastClickViewId;

    /**
     * 是不是快速点击
     *
     * @return 是返回 true，不是返回 false
     */
    public static boolean isFastDoubleClick(View view, long timeInterval) {
        int viewId = view.getId();
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        // Example with the default 1000 ms: taps at 0 and 600 ms on one view give true. A tap on a
        // different view is accepted and becomes the new reference.
        if (Math.abs(timeD) < timeInterval && viewId == mLastClickViewId) {
            return true;
        } else {
            mLastClickTime = time;
            mLastClickViewId = viewId;
            return false;
        }
    }

    /**
     * 是不是快速点击
     *
     * @return 是返回 true，不是返回 false
     */
    public static boolean isFastDoubleClick(View view) {
        return isFastDoubleClick(view, 1000);
    }
}
