package com.draterex.dragon.utils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.elronor.wgcommon.WgApp;

/**
 * Sizes in pixels for the app's display: dp values, dimension resources, the screen and the status
 * bar.
 */
public class ViewSizeUtil {

    private static Context context() {
        return WgApp.app.getApp();
    }

    /** A size given in dp, in pixels (rounded). */
    public static int getCustomDimen(float dp) {
        return (int) (dp * context().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A dimension resource in pixels. */
    public static float getDimen(int dimenRes) {
        return context().getResources().getDimension(dimenRes);
    }

    /** Screen width (x) and height (y) in pixels. */
    public static Point getScreenSize() {
        DisplayMetrics metrics = context().getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            context = context();
        }
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * The bounds of view in the coordinates of parent, one of its ancestors. When parent is not
     * an ancestor the bounds are relative to the view's top-most ancestor.
     */
    public static Rect getViewRectInParent(View view, ViewGroup parent) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        View current = view;
        while (current != null && current != parent) {
            rect.offset(current.getLeft() - current.getScrollX(), current.getTop() - current.getScrollY());
            ViewParent p = current.getParent();
            current = p instanceof View ? (View) p : null;
        }
        if (parent != null) {
            rect.offset(parent.getScrollX(), parent.getScrollY());
        }
        return rect;
    }
}
