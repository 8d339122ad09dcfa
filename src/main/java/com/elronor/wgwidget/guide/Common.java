package com.elronor.wgwidget.guide;

import android.graphics.Rect;
import android.view.View;

public class Common {
    /** The view's bounds on the screen, moved left by offsetX and up by offsetY. */
    public static Rect getViewAbsRectOnScreen(View view, int offsetX, int offsetY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
        rect.offset(-offsetX, -offsetY);
        return rect;
    }
}
