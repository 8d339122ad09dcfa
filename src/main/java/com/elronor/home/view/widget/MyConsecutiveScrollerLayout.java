/*
 * Consecutive scroller layout that reports each scroll change to one optional listener and can
 * switch off touch scrolling through setScrollEnable.
 */
package com.elronor.home.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;

public class MyConsecutiveScrollerLayout extends ConsecutiveScrollerLayout {
    private OnAnimationScrollChangeListener listener;
    private boolean isScrollEnable = true;

    public MyConsecutiveScrollerLayout(Context context) {
        super(context);
    }

    public MyConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyConsecutiveScrollerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnAnimationScrollListener(OnAnimationScrollChangeListener onScrollChangeListener) {
        this.listener = onScrollChangeListener;
    }

    /**
     * The listener gets getScrollY() and t, the new vertical position, in its oldScrollY
     * parameter; oldt is not passed on.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(getScrollY(), t);
        }
    }

    /**
     * When disabled, every touch event is consumed here without reaching the parent class, so
     * drags on this view do not scroll it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isScrollEnable) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setScrollEnable(boolean enable) {
        this.isScrollEnable = enable;
    }


    /**
     * Set through setOnAnimationScrollListener; only one is held, and a new one replaces the old.
     */
    public interface OnAnimationScrollChangeListener {
        void onScrollChanged(float scrollY, int oldScrollY);
    }

}
