/*
 * Smooth-scrolls a RecyclerView to a position so the target item aligns with the list's start
 * edge. scrollToPosition hands a TopSmoothScroller to the layout manager and does nothing unless
 * it is a LinearLayoutManager.
 */
package com.wg.live.view.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewScrollHelper {

    public static void scrollToPosition(RecyclerView mRecyclerView, int position) {
        RecyclerView.LayoutManager mLayoutManager = mRecyclerView.getLayoutManager();
        if (mLayoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) mLayoutManager;
            TopSmoothScroller topSmoothScroller = new TopSmoothScroller(mRecyclerView.getContext());
            topSmoothScroller.setTargetPosition(position);
            linearManager.startSmoothScroll(topSmoothScroller);
        }
    }

    public static class TopSmoothScroller extends LinearSmoothScroller {

        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // The base value is milliseconds per pixel, so multiplying by 100 makes the scroll a
            // hundred times slower than default.
            return super.calculateSpeedPerPixel(displayMetrics) * 100;
        }

        @Override
        protected int getVerticalSnapPreference() {
            // SNAP_TO_START aligns the target's top, or its left below, with the list's start
            // rather than the nearest edge.
            return SNAP_TO_START;
        }


        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }
    }

}
