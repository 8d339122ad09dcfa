/*
 * RecyclerView adapter that hands item count, view type and binding to an
 * OnUpdateListViewUIListener. The listener's view type is used directly as a layout resource id to
 * inflate each row, so getItemViewType must return layout ids.
 */
package com.draterex.base.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewBaseAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final Context context;
    private OnUpdateListViewUIListener onSetUIListener;

    public OnUpdateListViewUIListener getOnSetUIListener() {
        return onSetUIListener;
    }

    public void setOnSetUIListener(OnUpdateListViewUIListener onSetUIListener) {
        this.onSetUIListener = onSetUIListener;
    }

    /**
     * Inflates with a null parent, so the root's layout params from the XML are not applied
     * against the RecyclerView.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 即布局资源 id
        return new ViewHolder(View.inflate(context, viewType, null), context);
    }

    @Override
    public int getItemViewType(int position) {
        // A listener must be set before the adapter is attached, since count and view type are
        // read from it directly.
        return onSetUIListener.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (onSetUIListener != null) {
            // Stores the position on the holder before binding so the listener can read it from
            // the holder.
            holder.position = position;
            onSetUIListener.onUpdateUI(context, holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return onSetUIListener.getCount();
    }

    public RecyclerViewBaseAdapter(Context context, OnUpdateListViewUIListener onSetUIListener) {
        this.context = context;
        this.onSetUIListener = onSetUIListener;
    }

    public boolean isBottomView(int pos) {
        return false;
    }
}
