/*
 * Dialog whose content is a single RecyclerView, configured through a WgAdapter builder. init
 * creates the builder on the bound RecyclerView during onCreate. grid, linear and adapter forward
 * to it, and adapter also keeps the resulting adapter for getAdapter.
 */
package com.elronor.wgdialog.base.recycleview;

import android.content.Context;

import com.elronor.mvvm.BaseViewModel;
import com.elronor.wgadapter.AdapterBuilder;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wgadapter.bean.IMultipleBean;
import com.elronor.wgdialog.base.BaseDialog;
import com.elronor.wgdialog.databinding.DialogRecycleviewLayoutBinding;

import java.util.List;

public class BaseRecycleViewDialog<VM extends BaseViewModel> extends BaseDialog<DialogRecycleviewLayoutBinding,VM> {
    private WgMultiAdapter adapter;
    private AdapterBuilder adapterBuilder;

    public WgMultiAdapter getAdapter() {
        return adapter;
    }

    public BaseRecycleViewDialog(Context context) {
        super(context);
    }

    /**
     * adapterBuilder stays null until init runs in onCreate, so grid, linear and adapter must be
     * called after the dialog is created or they throw NullPointerException.
     */
    public BaseRecycleViewDialog grid(int spanCount){
        adapterBuilder.grid(spanCount);
        return this;
    }

    public BaseRecycleViewDialog linear(int orientation){
        adapterBuilder.linear(orientation);
        return this;
    }

    public BaseRecycleViewDialog adapter(List<IMultipleBean> list){
        adapter = adapterBuilder.adapter(list);
        return this;
    }

    @Override
    protected void init() {
        adapterBuilder = WgAdapter.with(this.viewBinding.dialogRecyclerView);
    }

}
