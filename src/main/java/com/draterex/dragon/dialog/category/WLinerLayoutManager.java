/*
 * Linear layout manager whose smooth scrolls end with the target item at the start of the list,
 * instead of stopping as soon as it becomes visible.
 */
package com.draterex.dragon.dialog.category;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WLinerLayoutManager extends LinearLayoutManager {


    public WLinerLayoutManager(Context context) {
        super(context);
    }

    public WLinerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WLinerLayoutManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Each call builds a fresh TopLinearSmoothScroller for the given target and passes it to
     * startSmoothScroll, which stops any smooth scroll already running; only the vertical snap
     * preference is overridden.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        TopLinearSmoothScroller topSmoothScroller = new TopLinearSmoothScroller(recyclerView.getContext());
        topSmoothScroller.setTargetPosition(position);
        startSmoothScroll(topSmoothScroller);
    }
}
