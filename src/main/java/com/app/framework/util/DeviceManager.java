/*
 * Converts dp to pixels, rounding to nearest: 10dp at density 1.5 gives 15.
 */
package com.app.framework.util;

import android.content.Context;

public class DeviceManager {
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
