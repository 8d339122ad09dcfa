/*
 * Base provider for one view type of IMultipleBean items rendered through a ViewBinding.
 * onCreateViewHolder inflates the binding through MvvmHelper and stores it as the item view's tag.
 * convert and onClick read that tag back and cast it to VB before calling the subclass hooks.
 * Subclasses supply the view type through getItemType.
 */
package com.elronor.wgadapter.provider;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.elronor.library.adapter.provider.BaseWgItemProvider;
import com.elronor.library.adapter.viewholder.BaseViewHolder;
import com.elronor.mvvm.MvvmHelper;
import com.elronor.wgadapter.bean.IMultipleBean;

public abstract class WgItemProvider<VB extends ViewBinding, T extends IMultipleBean> extends BaseWgItemProvider<T> {

    protected int position;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getItemViewType() {
        return getItemType();
    }

    @Override
    public void convert(BaseViewHolder helper, T item) {
        // position is stored before bind, so notifyItemChanged refreshes the row bound most
        // recently. On a fallback holder the tag is unset and bind receives null.
        bind((VB) helper.itemView.getTag(), item,position = helper.getAdapterPosition());
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, T data, int position) {
        onClick((VB) helper.itemView.getTag(), view, data, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewBinding binding = MvvmHelper.inflateBinding(this, parent.getContext());
        if (binding != null) {
            BaseViewHolder holder = new BaseViewHolder(binding.getRoot());
            holder.itemView.setTag(binding);
            return holder;
        } else {
            // When inflation yields no binding, the tag stays unset and later casts produce null.
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    protected abstract void bind(VB binding, T t, int position);

    public void onClick(VB binding, View view, T data, int position) {
    }

    protected void notifyItemChanged() {
        getAdapter().notifyItemChanged(position);
    }

    protected abstract int getItemType();

}
