/*
 * Adapts a platform touch callback to a FloatWindow.OnTouchListener, handing it the window this
 * wrapper was built for.
 */
package com.elronor.floatingwindow;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch 监听包装类
 */
final class ViewTouchWrapper implements View.OnTouchListener {

    /** 窗口对象 */
    private final FloatWindow<?> mWindow;

    /** 事件监听 */
    private final FloatWindow.OnTouchListener mListener;

    ViewTouchWrapper(FloatWindow<?> window, FloatWindow.OnTouchListener listener) {
        mWindow = window;
        mListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mListener == null) {
            // With no listener it returns false, so the event passes on to the views.
            return false;
        }
        return mListener.onTouch(mWindow, v, event);
    }
}
