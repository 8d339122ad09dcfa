/*
 * A search result list fragment that so far only keeps the search option. initData parses it from
 * the "option" argument JSON into the ShopResultViewModel, and updateOption replaces it later.
 * View and observer setup are empty.
 */
package com.elronor.search.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.elronor.mvvm.BaseFragment;
import com.elronor.search.databinding.FragmentSearchSiftListBinding;
import com.elronor.search.model.bean.AlbumBaseItem;
import com.elronor.search.vm.ShopResultViewModel;
import com.elronor.search.widget.SearchViewOption;
import com.elronor.wgadapter.adapter.WgMultiAdapter;

/**
 * 搜索结果页列表
 */
public class SearchSiftListFragment extends BaseFragment<FragmentSearchSiftListBinding, ShopResultViewModel> {

    public static final String TAG = "SearchSiftList";
    private WgMultiAdapter<AlbumBaseItem> adapter;
    private Activity mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public void intView() {
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // The option stays unset when the fragment has no arguments.
        viewModel.option = JSON.parseObject(bundle.getString("option"), SearchViewOption.class);
    }

    public void updateOption(SearchViewOption option) {
        // The reference is swapped, and nothing is reloaded or redrawn here.
        viewModel.option = option;
    }

    @Override
    public void initViewObservable() {
    }

    @Override
    public boolean viewModelLifeCycleFlowActivity() {
        return false;
    }
}
