/*
 * Tells ItemTouchHelper which rows may be dragged and forwards drag start, each move and drag end
 * to the owning BaseDraggableModule. Only data rows move, only in the directions of dragMoveFlags
 * and only onto a row of the same view type; swiping is off. Long-press dragging is left to
 * ItemTouchHelper only when no toggle view is set, because otherwise the module starts drags from
 * the toggle view.
 */
package com.elronor.library.adapter.dragswipe;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elronor.library.adapter.BaseQuickAdapter;
import com.elronor.library.adapter.module.BaseDraggableModule;

/**
 * ItemTouchHelper callback of BaseDraggableModule. Footer and empty rows never move.
 */
public class DragAndSwipeCallback extends ItemTouchHelper.Callback {

    private final BaseDraggableModule draggableModule;
    /**
     * All four directions are allowed by default, so rows can be reordered in both lists and
     * grids.
     */
    private int dragMoveFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

    public DragAndSwipeCallback(@NonNull BaseDraggableModule draggableModule) {
        this.draggableModule = draggableModule;
    }

    public void setDragMoveFlags(int dragMoveFlags) {
        this.dragMoveFlags = dragMoveFlags;
    }

    private static boolean isFixedRow(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        return type == BaseQuickAdapter.FOOTER_VIEW || type == BaseQuickAdapter.EMPTY_VIEW;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With a toggle view set, a long press on the whole row must not start a drag; initView
        // starts drags from the toggle view instead.
        return draggableModule.isDragEnabled() && draggableModule.isDragOnLongPressEnabled()
                && !draggableModule.hasToggleView();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (isFixedRow(viewHolder)) {
            // With no drag or swipe flags, ItemTouchHelper never picks up footer or empty rows.
            return makeMovementFlags(0, 0);
        }
        return makeMovementFlags(dragMoveFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        // Moves onto a row of another view type or onto a fixed row are rejected, so items only
        // change places with items drawn the same way.
        return source.getItemViewType() == target.getItemViewType() && !isFixedRow(target);
    }

    @Override
    public void onMoved(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, int fromPos,
                        @NonNull RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, source, fromPos, target, toPos, x, y);
        draggableModule.onItemDragMoving(source, target);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // This fires only when a drag starts on a data row; a change back to idle comes with a
        // null holder and is ignored here.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null && !isFixedRow(viewHolder)) {
            draggableModule.onItemDragStart(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView runs once the drag and its settle animation end, and it delivers the end event
        // for data rows.
        if (!isFixedRow(viewHolder)) {
            draggableModule.onItemDragEnd(viewHolder);
        }
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
