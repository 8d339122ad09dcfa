/*
 * Makes RecyclerView smooth scrolls to a position much slower than the library default. It does
 * this by swapping in a LinearSmoothScroller that takes longer per pixel; the constructors only
 * pass through to LinearLayoutManager.
 */
package com.wg.live.view.view.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class BarrageLinearLayoutManager extends LinearLayoutManager {
    public BarrageLinearLayoutManager(Context context) {
        super(context);
    }


    public BarrageLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public BarrageLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 平滑滚动的方法
     *
     * @param position 滚动到该Position所在的item
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // A new scroller is built on each call, so only the latest requested position drives the
        // scroll.
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {

                    // 返回：滑过1px时经历的时间(ms)。
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Returns 2000 ms per inch spread over the screen's dots per inch, against
                        // the library default of 25 ms per inch. At 480 dpi that is about 4.17 ms
                        // per pixel, so a 480 px scroll takes about 2 s.
                        return 2000f / displayMetrics.densityDpi;
                    }

                    // Defers to the library, which turns the per-pixel speed above into a duration
                    // for the given distance.
                    @Override
                    protected int calculateTimeForScrolling(int dx) {
                        return super.calculateTimeForScrolling(dx);
                    }
                };

        // The target position must be set before startSmoothScroll hands the scroller to the
        // RecyclerView.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
