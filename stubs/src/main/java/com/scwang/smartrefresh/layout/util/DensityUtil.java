// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout.util.DensityUtil): dp / px conversion
// with the screen density of the device.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /** dp to px, rounded. */
    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * density());
    }

    /** px to dp. */
    public static float px2dp(int pxValue) {
        return pxValue / density();
    }
}
