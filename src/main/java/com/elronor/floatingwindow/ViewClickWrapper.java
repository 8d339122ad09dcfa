/*
 * Adapts a platform click callback to a FloatWindow.OnClickListener, handing it the window this
 * wrapper was built for, and reports every click to the analytics tracker.
 */
package com.elronor.floatingwindow;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Click 监听包装类
 */
final class ViewClickWrapper implements View.OnClickListener {

    /** 窗口对象 */
    private final FloatWindow<?> mWindow;

    /** 事件监听 */
    private final FloatWindow.OnClickListener mListener;

    ViewClickWrapper(FloatWindow<?> window, FloatWindow.OnClickListener listener) {
        mWindow = window;
        mListener = listener;
    }

    @Override
    public final void onClick(View view) {
        // With no listener the click still gets tracked before returning.
        if (mListener == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        mListener.onClick(mWindow, view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
