/*
 * Runs a friend search for the keyword in the "option" argument and shows paged results in a
 * RecyclerView built with WgAdapter over viewModel.shopList. initData parses the option, shows a
 * loading dialog, requests a page and saves the keyword to history. The getAlbumList observer then
 * closes the dialog, redraws the list, ends any refresh or load-more and decides whether more
 * pages may load. Pull-to-refresh resets pageIndex to 1 before loading, while load-more loads with
 * the current index. Shop items scrolled into view are reported through searchCard. The fragment
 * registers with WgBus to redraw on STAR_USER_EVENT and unregisters in onDestroy.
 */
package com.elronor.search.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.elronor.mvvm.BaseFragment;
import com.elronor.search.databinding.FragmentShopResultBinding;
import com.elronor.search.databinding.SearchEmptyLayoutBinding;
import com.elronor.search.model.bean.AlbumListBean;
import com.elronor.search.view.adapter.FriendsAlbumItem;
import com.elronor.search.view.adapter.FriendsInfoItem;
import com.elronor.search.view.adapter.NoMoreDataItem;
import com.elronor.search.vm.ShopResultViewModel;
import com.elronor.search.widget.ItemExposureListener;
import com.elronor.search.widget.SearchViewOption;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgwidget.LoadingDialog;

public class FriendsResultFragment extends BaseFragment<FragmentShopResultBinding, ShopResultViewModel> {

    public static final String TAG = "ShopResult";

    public Activity mContext;

    private LoadingDialog mDialog;

    /**
     * Called by WgBus while registered (from intView to onDestroy); redrawing every row lets
     * starred state changes show without reloading data.
     */
    @EventObserver(event = "STAR_USER_EVENT")
    public void onStarUserChange() {
        viewModel.adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as an Activity because showLoadingDialog checks isDestroyed and isFinishing on it.
        mContext = (Activity) getActivity();
    }

    @Override
    public void intView() {
        WgBus.registerObserver(this);
        // The adapter is stored on the view model so the bus handler and the observer can notify
        // it; it reads shopList directly, so changes the view model makes to that list appear
        // after notifyDataSetChanged.
        viewModel.adapter = WgAdapter.with(binding.rvResult)
                .viewModel(viewModel)
                .addProvider(FriendsInfoItem.class)
                .addProvider(FriendsAlbumItem.class)
                .addProvider(NoMoreDataItem.class)
                .adapter(viewModel.shopList);

        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageIndex is not touched here, unlike onRefresh, so the view model's current
                // index decides which page is fetched.
                viewModel.getAlbumList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset to 1 so a refresh fetches the first page again.
                viewModel.pageIndex = 1;
                viewModel.getAlbumList();
            }
        });

        //设置曝光监听
        new ItemExposureListener(binding.rvResult, new ItemExposureListener.OnExposureListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onGlobalLayout(ViewTreeObserver.OnGlobalLayoutListener api) {

            }

            @Override
            public void onScrollStateChanged(int newState, int x) {

            }

            @Override
            public void onExposure(int i) {
                // Exposure indexes are bounds-checked against shopList, e.g. index 5 with 3 items
                // is skipped, and only AlbumListBean.Shop rows are reported, so other rows such as
                // the no-more-data item never reach searchCard.
                if (viewModel.shopList != null &&
                        i >= 0 && i < viewModel.shopList.size()) {
                    if (viewModel.shopList.get(i) instanceof AlbumListBean.Shop) {
                        AlbumListBean.Shop shop = (AlbumListBean.Shop) viewModel.shopList.get(i);
                        //添加曝光数据
                        viewModel.searchCard(shop.getShop_id());
                    }
                }

            }
        });

    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // Marks the first search; the observer clears the flag after any result arrives.
        viewModel.isOnceSearch = true;
        String json = bundle.getString("option");
        viewModel.option = JSON.parseObject(json, SearchViewOption.class);
        // Without a parsed option no dialog is shown and no search runs.
        if (viewModel.option == null) {
            return;
        }
        // Shown before the request so the observer's hideLoadingDialog closes it when the result
        // arrives.
        showLoadingDialog();

        viewModel.getAlbumList();

        // The keyword is saved on this first search and again on each new keyword in updateOption.
        viewModel.saveSearchHistory(viewModel.option.getEtText());
    }

    @Override
    public void initViewObservable() {
        // isEmpty is a result code: 1 shows an empty view reading no matching friends and turns
        // load-more off, 2 means no further pages and only turns load-more off while keeping the
        // list, and any other value turns load-more back on.
        viewModel.getAlbumList.observe(this, isEmpty -> {
            hideLoadingDialog();
            viewModel.adapter.notifyDataSetChanged();
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();
            if (isEmpty == 1) {    //空视图
                // A fresh empty view is inflated for each code-1 result; updateOption removes it
                // before the next search so it cannot cover new results.
                SearchEmptyLayoutBinding emptyLayoutBinding = SearchEmptyLayoutBinding.inflate(LayoutInflater.from(mContext));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                emptyLayoutBinding.getRoot().setLayoutParams(params);
                emptyLayoutBinding.tvTips.setText("没有匹配的好友");
                emptyLayoutBinding.tvDesc.setVisibility(View.GONE);
                viewModel.adapter.setEmptyView(emptyLayoutBinding.getRoot());
                binding.refreshLayout.setEnableLoadMore(false);
            } else if (isEmpty == 2) {
                //区分是没有更多数据还是搜索结果为空
                binding.refreshLayout.setEnableLoadMore(false);
            } else {
                binding.refreshLayout.setEnableLoadMore(true);
            }
            // Cleared after every result, so only the first response sees isOnceSearch as true.
            viewModel.isOnceSearch = false;
        });
    }

    private void initLoadingDialog() {
        mDialog = new LoadingDialog.Builder(mContext)
                .create("搜索中", true);
    }

    public void showLoadingDialog() {
        if (mDialog == null) {
            initLoadingDialog();
        }
        // Shows only if not already showing and the activity is still alive, so two quick calls
        // leave one dialog on screen.
        if (mDialog != null &&
                !mDialog.isShowing() && !mContext.isDestroyed() && !mContext.isFinishing()) {
            mDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            // Nulled after dismissal so the next showLoadingDialog builds a new dialog.
            mDialog = null;
        }
    }

    /**
     * 关键字变化时重新搜索
     */
    public void updateOption(SearchViewOption option) {
        if (viewModel != null && option != null) {
            // Searches again only when the new keyword is non-empty and differs from the current
            // one: "ab" after "ab" does nothing, and "" keeps the previous results.
            // viewModel.option is expected to have been set by initData.
            if (!TextUtils.isEmpty(option.getEtText()) && !option.getEtText().equals(viewModel.option.getEtText())) {
                // Restarts at page 1 and removes the old empty view so a previous no-match screen
                // does not hide the new results.
                viewModel.pageIndex = 1;
                viewModel.option.setEtText(option.getEtText());
                showLoadingDialog();
                viewModel.adapter.removeEmptyView();
                viewModel.getAlbumList();
                viewModel.saveSearchHistory(viewModel.option.getEtText());
            }
        }
    }

    @Override
    public boolean viewModelLifeCycleFlowActivity() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so the bus stops calling onStarUserChange once the
        // fragment is torn down.
        WgBus.unRegisterObserver(this);
        super.onDestroy();
    }


}
