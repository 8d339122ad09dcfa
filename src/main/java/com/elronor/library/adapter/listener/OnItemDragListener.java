package com.elronor.library.adapter.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag events of BaseDraggableModule. Positions are indexes in the adapter's data.
 */
public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
