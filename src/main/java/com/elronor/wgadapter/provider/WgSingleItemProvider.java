/*
 * Binding-based provider like WgItemProvider, but for items of any type under the fixed view type
 * 0, and it also forwards long clicks. The ViewBinding inflated in onCreateViewHolder is kept as
 * the item view's tag. convert, onClick and onLongClick cast it back to VB for the subclass hooks.
 * convert records the adapter position first, so notifyItemChanged refreshes the row bound last.
 */
package com.elronor.wgadapter.provider;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.elronor.library.adapter.provider.BaseWgItemProvider;
import com.elronor.library.adapter.viewholder.BaseViewHolder;
import com.elronor.mvvm.MvvmHelper;

public abstract class WgSingleItemProvider<VB extends ViewBinding, T> extends BaseWgItemProvider<T> {

    protected int position;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public void convert(BaseViewHolder helper, T item) {
        VB binding = (VB) helper.itemView.getTag();
        position = helper.getAdapterPosition();
        // Rereads the adapter position; it matches the value just stored in position.
        bind(binding, item, helper.getAdapterPosition());
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, T data, int position) {
        onClick((VB) helper.itemView.getTag(), view, data, position);
    }

    public void onClick(VB binding, View view, T data, int position) {
    }


    @Override
    public boolean onLongClick(BaseViewHolder helper, View view, T data, int position) {
        return onLongClick((VB) helper.itemView.getTag(), view, data, position);
    }

    /**
     * Returns false by default, and that value is passed back through the base onLongClick.
     */
    public boolean onLongClick(VB binding, View view, T data, int position) {
        return false;
    }

    /**
     * Refreshes the row bound most recently, which is not necessarily the row a click came from.
     */
    protected void notifyItemChanged() {
        getAdapter().notifyItemChanged(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewBinding binding = MvvmHelper.inflateBinding(this, parent.getContext());
        if (binding != null) {
            BaseViewHolder holder = new BaseViewHolder(binding.getRoot());
            holder.itemView.setTag(binding);
            return holder;
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    protected abstract void bind(VB binding, T t, int position);

}
