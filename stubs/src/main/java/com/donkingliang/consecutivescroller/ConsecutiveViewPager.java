// Stand-in for ConsecutiveScroller (com.donkingliang.consecutivescroller.ConsecutiveViewPager): a ViewPager
// placed inside a ConsecutiveScrollerLayout.
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * This is only a plain ViewPager. The library's class also implements IConsecutiveScroller so that
 * the layout can scroll its current page.
 */
public class ConsecutiveViewPager extends ViewPager {

    public ConsecutiveViewPager(Context context) {
        super(context);
    }

    public ConsecutiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
