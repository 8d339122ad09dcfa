/*
 * Binds the live classes list layout to the goods list view model; each of its four lifecycle
 * overrides has an empty body, so it adds no behaviour of its own to the base delegate.
 */
package com.wg.live.view.view.fragment;

import com.elronor.mvvm.BaseViewDelegate;
import com.wg.live.view.databinding.FragmentLiveClassesListBinding;
import com.wg.live.view.vm.LiveGoodsListViewModel;

public class ClassesListFragment extends BaseViewDelegate<FragmentLiveClassesListBinding,LiveGoodsListViewModel> {
    @Override
    public void intView() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewObservable() {

    }
}
