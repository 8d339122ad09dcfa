/*
 * Binding-based provider for IMultipleBean items that also holds a view model. The view model is
 * either injected by WgMultiAdapter's reflective setViewModel call or, if it is still null when a
 * view holder is created, obtained from MvvmHelper with the parent's context as the
 * ViewModelStoreOwner. convert stores the latest binding and position in fields before calling
 * bind, so subclass code and notifyItemChanged act on the row bound most recently.
 */
package com.elronor.wgadapter.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.viewbinding.ViewBinding;

import com.elronor.library.adapter.provider.BaseWgItemProvider;
import com.elronor.library.adapter.viewholder.BaseViewHolder;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.mvvm.MvvmHelper;
import com.elronor.wgadapter.bean.IMultipleBean;

public abstract class WgVmItemProvider<VB extends ViewBinding, VM extends BaseViewModel, T extends IMultipleBean> extends BaseWgItemProvider<T> {
    protected VM viewModel;

    protected int position;
    /**
     * Shared by all rows; it holds only the binding of the row bound last.
     */
    protected VB binding;


    /**
     * WgMultiAdapter finds this method by its name, so renaming it stops the injection.
     */
    public void setViewModel(VM viewModel) {
        this.viewModel = viewModel;
    }

    private void initViewModel(Context context) {
        if (viewModel == null) {
            // The context must implement ViewModelStoreOwner, or this cast throws
            // ClassCastException.
            viewModel = (VM) MvvmHelper.initViewModel(this, (ViewModelStoreOwner) context);
        }
    }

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
        binding = (VB) helper.itemView.getTag();
        position = helper.getAdapterPosition();
        bind(binding, item, position);
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, T data, int position) {
        onClick((VB) helper.itemView.getTag(), view, data, position);
    }


    public void onClick(VB binding, View view, T data, int position) {
    }

    protected void notifyItemChanged() {
        getAdapter().notifyItemChanged(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Runs before inflation so the view model is ready before the first bind.
        initViewModel(parent.getContext());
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

    protected abstract int getItemType();

}
