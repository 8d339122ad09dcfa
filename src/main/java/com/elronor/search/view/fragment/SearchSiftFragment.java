/*
 * A filter drawer inside a search-result fragment that lets the user pick album shops and at most
 * one user group. initData parses the search option from the "option" argument JSON into the view
 * model, binds two three-column grids directly to the view model's albumList and
 * showGroupNameList, and starts loading both. Taps only flip selection flags in those lists.
 * Commit copies the flags into the option, posts it on the bus and closes the drawer through the
 * parent, while updateOption pushes an outside option back into the flags.
 */
package com.elronor.search.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.elronor.mvvm.BaseFragment;
import com.elronor.search.databinding.FragmentSearchSiftBinding;
import com.elronor.search.model.bean.AlbumListBean;
import com.elronor.search.model.bean.UserGroupName;
import com.elronor.search.utils.SearchTrackUtil;
import com.elronor.search.view.adapter.DynamicGroupItem;
import com.elronor.search.view.adapter.DynamicSiftItem;
import com.elronor.search.vm.SearchSiftViewModel;
import com.elronor.search.widget.SearchViewOption;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页 - 动态页筛选
 */
public class SearchSiftFragment extends BaseFragment<FragmentSearchSiftBinding, SearchSiftViewModel> {

    public static final String TAG = "SearchSift";
    /**
     * Set from getActivity() in onAttach and only used here to measure the status bar height.
     */
    private Activity mContext;
    /**
     * Created in initData over viewModel.albumList, so it stays null if initData returns early.
     */
    private WgMultiAdapter<AlbumListBean.Shop> adapter;
    private WgMultiAdapter<UserGroupName> groupNameAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public void intView() {
        //状态栏占位高度
        int statusBarHeight = CommonUtils.getStatusBarHeight(mContext);
        // A zero height keeps the placeholder's layout height instead of collapsing it.
        if (statusBarHeight != 0) {
            binding.viewStatus.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
        }
        // Closing does not apply pending toggles: it hands the parent the album list already
        // committed in the option.
        binding.ivClose.setOnClickListener((v) -> {
            if (getParent() != null) {
                getParent().openDrawerLayout(false, viewModel.option.getAlbumList());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Reset clears only the local flags; the option keeps its values until commit is pressed.
        binding.tvReset.setOnClickListener((v) -> {
            for (AlbumListBean.Shop shop : viewModel.albumList) {
                shop.setSelect(false);
            }
            for (UserGroupName group : viewModel.showGroupNameList) {
                group.isSelect = false;
            }
            groupNameAdapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        binding.tvCommit.setOnClickListener((v) -> {
            // The option's album list is replaced by a new list holding only the shops flagged as
            // selected.
            List<AlbumListBean.Shop> shops = new ArrayList<>();
            for (AlbumListBean.Shop shop : viewModel.albumList) {
                if (shop.isSelect()) {
                    shops.add(shop);
                }
            }
            viewModel.option.setAlbumList(shops);
            boolean hasSelectGroup = false;
            // Only the first selected group is taken; with none selected, id 0 and a null name are
            // written to the option.
            for (UserGroupName group : viewModel.showGroupNameList) {
                if (group.isSelect) {
                    hasSelectGroup = true;
                    viewModel.option.setAlbumGroupId(group.id);
                    viewModel.option.setAlbumGroupName(group.groupName);
                    break;
                }
            }
            if (!hasSelectGroup) {
                viewModel.option.setAlbumGroupId(0);
                viewModel.option.setAlbumGroupName(null);
            }
            // The option is posted under "search_view_option" before the drawer closes.
            WgBus.post("search_view_option", viewModel.option);
            if (getParent() != null) {
                getParent().openDrawerLayout(false, viewModel.option.getAlbumList());
            }

            // shops holds only selected entries, so this is true exactly when shops is non-empty;
            // two selected shops give 1, none give 0.
            boolean isSelect = !shops.isEmpty() && hasSelectShop(shops);
            SearchTrackUtil.getInstance().searchScreen("相册动态", isSelect ? 1 : 0, hasSelectGroup ? 1 : 0, 0, 0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Only load-more is enabled, and each load-more asks the view model for another album
        // page.
        binding.refreshLayout.setEnableRefresh(false);
        binding.refreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            viewModel.getAlbumList();
        });
    }

    /**
     * Returns at the first selected shop; a null or empty list gives false.
     */
    private boolean hasSelectShop(List<AlbumListBean.Shop> shops) {
        if (shops == null) return false;
        for (AlbumListBean.Shop shop : shops) {
            if (shop.isSelect()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Without arguments or a parsable option, no adapter is built and nothing is requested.
        if (bundle == null) {
            return;
        }
        viewModel.option = JSON.parseObject(bundle.getString("option"), SearchViewOption.class);
        if (viewModel.option == null) {
            return;
        }
        groupNameAdapter = WgAdapter.with(binding.rvUserGroup)
                .grid(3).viewModel(viewModel)
                .addProvider(DynamicGroupItem.class)
                .adapter(viewModel.showGroupNameList);

        adapter = WgAdapter.with(binding.rvSift)
                .grid(3).viewModel(viewModel)
                .addProvider(DynamicSiftItem.class)
                .adapter(viewModel.albumList);
        // Tapping flips the shop's flag in place; nothing reaches the option until commit.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            AlbumListBean.Shop item = viewModel.albumList.get(position);
            item.setSelect(!item.isSelect());
            adapter.notifyDataSetChanged();
        });

        viewModel.getAlbumList();
        viewModel.queryGroupNames();
    }

    public void updateOption(SearchViewOption option) {
        viewModel.option = option;
        // Rebuilds every flag by matching shop_id against the option's list. For shops A, B and C
        // with option list [B], only B ends up selected. A null or empty option list clears them
        // all.
        if (viewModel.albumList != null && viewModel.albumList.size() != 0) {
            for (AlbumListBean.Shop shop : viewModel.albumList) {
                shop.setSelect(false);
                if (option.getAlbumList() == null || option.getAlbumList().size() == 0) continue;
                for (AlbumListBean.Shop s : option.getAlbumList()) {
                    if (!shop.getShop_id().equals(s.getShop_id())) continue;
                    shop.setSelect(true);
                    break;
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        if (viewModel.showGroupNameList != null && viewModel.showGroupNameList.size() != 0) {
            for (UserGroupName group : viewModel.showGroupNameList) {
                // A group with id 0 is never selected. So an option group id of 0, which commit
                // writes when no group is picked, leaves every group unselected.
                if (group.id == 0) {
                    group.isSelect = false;
                    continue;
                }
                group.isSelect = option.getAlbumGroupId() == group.id;
            }
            // The adapters are null when initData returned before creating them.
            if (groupNameAdapter != null) {
                groupNameAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initViewObservable() {
        // When a page exceeds total_page, load-more is turned off. Otherwise another page is
        // requested at once while pageIndex is at most 3, with no scroll needed. A null result
        // also takes that branch.
        viewModel.getAlbumList.observe(this, priceList -> {
            binding.refreshLayout.finishLoadMore();
            if (priceList != null && viewModel.pageIndex > priceList.getTotal_page()) {
                binding.refreshLayout.setEnableLoadMore(false);
            } else {
                if (viewModel.pageIndex <= 3) {
                    viewModel.getAlbumList();
                }
            }
            adapter.notifyDataSetChanged();
        });
        viewModel.getUserGroupNameList.observe(this, list -> {
            // A null or empty group list hides both title sections.
            if (list == null || list.isEmpty()) {
                binding.userTitleLay.setVisibility(View.GONE);
                binding.groupTitleLay.setVisibility(View.GONE);
            } else {
                binding.userTitleLay.setVisibility(View.VISIBLE);
                binding.groupTitleLay.setVisibility(View.VISIBLE);
            }
            groupNameAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Returns null unless the parent is a SearchResultFragment, so every caller checks for null
     * first.
     */
    public SearchResultFragment getParent() {
        if (getParentFragment() != null && getParentFragment() instanceof SearchResultFragment) {
            return (SearchResultFragment) getParentFragment();
        }
        return null;
    }

    @Override
    public boolean viewModelLifeCycleFlowActivity() {
        return false;
    }
}
