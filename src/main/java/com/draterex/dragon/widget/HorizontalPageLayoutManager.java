/*
 * Lays out RecyclerView items as a horizontal run of pages, each a grid of rows by columns, and
 * scrolls through them sideways. onLayoutChildren measures each item to record its frame in
 * unscrolled coordinates, with page k starting k usable widths to the right, and stores the frames
 * in allItemFrames. Scrolling moves offsetX within 0 to totalWidth. recycleAndFillItems then lays
 * out only the items whose frames meet the viewport shifted by offsetX. Frames must be built by a
 * layout pass before scrolling or filling reads them.
 */
package com.draterex.dragon.widget;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {

    /**
     * totalWidth is the largest offsetX allowed: one view width for each page after the first.
     */
    int totalHeight = 0;
    int totalWidth = 0;

    int offsetY = 0;

    int offsetX = 0;

    int padding = 0;

    /**
     * Item frames keyed by adapter position in unscrolled coordinates; subtracting offsetX gives
     * their on-screen place.
     */
    private final SparseArray<Rect> allItemFrames = new SparseArray<>();

    int itemHeightUsed;
    int itemWidthUsed;

    int rows = 0;
    int columns = 0;
    int pageSize = 0;
    int itemWidth = 0;
    int itemHeight = 0;

    int onePageSize = 0;


    /**
     * @param rows    行数
     * @param columns 列数
     * @param padding 第一列的左边距
     */
    public HorizontalPageLayoutManager(int rows, int columns, int padding) {
        this.rows = rows;
        this.columns = columns;
        this.onePageSize = rows * columns;
        this.padding = padding;
    }

    /**
     * Scrolls by dx pixels, clamped so offsetX stays between 0 and totalWidth.
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {

        detachAndScrapAttachedViews(recycler);

        //左右滑动越界判断
        if (offsetX + dx > totalWidth) {

            // For example, with offsetX 900, totalWidth 1080 and dx 300, dx is cut to 180 so
            // offsetX ends at 1080.
            dx = totalWidth - offsetX;

        } else if (offsetX + dx < 0) {

            dx = -offsetX;

        }

        //叠加实际滑动像素值
        offsetX += dx;

        //平移容器内的item
        offsetChildrenHorizontal(-dx);

        //确认布局
        recycleAndFillItems(recycler, state);
        // Returning the clamped distance tells RecyclerView how much was consumed, so it sees the
        // edge when less than requested.
        return dx;

    }


    private int getUsableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getUsableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    //初始化onLayout过程
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }

        if (state.isPreLayout()) {
            return;
        }


        // rows and columns are divisors here, so both must be positive. With a usable width of
        // 1080, padding 30 and 4 columns, itemWidth is 255 and itemWidthUsed is 3 by 255 plus 60,
        // or 825, which leaves 255 for each child when measured.
        itemWidth = (getUsableWidth() - padding * 2) / columns;
        itemHeight = getUsableHeight() / rows;
        itemWidthUsed = (columns - 1) * itemWidth + padding * 2;
        itemHeightUsed = (rows - 1) * itemHeight;

        computePageSize(state);
        // With 10 items on 2 by 4 pages, pageSize is 2 and totalWidth is one view width.
        totalWidth = (pageSize - 1) * getWidth();


        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        int left;
        int right;
        int top;
        int bottom;

        allMainLoop:
        for (int k = 0; k < pageSize; k++) {

            //Page的表格循环
            for (int i = 0; i < rows; i++) {

                for (int j = 0; j < columns; j++) {

                    // Positions run row by row within a page: page 1, row 0, column 2 of a 2 by 4
                    // grid is 8 plus 2, or 10.
                    int position = (onePageSize * k) + (i * columns + j);
                    // Leaves all loops once the last item is placed, so a partly filled final page
                    // ends early.
                    if (position == count) {
                        removeAndRecycleAllViews(recycler);
                        break allMainLoop;
                    }
                    View view = recycler.getViewForPosition(position);
                    addView(view);

                    measureChildWithMargins(view, itemWidthUsed, itemHeightUsed);
                    int width = getDecoratedMeasuredWidth(view);
                    int height = getDecoratedMeasuredHeight(view);


                    Rect frame = allItemFrames.get(position);
                    if (frame == null) {
                        frame = new Rect();
                    }
                    left = k * (getUsableWidth()) + j * itemWidth + padding;
                    top = i * itemHeight;

                    right = left + width;
                    bottom = top + height;
                    //记录item的位置
                    frame.set(left, top, right, bottom);
                    allItemFrames.put(position, frame);

                }
            }
            // Views here are only measured to compute frames and are recycled after each page;
            // recycleAndFillItems lays the visible ones out again.
            removeAndRecycleAllViews(recycler);
        }

        recycleAndFillItems(recycler, state);

    }

    private void computePageSize(RecyclerView.State state) {
        // Rounds up: 10 items at 8 per page give 1 full page plus 1 partial page, so 2.
        pageSize = state.getItemCount() / onePageSize + (state.getItemCount() % onePageSize == 0 ? 0 : 1);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return null;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Resets the scroll so the next attach starts at the first page.
        offsetX = 0;
        offsetY = 0;
    }


    /**
     * 回收越界子View，并且复用去填充空出来的区域
     */
    private void recycleAndFillItems(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The display rect is the viewport shifted right by offsetX, in the same coordinates as
        // allItemFrames, so intersection tests need no conversion.
        try {
            if (state.isPreLayout()) {
                return;
            }

            //当前scroll offset状态下的显示区域
            Rect displayRect = new Rect(
                    getPaddingLeft() + offsetX,
                    getPaddingTop(),
                    getWidth() - getPaddingLeft() - getPaddingRight() + offsetX,
                    getHeight() - getPaddingTop() - getPaddingBottom()
            );

            //将越界的View回收
            Rect childRect = new Rect();
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                if (childView == null) {
                    continue;
                }
                childRect.left = getDecoratedLeft(childView);
                childRect.top = getDecoratedTop(childView);
                childRect.right = getDecoratedRight(childView);
                childRect.bottom = getDecoratedBottom(childView);
                //如果边界有交集，说明view在显示区域内，不需要回收
                if (!Rect.intersects(displayRect, childRect)) {
                    removeAndRecycleView(childView, recycler);
                }
            }

            for (int i = 0; i < getItemCount(); i++) {
                //只添加与显示区域相交的item
                if (Rect.intersects(displayRect, allItemFrames.get(i))) {
                    View scrap = recycler.getViewForPosition(i);
                    addView(scrap);
                    measureChildWithMargins(scrap, itemWidthUsed, itemHeightUsed);
                    // Frames are shifted left by offsetX to place the view on screen: a frame at
                    // left 1110 with offsetX 1080 is laid out at 30.
                    Rect frame = allItemFrames.get(i);
                    //将这个item布局出来
                    layoutDecorated(scrap,
                            frame.left - offsetX,
                            frame.top,
                            frame.right - offsetX,
                            frame.bottom);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and ends the pass, leaving the views already added.
            e.printStackTrace();
        }

    }


    /**
     * The range spans all pages at one view width each, and the extent is one view width.
     */
    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        computePageSize(state);
        return pageSize * getWidth();
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getWidth();
    }

    //支持横向滑动
    @Override
    public boolean canScrollHorizontally() {
        return true;
    }
}
