/*
 * Reports each RecyclerView item once, when more than half of its height is on screen, and
 * forwards scroll and layout events to an OnExposureListener. A one-shot global-layout listener
 * runs the first check after layout. After that, a scroll listener reruns the check once scrolling
 * has stayed idle for one second, and every state change cancels a pending check. Reported adapter
 * positions are remembered, so repeats are ignored. onDestroy detaches both listeners and drops
 * pending callbacks.
 */
package com.elronor.search.widget;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * description:检测曝光状态
 */
public final class ItemExposureListener {
    /**
     * Nothing in this class clears it, so each adapter position is reported at most once per
     * instance.
     */
    private final List<Integer> mExposureList;
    private final RecyclerView mRecyclerView;
    private OnExposureListener mExposureListener;
    private final Rect mViewVisible;
    private boolean mCheckChildViewExposure;
    private Runnable runnable;

    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The listener removes itself on the first callback, so each addOnGlobalLayoutListener
            // call gives one pass. If the list still has no children then, the check is skipped
            // and the flag stays set.
            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (mExposureListener != null) {
                mExposureListener.onGlobalLayout(this);
            }
            if (mRecyclerView.getChildCount() != 0 && mCheckChildViewExposure) {
                checkChildExposeStatus();
                mCheckChildViewExposure = false;
            }
        }
    };

    public ItemExposureListener(RecyclerView recyclerView, OnExposureListener onExposureListener) {
        mRecyclerView = recyclerView;
        mExposureListener = onExposureListener;
        mExposureList = new ArrayList<>();
        mViewVisible = new Rect();
        addOnGlobalLayoutListener();
        addOnScrollStateChangedListener();
    }

    public void addOnGlobalLayoutListener() {
        mCheckChildViewExposure = true;
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }


    public void addOnScrollStateChangedListener() {
        // Removes every scroll listener on the RecyclerView, including ones added elsewhere, so
        // calling this again never stacks listeners.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging or settling cancels the pending check, so a check only runs after a
                // full second of idle.
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    runnable = () -> checkChildExposeStatus();
                    //滚动停止1s后再检测曝光
                    handler.postDelayed(runnable, 1000);
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager == null || mExposureListener == null) {
                        return;
                    }
                    // The first attached child's adapter position and top offset go to the
                    // callback.
                    View child = layoutManager.getChildAt(0);
                    if (child == null) {
                        return;
                    }
                    int position = layoutManager.getPosition(child);
                    int top = child.getTop();
                    mExposureListener.onScrollStateChanged(position, top);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mExposureListener != null) {
                    mExposureListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    public void checkChildExposeStatus() {
        int count = mRecyclerView.getChildCount();
        if (count == 0) return;
        for (int i = 0; i < count; i++) {
            View itemView = mRecyclerView.getChildAt(i);
            if (itemView == null) continue;
            itemView.getLocalVisibleRect(mViewVisible);
            // visibleW holds the visible height. Example: a 200px item with 150px showing passes
            // the 100px threshold, while one with exactly 100px showing does not.
            int visibleW = mViewVisible.height();
            int visibleThreshold = itemView.getHeight() / 2;
            int top = mViewVisible.top;
            int bottom = mRecyclerView.getBottom();
            if (visibleW > visibleThreshold && top < bottom) {
                //check exposure
                checkExposure(itemView);
            }
        }
    }

    private void checkExposure(View view) {
        int position = mRecyclerView.getChildAdapterPosition(view);
        // Views without an adapter position, such as ones being removed, give a negative position
        // and are skipped.
        if (position >= 0 && !mExposureList.contains(position)) {
            mExposureList.add(position);
            if (mExposureListener != null) {
                mExposureListener.onExposure(position);
            }
        }
    }

    public void onDestroy() {
        mExposureListener = null;
        if (mRecyclerView != null) {
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        if (onGlobalLayoutListener != null) {
            onGlobalLayoutListener = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public interface OnExposureListener {
        //曝光
        void onExposure(int position);

        //滚动停止
        void onScrollStateChanged(int position, int top);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onGlobalLayout(ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener);
    }

    /**
     * A no-argument Handler binds to the constructing thread's Looper, so the listener must be
     * built on a thread that has one. Field initializers run before the constructor body, so the
     * handler exists by then.
     */
    private Handler handler = new Handler();
}
