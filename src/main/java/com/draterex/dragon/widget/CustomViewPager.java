/*
 * A ViewPager whose swiping stays off until setCanScroll(true). While flag is false, both touch
 * hooks return false, so the pager neither intercepts touches from its pages nor consumes them
 * itself.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    private boolean flag = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean enabled) {
        this.flag = enabled;
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (flag) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }


    public boolean onTouchEvent(MotionEvent ev) {

        if (flag) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

}
