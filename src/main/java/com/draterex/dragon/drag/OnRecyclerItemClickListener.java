/*
 * Feeds the touch events the RecyclerView passes to its item touch listeners into one
 * GestureDetectorCompat. A recognised single tap or long press is then mapped to the child view
 * under the touch point, and that child's view holder is handed to onItemClick or onLongClick.
 * Interception is always declined, so scrolling and the items' own touch handling go on as usual.
 * Subclasses must implement onLongClick, while onItemClick does nothing unless it is overridden.
 */
package com.draterex.dragon.drag;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on the items of a RecyclerView, with the item's view holder.
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetectorCompat mGestureDetector;
    /**
     * Kept for findChildViewUnder; the touch callbacks use this field rather than their rv
     * argument.
     */
    private final RecyclerView recyclerView;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A touch that lands on a gap between items finds no child and is ignored.
                View child = OnRecyclerItemClickListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    onItemClick(OnRecyclerItemClickListener.this.recyclerView.getChildViewHolder(child));
                }
                // Returning true only marks the tap as handled inside the detector; it does not
                // take the touch from the RecyclerView.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = OnRecyclerItemClickListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    onLongClick(OnRecyclerItemClickListener.this.recyclerView.getChildViewHolder(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // Returning false leaves the gesture with the RecyclerView and its children, while the
        // detector still sees every event that arrives through this method.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * An empty default, so a subclass can handle long presses alone.
     */
    public void onItemClick(RecyclerView.ViewHolder holder) {
    }

    public abstract void onLongClick(RecyclerView.ViewHolder holder);
}
