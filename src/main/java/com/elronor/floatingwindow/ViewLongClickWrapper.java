/*
 * Adapts a platform long-click callback to a FloatWindow.OnLongClickListener, handing it the
 * window this wrapper was built for.
 */
package com.elronor.floatingwindow;

import android.view.View;

/**
 * LongClick 监听包装类
 */
final class ViewLongClickWrapper implements View.OnLongClickListener {

    /** 窗口对象 */
    private final FloatWindow<?> mWindow;

    /** 事件监听 */
    private final FloatWindow.OnLongClickListener mListener;

    ViewLongClickWrapper(FloatWindow<?> window, FloatWindow.OnLongClickListener listener) {
        mWindow = window;
        mListener = listener;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (mListener == null) {
            // With no listener it returns false, so the long click is not consumed and normal
            // handling continues.
            return false;
        }
        return mListener.onLongClick(mWindow, view);
    }
}
