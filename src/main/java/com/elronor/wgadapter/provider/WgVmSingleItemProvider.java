/*
 * Binding-based provider for items of any type under the fixed view type 0, holding a public view
 * model. The view model is injected through setViewModel or, if still null, obtained from
 * MvvmHelper when the first view holder is created. Each convert stores the current binding and
 * position in fields before binding. Partial updates arrive through the payload convert, which
 * calls the full bind when no payloads are given and otherwise the payload bind.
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

import java.util.List;

public abstract class WgVmSingleItemProvider<VB extends ViewBinding, VM extends BaseViewModel, T> extends BaseWgItemProvider<T> {
    /**
     * Public, so code outside the provider can read or replace it; a value set before the first
     * view holder is created stops initViewModel from fetching one.
     */
    public VM viewModel;

    protected int position;
    protected VB binding;

    public void setViewModel(VM viewModel) {
        this.viewModel = viewModel;
    }

    private void initViewModel(Context context) {
        // Keeps a view model that was injected earlier, so only the first holder created with a
        // null field triggers the lookup.
        if (viewModel == null) {
            viewModel = (VM) MvvmHelper.initViewModel(this, (ViewModelStoreOwner) context);
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getItemViewType() {
        return 0;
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
    public void convert(BaseViewHolder helper, T item) {
        binding = (VB) helper.itemView.getTag();
        position = helper.getAdapterPosition();
        bind(binding, item, helper.getAdapterPosition());
    }

    /**
     * With an empty payload list the full bind runs. Otherwise only the payload bind runs, and its
     * default does nothing, so a partial notify leaves the row unchanged unless a subclass
     * overrides it.
     */
    @Override
    public void convert(BaseViewHolder helper, T item, List<?> payloads) {
        if (payloads.isEmpty()) {
            convert(helper, item);
        } else {
            binding = (VB) helper.itemView.getTag();
            position = helper.getAdapterPosition();
            bind(binding, item, helper.getAdapterPosition(), payloads);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Done before inflation so viewModel is set before any bind runs.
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

    /**
     * Override this to apply partial changes; the payloads are the non-empty list given to
     * convert.
     */
    protected void bind(VB binding, T t, int position, List<?> payloads) {
    }

}
