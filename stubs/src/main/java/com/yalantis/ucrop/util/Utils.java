// Stand-in for com.yalantis.ucrop.util.Utils of the PictureSelector-era uCrop library: dp conversion and
// the tap guards the app uses to drop repeated taps (each guard keeps its own last-tap time).
package com.yalantis.ucrop.util;

import android.content.Context;
import android.os.SystemClock;

public class Utils {
    private static long lastClickTime;
    private static long lastClickTime2;
    private static long lastCheckTime;

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** True when the previous call was less than 800 ms ago (a repeated tap to ignore). */
    public static synchronized boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        boolean fast = time - lastClickTime < 800;
        lastClickTime = time;
        return fast;
    }

    /** Same guard with its own clock and a 500 ms window, for taps inside a list. */
    public static synchronized boolean isFastDoubleClick2() {
        long time = SystemClock.elapsedRealtime();
        boolean fast = time - lastClickTime2 < 500;
        lastClickTime2 = time;
        return fast;
    }

    /** True when the previous call was less than 300 ms ago: the second tap of a double tap. */
    public static synchronized boolean isFastDoubleCheck() {
        long time = SystemClock.elapsedRealtime();
        boolean fast = time - lastCheckTime < 300;
        lastCheckTime = time;
        return fast;
    }
}
