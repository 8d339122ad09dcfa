/*
 * Runs onSingleClick on every click, and onDoubleClick as well when two clicks come less than 500
 * ms apart.
 */
package com.elronor.wgcommon;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 双击点击工具类
 */
public abstract class BaseDoubleClickListener implements View.OnClickListener {

    /**
     * Static, so all instances share it: clicks at 1000 ms and 1300 ms on two different views
     * still fire onDoubleClick.
     */
    private static long lastClickTime;
    private static final long DOUBLE_TIME = 500; // 定制双击的间隔

    @Override
    public void onClick(View view) {
        onSingleClick(view);
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastClickTime < DOUBLE_TIME) {
            onDoubleClick(view);
        }

        lastClickTime = currentTime;
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public abstract void onDoubleClick(View v);
    public void onSingleClick(View view){

    }

}
