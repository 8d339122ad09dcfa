package com.elronor.gallery.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a media grid (a RecyclerView child) and turns a sideways swipe over the cells into a
 * sliding selection. The cell under the finger when the swipe starts is reported with
 * onSlidingPosition; as the finger moves, every cell that enters or leaves the span between the
 * start cell and the current cell is reported through onSlidingRangePosition (both ends
 * inclusive), so toggling the reported cells keeps exactly that span toggled. A vertical move
 * is left to the grid for scrolling.
 */
public class SlidingCheckLayout extends FrameLayout {

    public interface OnSlidingPositionListener {
        void onSlidingPosition(int position);

        void onSlidingRangePosition(int startPosition, int endPosition);
    }

    public interface OnSlidingPositionListenerExpend {
        void onStartSlidePosition(int position);

        /**
         * true when a sliding selection starts, false when it ends.
         */
        void onExpendSlide(boolean expendStatus);
    }

    private final int touchSlop;
    private boolean slidingEnable = true;
    private boolean sliding;
    private float downX;
    private float downY;
    private int startPosition = RecyclerView.NO_POSITION;
    private int lastPosition = RecyclerView.NO_POSITION;
    private OnSlidingPositionListener onSlidingPositionListener;
    private OnSlidingPositionListenerExpend onSlidingPositionListenerExpend;

    public SlidingCheckLayout(Context context) {
        this(context, null);
    }

    public SlidingCheckLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingCheckLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlidingEnable(boolean slidingEnable) {
        this.slidingEnable = slidingEnable;
    }

    public void setOnSlidingPositionListener(OnSlidingPositionListener listener) {
        this.onSlidingPositionListener = listener;
    }

    public void setOnSlidingPositionListenerExpend(OnSlidingPositionListenerExpend listener) {
        this.onSlidingPositionListenerExpend = listener;
    }

    private RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Adapter position of the cell under (x, y) in this layout's coordinates, or NO_POSITION.
     */
    private int positionAt(float x, float y) {
        RecyclerView recyclerView = null;
        for (int i = 0; i < getChildCount() && recyclerView == null; i++) {
            recyclerView = findRecyclerView(getChildAt(i));
        }
        if (recyclerView == null) {
            return RecyclerView.NO_POSITION;
        }
        int[] own = new int[2];
        int[] rv = new int[2];
        getLocationInWindow(own);
        recyclerView.getLocationInWindow(rv);
        View child = recyclerView.findChildViewUnder(x + own[0] - rv[0], y + own[1] - rv[1]);
        return child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slidingEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (!sliding && dx > touchSlop && dx > dy) {
                    int position = positionAt(downX, downY);
                    if (position != RecyclerView.NO_POSITION) {
                        startSliding(position);
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!sliding) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = positionAt(ev.getX(), ev.getY());
                if (position != RecyclerView.NO_POSITION && position != lastPosition) {
                    moveTo(position);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sliding = false;
                startPosition = RecyclerView.NO_POSITION;
                lastPosition = RecyclerView.NO_POSITION;
                if (onSlidingPositionListenerExpend != null) {
                    onSlidingPositionListenerExpend.onExpendSlide(false);
                }
                return true;
            default:
                return true;
        }
    }

    private void startSliding(int position) {
        sliding = true;
        startPosition = position;
        lastPosition = position;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (onSlidingPositionListenerExpend != null) {
            onSlidingPositionListenerExpend.onStartSlidePosition(position);
            onSlidingPositionListenerExpend.onExpendSlide(true);
        }
        if (onSlidingPositionListener != null) {
            onSlidingPositionListener.onSlidingPosition(position);
        }
    }

    /**
     * Reports the cells whose membership of the span [start, current] changed.
     */
    private void moveTo(int position) {
        int oldLow = Math.min(startPosition, lastPosition);
        int oldHigh = Math.max(startPosition, lastPosition);
        int newLow = Math.min(startPosition, position);
        int newHigh = Math.max(startPosition, position);
        lastPosition = position;
        if (onSlidingPositionListener == null) {
            return;
        }
        // Cells only in one of the two spans: at most one run below and one run above the start.
        if (newLow != oldLow) {
            onSlidingPositionListener.onSlidingRangePosition(Math.min(newLow, oldLow), Math.max(newLow, oldLow) - 1);
        }
        if (newHigh != oldHigh) {
            onSlidingPositionListener.onSlidingRangePosition(Math.min(newHigh, oldHigh) + 1, Math.max(newHigh, oldHigh));
        }
    }
}
