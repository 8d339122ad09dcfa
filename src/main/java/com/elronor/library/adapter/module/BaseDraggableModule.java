/*
 * Keeps the drag state of one BaseQuickAdapter and drives an ItemTouchHelper whose callback
 * reports back to this module. The adapter creates the module, attaches it to the RecyclerView in
 * onAttachedToRecyclerView and calls initView on every data row bind to hook the toggle view.
 * During a drag the callback calls onItemDragStart once, onItemDragMoving for each step and
 * onItemDragEnd at the end. Each move shifts the item inside the adapter's list and then notifies,
 * and every event is passed on to the optional OnItemDragListener.
 */
package com.elronor.library.adapter.module;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elronor.library.adapter.BaseQuickAdapter;
import com.elronor.library.adapter.dragswipe.DragAndSwipeCallback;
import com.elronor.library.adapter.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

/**
 * Drag to reorder rows of a BaseQuickAdapter. A row is picked up by a long press on it, or, when a
 * toggle view id is set, by the toggle view (a touch, or a long press when drag on long press is
 * enabled). Moving a row moves its item in the adapter's data.
 */
public class BaseDraggableModule {

    private final BaseQuickAdapter<?, ?> baseQuickAdapter;

    /**
     * Off by default, so nothing can be dragged until setDragEnabled(true) is called.
     */
    private boolean dragEnabled;
    private boolean dragOnLongPressEnabled = true;
    /**
     * 0 means there is no toggle view; any other id makes drags start from that child of a row.
     */
    private int toggleViewId = 0;
    private OnItemDragListener onItemDragListener;

    /**
     * The callback needs this module and the helper needs the callback, so the constructor builds
     * them in that order.
     */
    public final DragAndSwipeCallback itemTouchHelperCallback;
    public final ItemTouchHelper itemTouchHelper;

    public BaseDraggableModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        this.baseQuickAdapter = baseQuickAdapter;
        this.itemTouchHelperCallback = new DragAndSwipeCallback(this);
        this.itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
    }

    public void attachToRecyclerView(@NonNull RecyclerView recyclerView) {
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public boolean isDragOnLongPressEnabled() {
        return dragOnLongPressEnabled;
    }

    public void setDragOnLongPressEnabled(boolean dragOnLongPressEnabled) {
        this.dragOnLongPressEnabled = dragOnLongPressEnabled;
    }

    public int getToggleViewId() {
        return toggleViewId;
    }

    public void setToggleViewId(@IdRes int toggleViewId) {
        this.toggleViewId = toggleViewId;
    }

    public boolean hasToggleView() {
        return toggleViewId != 0;
    }

    public void setOnItemDragListener(@Nullable OnItemDragListener onItemDragListener) {
        this.onItemDragListener = onItemDragListener;
    }

    /**
     * Hooks the toggle view of a freshly bound row.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initView(@NonNull RecyclerView.ViewHolder holder) {
        // Settings are read at bind time, so rows already bound keep their listeners until they
        // are bound again.
        if (!dragEnabled || !hasToggleView()) {
            return;
        }
        View toggleView = holder.itemView.findViewById(toggleViewId);
        if (toggleView == null) {
            return;
        }
        if (dragOnLongPressEnabled) {
            // The other listener is cleared first, because a reused row may still carry the one
            // set under the other mode.
            toggleView.setOnTouchListener(null);
            toggleView.setOnLongClickListener(v -> {
                if (dragEnabled) {
                    // dragEnabled is checked again at press time, so turning drag off also affects
                    // rows already bound; the long press is consumed either way.
                    itemTouchHelper.startDrag(holder);
                }
                return true;
            });
        } else {
            toggleView.setOnLongClickListener(null);
            toggleView.setOnTouchListener((v, event) -> {
                // Starting on ACTION_DOWN picks the row up as soon as the toggle view is touched;
                // every other action is left to the view.
                if (event.getAction() == MotionEvent.ACTION_DOWN && dragEnabled) {
                    itemTouchHelper.startDrag(holder);
                    return true;
                }
                return false;
            });
        }
    }

    protected int getViewHolderPosition(@NonNull RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getAdapterPosition();
    }

    private boolean inRange(int position) {
        // Footer and empty positions fall outside the data, so their items are never moved.
        return position >= 0 && position < baseQuickAdapter.getData().size();
    }

    public void onItemDragStart(@NonNull RecyclerView.ViewHolder viewHolder) {
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragStart(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

    public void onItemDragMoving(@NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        int from = getViewHolderPosition(source);
        int to = getViewHolderPosition(target);
        if (inRange(from) && inRange(to)) {
            List<?> data = baseQuickAdapter.getData();
            // Adjacent swaps shift every item between the two positions by one place; for example,
            // from 1 to 4 turns [a,b,c,d,e] into [a,c,d,e,b].
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(data, i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(data, i, i - 1);
                }
            }
            // The list changes before RecyclerView is told, so a rebind during the move animation
            // sees the new order.
            baseQuickAdapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        }
        if (onItemDragListener != null) {
            // The listener is told even when a position is out of range and nothing moved.
            onItemDragListener.onItemDragMoving(source, from, target, to);
        }
    }

    public void onItemDragEnd(@NonNull RecyclerView.ViewHolder viewHolder) {
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragEnd(viewHolder, getViewHolderPosition(viewHolder));
        }
    }
}
