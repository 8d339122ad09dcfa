package com.draterex.dragon.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable pictures: ignores the pointer-index errors the zoom gestures cause, and
 * tells whether it is taking over the current touch (swiping between pages).
 */
public class HackyViewPager extends ViewPager {

    private boolean mIntercepted;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            mIntercepted = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            mIntercepted = false;
        }
        return mIntercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * 当前手势是否被翻页拦截
     */
    public boolean isIntercepted() {
        return mIntercepted;
    }
}
