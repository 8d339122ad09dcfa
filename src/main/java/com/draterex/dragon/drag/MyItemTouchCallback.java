/*
 * Tells ItemTouchHelper which directions items may move in, passes each accepted move to the
 * ItemTouchAdapter as a pair of adapter positions, and calls OnDragListener.onFinishDrag when a
 * held item is released. The class reorders nothing itself; the data change and the adapter
 * notification belong to the adapter's onMove.
 */
package com.draterex.dragon.drag;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-reorder for a list or grid. Dragging is started by the caller (startDrag), not by a
 * long press; moves are handed to the adapter, and the drag listener hears when a drag ends.
 * Swiping is off.
 */
public class MyItemTouchCallback extends ItemTouchHelper.Callback {
    /**
     * Set once by the constructor and receives every move.
     */
    private final ItemTouchAdapter itemTouchAdapter;
    /**
     * Optional; while it is null, the end of a drag is not reported.
     */
    private OnDragListener onDragListener;

    public MyItemTouchCallback(ItemTouchAdapter itemTouchAdapter) {
        this.itemTouchAdapter = itemTouchAdapter;
    }

    public MyItemTouchCallback setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
        return this;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        // GridLayoutManager and its subclasses, such as FullyGridLayoutManager, get four
        // directions because a neighbour can sit beside the item. Any other manager, including
        // StaggeredGridLayoutManager, allows vertical moves only.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // Swipe directions are 0, so together with the disabled item swipe no swipe is started
        // here.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // A position is NO_POSITION while the item is being removed or adapter updates are
        // pending; returning false just refuses this step of the drag.
        if (fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        itemTouchAdapter.onMove(fromPosition, toPosition);
        // Returning true tells ItemTouchHelper the move took effect, so the drag carries on from
        // toPosition.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        itemTouchAdapter.onSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The super call restores the item view's drawn state before the listener runs.
        super.clearView(recyclerView, viewHolder);
        if (onDragListener != null) {
            // Called once per release rather than on every onMove, so work such as saving the new
            // order can be done here a single time.
            onDragListener.onFinishDrag();
        }
    }

    public interface OnDragListener {
        void onFinishDrag();
    }

    public interface ItemTouchAdapter {
        void onMove(int fromPosition, int toPosition);

        void onSwiped(int position);
    }
}
