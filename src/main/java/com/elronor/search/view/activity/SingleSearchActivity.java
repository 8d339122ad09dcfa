/*
 * Hosts the shared search UI, which SearchUtil places into R.id.search_container using a
 * SearchViewOption passed as a JSON extra. The activity registers with WgBus in intView and
 * unregisters in onDestroy, and closes itself when RESET_SEARCH_VIEW is posted, as
 * SearchFriendsActivity does when it leaves.
 */
package com.elronor.search.view.activity;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.elronor.mvvm.BaseActivity;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.search.R;
import com.elronor.search.databinding.ActivitySingleSearchBinding;
import com.elronor.search.utils.SearchUtil;
import com.elronor.search.widget.SearchViewOption;

public class SingleSearchActivity extends BaseActivity<ActivitySingleSearchBinding, BaseViewModel> {

    @Override
    public void initViewObservable() {

    }

    @EventObserver(event = "RESET_SEARCH_VIEW")
    public void onResetSearchView() {
        finish();
    }

    @Override
    public void intView() {
        WgBus.registerObserver(this);
        getWindow().setBackgroundDrawableResource(R.color.white);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .flymeOSStatusBarFontColor(R.color.black)
                .statusBarDarkFont(true, 0.3f)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();
    }

    @Override
    public void initData() {
        // If parsing yields null a default option is used, so openSearch always receives one.
        SearchViewOption option = JSON.parseObject(getIntent().getStringExtra("option"), SearchViewOption.class);
        if (option == null) {
            option = new SearchViewOption();
        }
        // SearchUtil is a single shared instance, so fragments left from an earlier search are
        // cleared before opening and again in onDestroy.
        SearchUtil.getInstance().clearFragments();
        SearchUtil.getInstance().openSearch(this, R.id.search_container, option);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WgBus.unRegisterObserver(this);
        SearchUtil.getInstance().clearFragments();
    }

}
