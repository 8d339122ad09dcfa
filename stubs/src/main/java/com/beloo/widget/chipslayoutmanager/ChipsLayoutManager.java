// Stand-in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager): a RecyclerView layout manager that
// places items left to right in rows, starting a new row when the next item does not fit. With
// STRATEGY_FILL_VIEW the free space of each full row (all rows but the last) is shared out to widen its
// items; items sit in their row by the child gravity (vertical part). Scrolls vertically when enabled and
// the rows are taller than the list. All items are laid out (chip lists are short).
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each layout pass binds and places every adapter item and keeps them all attached. Scrolling only
 * shifts those same children up or down. The library, by contrast, lays out only the items in view
 * and recycles the rest as they leave the screen.
 */
public class ChipsLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 1;
    public static final int STRATEGY_FILL_VIEW = 1;
    private static final int STRATEGY_DEFAULT = 0;

    private int mChildGravity = Gravity.CENTER_VERTICAL;
    private boolean mScrollingEnabled = true;
    private int mOrientation = HORIZONTAL;
    private int mRowStrategy = STRATEGY_DEFAULT;

    private int mScrollOffset;
    private int mContentHeight;

    private ChipsLayoutManager() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private final ChipsLayoutManager manager = new ChipsLayoutManager();

        public Builder setChildGravity(int gravity) {
            manager.mChildGravity = gravity;
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            manager.mScrollingEnabled = enabled;
            return this;
        }

        /**
         * Only HORIZONTAL changes anything here: any other value still lays items out in rows and
         * only turns scrolling off (see canScrollVertically). The library lays items out in
         * columns for VERTICAL.
         */
        public Builder setOrientation(int orientation) {
            manager.mOrientation = orientation;
            return this;
        }

        public Builder setRowStrategy(int strategy) {
            manager.mRowStrategy = strategy;
            return this;
        }

        public ChipsLayoutManager build() {
            return manager;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count == 0) {
            mContentHeight = 0;
            mScrollOffset = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int available = Math.max(0, right - left);

        List<View> views = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            views.add(view);
        }

        // split into rows
        List<List<View>> rows = new ArrayList<>();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        for (View view : views) {
            int w = decoratedWidthWithMargins(view);
            if (!row.isEmpty() && rowWidth + w > available) {
                rows.add(row);
                row = new ArrayList<>();
                rowWidth = 0;
            }
            row.add(view);
            rowWidth += w;
        }
        if (!row.isEmpty()) {
            rows.add(row);
        }

        int top = getPaddingTop();
        for (int r = 0; r < rows.size(); r++) {
            List<View> current = rows.get(r);
            int used = 0;
            for (View view : current) {
                used += decoratedWidthWithMargins(view);
            }
            int extraEach = 0;
            if (mRowStrategy == STRATEGY_FILL_VIEW && r < rows.size() - 1 && available > used) {
                extraEach = (available - used) / current.size();
            }
            int rowHeight = 0;
            for (View view : current) {
                rowHeight = Math.max(rowHeight, decoratedHeightWithMargins(view));
            }
            int x = left;
            for (View view : current) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                int width = getDecoratedMeasuredWidth(view) + extraEach;
                int height = getDecoratedMeasuredHeight(view);
                int vertical = mChildGravity & Gravity.VERTICAL_GRAVITY_MASK;
                int y;
                int slack = rowHeight - decoratedHeightWithMargins(view);
                if (vertical == Gravity.TOP) {
                    y = top;
                } else if (vertical == Gravity.BOTTOM) {
                    y = top + slack;
                } else {
                    y = top + slack / 2;
                }
                if (extraEach > 0) {
                    Rect insets = new Rect();
                    calculateItemDecorationsForChild(view, insets);
                    int innerWidth = width - insets.left - insets.right;
                    view.measure(View.MeasureSpec.makeMeasureSpec(innerWidth, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
                }
                int l = x + lp.leftMargin;
                int t = y + lp.topMargin - mScrollOffset;
                layoutDecorated(view, l, t, l + width, t + height);
                x += width + lp.leftMargin + lp.rightMargin;
            }
            top += rowHeight;
        }
        mContentHeight = top + getPaddingBottom();
        int maxOffset = Math.max(0, mContentHeight - getHeight());
        if (mScrollOffset > maxOffset) {
            int back = mScrollOffset - maxOffset;
            mScrollOffset = maxOffset;
            offsetChildrenVertical(back);
        }
    }

    private int decoratedWidthWithMargins(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    private int decoratedHeightWithMargins(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return mScrollingEnabled && mOrientation == HORIZONTAL && mContentHeight > getHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, mContentHeight - getHeight());
        int target = Math.max(0, Math.min(maxOffset, mScrollOffset + dy));
        int consumed = target - mScrollOffset;
        mScrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
