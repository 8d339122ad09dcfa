/*
 * Pages a RecyclerView by listening to its scrolls and flings. Scroll deltas are summed into
 * running offsets because the view reports no absolute position here. A drag records its start
 * offset, and a fling then moves exactly one page on from the page where the drag began. Releasing
 * without a fling settles on the nearest page once scrolling goes idle. Both paths end with a
 * smooth scroll, and the next idle state with no distance left reports the page through
 * notifyPage. Offsets are only right while the helper has seen every scroll since the last
 * updateLayoutManger.
 */
package com.draterex.dragon.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes a horizontally (or vertically) scrolling RecyclerView move a whole page at a time: a fling
 * goes to the next or previous page, and a drag that stops settles on the nearer page. A page is
 * the width (height) of the RecyclerView. The listener hears the page index after each change.
 */
public class PagingScrollHelper {
    private RecyclerView mRecyclerView;
    private onPageChangeListener mOnPageChangeListener;
    private int mOffsetX;
    private int mOffsetY;
    private int mStartX;
    private int mStartY;
    /**
     * -1 so that the first page reached, even page 0, is reported.
     */
    private int mCurrentPage = -1;
    private boolean mHorizontal = true;

    public interface onPageChangeListener {
        void onPageChange(int index);
    }

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // Marks where the drag began, for the fling rule.
                mStartX = mOffsetX;
                mStartY = mOffsetY;
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int size = pageSize();
                if (size <= 0) {
                    return;
                }
                int offset = mHorizontal ? mOffsetX : mOffsetY;
                // Nearest page by rounding: with 1080px pages and offset 1500, page 1 and a scroll
                // of -420.
                int page = Math.round(offset / (float) size);
                int target = page * size - offset;
                if (target != 0) {
                    scrollBy(target);
                } else {
                    // A page is reported only once no scroll distance remains, so listeners do not
                    // hear mid-animation pages.
                    notifyPage(page);
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            mOffsetX += dx;
            mOffsetY += dy;
        }
    };

    private final RecyclerView.OnFlingListener mFlingListener = new RecyclerView.OnFlingListener() {
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            int size = pageSize();
            if (size <= 0) {
                return false;
            }
            int start = mHorizontal ? mStartX : mStartY;
            int offset = mHorizontal ? mOffsetX : mOffsetY;
            int velocity = mHorizontal ? velocityX : velocityY;
            // Page is taken from the drag's start, not the current offset, so however far a fast
            // drag goes it advances one page.
            int page = Math.round(start / (float) size);
            if (velocity > 0) {
                page++;
            } else if (velocity < 0) {
                page--;
            }
            // Clamped to the pages the content covers; the scroll distance is measured from the
            // current offset.
            page = Math.max(0, Math.min(page, maxPage()));
            scrollBy(page * size - offset);
            // Returning true consumes the fling, so the RecyclerView's own fling does not run.
            return true;
        }
    };

    public void setUpRecycleView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        // Unhooks the previous RecyclerView so it stops feeding this helper's offsets.
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
            mRecyclerView.setOnFlingListener(null);
        }
        mRecyclerView = recyclerView;
        mRecyclerView.setOnFlingListener(mFlingListener);
        mRecyclerView.addOnScrollListener(mScrollListener);
        updateLayoutManger();
    }

    /** Reads the scroll direction from the current layout manager and starts again at page 0. */
    public void updateLayoutManger() {
        if (mRecyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (lm != null) {
            // Counts as horizontal unless the layout manager scrolls vertically only.
            mHorizontal = lm.canScrollHorizontally() || !lm.canScrollVertically();
        }
        // The offsets are reset to zero, so they are correct only if the list is actually at its
        // start.
        mOffsetX = 0;
        mOffsetY = 0;
        mStartX = 0;
        mStartY = 0;
        mCurrentPage = -1;
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /** Scrolls to page index (0 first). */
    public void scrollToPosition(int index) {
        if (mRecyclerView == null) {
            return;
        }
        int size = pageSize();
        int offset = mHorizontal ? mOffsetX : mOffsetY;
        int distance = index * size - offset;
        if (distance != 0) {
            if (mHorizontal) {
                // An immediate scroll; onScrolled still runs and updates the offsets.
                mRecyclerView.scrollBy(distance, 0);
            } else {
                mRecyclerView.scrollBy(0, distance);
            }
        }
        // Reported at once, even before the page is reached when the distance could not all be
        // scrolled.
        notifyPage(index);
    }

    private void scrollBy(int distance) {
        if (mHorizontal) {
            mRecyclerView.smoothScrollBy(distance, 0);
        } else {
            mRecyclerView.smoothScrollBy(0, distance);
        }
    }

    private int pageSize() {
        if (mRecyclerView == null) {
            return 0;
        }
        return mHorizontal ? mRecyclerView.getWidth() : mRecyclerView.getHeight();
    }

    private int maxPage() {
        int size = pageSize();
        if (size <= 0) {
            return 0;
        }
        int range = mHorizontal ? mRecyclerView.computeHorizontalScrollRange() : mRecyclerView.computeVerticalScrollRange();
        // Example: a 3240px range with 1080px pages gives ceil(3) - 1 = page 2 as the last.
        return Math.max(0, (int) Math.ceil(range / (double) size) - 1);
    }

    private void notifyPage(int page) {
        // Repeated reports of the same page are dropped.
        if (page != mCurrentPage) {
            mCurrentPage = page;
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageChange(page);
            }
        }
    }
}
