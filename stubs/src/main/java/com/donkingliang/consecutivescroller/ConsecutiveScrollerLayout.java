// Stand-in for ConsecutiveScroller (com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout): a
// vertical container whose children scroll as one list. Here the children are stacked in an inner column
// inside a NestedScrollView: a child whose height is match_parent gets the height of the visible area (so a
// RecyclerView or ViewPager child keeps scrolling itself), the others their own height. When a scrolling
// child is pushed up, this layout scrolls first until the end of its own content, then the child scrolls;
// pushed down, the child scrolls back to its top first, then this layout. Sticky children are not
// supported (setStickyOffset only keeps the offset).
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

public class ConsecutiveScrollerLayout extends NestedScrollView {

    private Column mContainer;
    private int mStickyOffset;

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        Column container = new Column(context);
        super.addView(container, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContainer = container;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children go into the inner column, so this layout's getChildCount and getChildAt see
        // only that column. The library's ConsecutiveScrollerLayout is a ViewGroup that holds its
        // children itself.
        if (mContainer == null || child == mContainer) {
            super.addView(child, index, params);
        } else {
            mContainer.addView(child, index, params);
        }
    }

    @Override
    public void addView(View child) {
        addView(child, -1, child.getLayoutParams() != null ? child.getLayoutParams() : generateDefaultLayoutParams());
    }

    @Override
    public void addView(View child, int index) {
        addView(child, index, child.getLayoutParams() != null ? child.getLayoutParams() : generateDefaultLayoutParams());
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mContainer != null) {
            mContainer.viewportHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Pushing a scrolling child up scrolls this layout first, up to the end of its own content. */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        int use = 0;
        if (dy > 0) {
            int room = getOwnScrollRange() - getScrollY();
            use = Math.min(dy, Math.max(0, room));
            if (use > 0) {
                scrollBy(0, use);
            }
        }
        int[] parentConsumed = new int[2];
        super.onNestedPreScroll(target, dx, dy - use, parentConsumed, type);
        consumed[0] += parentConsumed[0];
        consumed[1] += use + parentConsumed[1];
    }

    private int getOwnScrollRange() {
        if (mContainer == null) {
            return 0;
        }
        return Math.max(0, mContainer.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    /** This layout's own scroll position. */
    public int getOwnScrollY() {
        return getScrollY();
    }

    /** Stops a running fling. */
    public void stopScroll() {
        smoothScrollBy(0, 0);
    }

    public void setStickyOffset(int offset) {
        mStickyOffset = offset;
    }

    /** The column of children: match_parent children are as tall as the visible area. */
    private static final class Column extends ViewGroup {
        int viewportHeight;

        Column(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int total = getPaddingTop() + getPaddingBottom();
            int maxWidth = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                // Each child is laid out by its size and margins alone. The library's own child
                // attributes, such as layout_isSticky or layout_isConsecutive, change nothing
                // here.
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
                int childHeightSpec;
                if (lp.height == LayoutParams.MATCH_PARENT && viewportHeight > 0) {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(
                            Math.max(0, viewportHeight - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY);
                } else if (lp.height >= 0) {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                } else {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                }
                child.measure(childWidthSpec, childHeightSpec);
                total += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }
            int measuredWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? maxWidth + getPaddingLeft() + getPaddingRight() : width;
            int measuredHeight = total;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                measuredHeight = Math.max(total, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(measuredWidth, measuredHeight);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int y = getPaddingTop();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                y += lp.topMargin;
                int x = getPaddingLeft() + lp.leftMargin;
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                y += child.getMeasuredHeight() + lp.bottomMargin;
            }
        }

        @Override
        protected LayoutParams generateDefaultLayoutParams() {
            return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        @Override
        public LayoutParams generateLayoutParams(AttributeSet attrs) {
            return new MarginLayoutParams(getContext(), attrs);
        }

        @Override
        protected LayoutParams generateLayoutParams(LayoutParams p) {
            return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
        }

        @Override
        protected boolean checkLayoutParams(LayoutParams p) {
            return p instanceof MarginLayoutParams;
        }
    }
}
