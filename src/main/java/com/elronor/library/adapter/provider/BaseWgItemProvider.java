/*
 * Holds the layout, binding and click handling for one view type of a BaseProviderMultiAdapter.
 * The adapter registers it under getItemViewType, then calls onCreateViewHolder to inflate
 * getLayoutId, convert to bind each item, and onClick or onLongClick for clicks on a row.
 */
package com.elronor.library.adapter.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elronor.library.adapter.BaseProviderMultiAdapter;
import com.elronor.library.adapter.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Draws the rows of one view type of a BaseProviderMultiAdapter. context is set by the adapter
 * before the first holder of this type is created.
 */
public abstract class BaseWgItemProvider<T> {

    public Context context;

    /**
     * The reference is weak, so a provider kept elsewhere does not keep its adapter in memory.
     */
    private WeakReference<BaseProviderMultiAdapter<T>> adapterRef;

    public void setAdapter(@NonNull BaseProviderMultiAdapter<T> adapter) {
        adapterRef = new WeakReference<>(adapter);
    }

    @Nullable
    public BaseProviderMultiAdapter<T> getAdapter() {
        // Null before setAdapter is called, or once the adapter has been garbage collected.
        return adapterRef == null ? null : adapterRef.get();
    }

    public Context getContext() {
        return context;
    }

    public abstract int getItemViewType();

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void convert(@NonNull BaseViewHolder helper, T item);

    /**
     * Does nothing by default, so a payload update leaves the row unchanged unless this is
     * overridden.
     */
    public void convert(@NonNull BaseViewHolder helper, T item, @NonNull List<?> payloads) {
    }

    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new BaseViewHolder(view);
    }

    public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, T data, int position) {
    }

    public boolean onLongClick(@NonNull BaseViewHolder helper, @NonNull View view, T data, int position) {
        // false leaves the long press unconsumed.
        return false;
    }
}
