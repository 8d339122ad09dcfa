/*
 * Fakes a tap on a view by dispatching a down event and then an up event at the same coordinates,
 * after logging the point.
 */
package com.wg.live.view.utils;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.app.framework.log.NLog;

public class ClickSimulator {
    private static final String TAG = "快捷发布";

    public static void simulateClick(View view, int x, int y) {
        NLog.i(TAG,"simulateClick: "+x+" "+y);
        if(view == null)
        {
            return;
        }
        // Both events carry the given x and y in the view's own coordinates, with meta state 0.
        // Any exception from building or dispatching the events is printed and swallowed, so a
        // failed simulated click never reaches the caller.
        try {
            long downTime = SystemClock.uptimeMillis();
            final MotionEvent downEvent = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_DOWN, x, y, 0);
            view.dispatchTouchEvent(downEvent);
            final MotionEvent upEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_UP, x, y, 0);
            view.dispatchTouchEvent(upEvent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
