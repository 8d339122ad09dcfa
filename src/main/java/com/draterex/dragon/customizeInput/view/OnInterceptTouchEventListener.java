/*
 * A single-method callback that takes a MotionEvent and returns a boolean result.
 */
package com.draterex.dragon.customizeInput.view;

import android.view.MotionEvent;

public interface OnInterceptTouchEventListener {
    boolean onInterceptTouchEvent(MotionEvent event);
}
