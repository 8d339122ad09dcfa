/*
 * Two independent kinds of press feedback. A touch listener dims a view on ACTION_DOWN and
 * restores it on ACTION_UP or ACTION_CANCEL. A state-list background is built from two rounded
 * GradientDrawables of the same radius.
 */
package com.elronor.wgcommon.util;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for views: they turn half transparent while pressed, or show a pressed
 * background colour. Clicks still reach the views' own listeners.
 */
public class ViewClickEffect {
    private static final float PRESSED_ALPHA = 0.5f;

    @SuppressLint("ClickableViewAccessibility")
    public static void setAlphaChange(View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            // This replaces any touch listener already set on the view.
            view.setOnTouchListener((v, event) -> {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(PRESSED_ALPHA);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the view, so click and long-click handling
                // still run; returning true would swallow them.
                return false;
            });
        }
    }

    /** A background of colorNormal that turns colorPress while pressed, corners of radiusDp. */
    public static void setColorAlphaChange(View view, int colorNormal, int colorPress, float radiusDp) {
        if (view == null) {
            return;
        }
        // Converts dp to pixels; for example, 4dp at density 2.75 gives 11px.
        float radius = radiusDp * view.getResources().getDisplayMetrics().density;
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, rounded(colorPress, radius));
        // StateListDrawable uses the first matching entry and an empty state set matches every
        // state, so this default must come after the pressed entry.
        drawable.addState(new int[]{}, rounded(colorNormal, radius));
        view.setBackground(drawable);
        // Being clickable lets the view enter the pressed state even when it has no click
        // listener.
        view.setClickable(true);
    }

    private static GradientDrawable rounded(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
