package com.elronor.jigsaw.utils;

import android.content.Context;

/**
 * Size conversions of the jigsaw/poster views.
 */
public class ScreenUtils {

    /**
     * dp to whole pixels, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
