/*
 * Nested scroll view that decides who handles a vertical drag by comparing finger travel since the
 * down event with the touch slop. When needScrollParent is set, a drag past the slop goes straight
 * to this view's own scrolling and is not dispatched to children. The intercept override never
 * claims a drag past the slop, so when the flag is off children still receive those moves.
 */
package com.wg.live.view.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class CustomScrollView extends NestedScrollView {
    public CustomScrollView(@NonNull Context context) {
        super(context);
    }

    private float mDownY;
    private float mSlop;

    public CustomScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // mSlop is the platform's scaled touch slop in pixels; e.g. with a slop of 8, a down at
        // rawY 100 and a move at 110 give travel 10, which is enough for both overrides.
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CustomScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean needScrollParent;

    public void setNeedScrollParent(boolean needScrollParent) {
        this.needScrollParent = needScrollParent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float child = Math.abs(ev.getRawY() - mDownY);
                if (child >= mSlop && needScrollParent) {
                    onTouchEvent(ev);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getRawY() - mDownY) >= mSlop) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
