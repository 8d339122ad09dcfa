/*
 * Shows a feed of new goods posts in a RecyclerView backed by the view model's dataNewList, with a
 * starred-friends filter and an empty state. intView binds the adapter, click listeners and a
 * paging scroll listener. initViewObservable reacts to each mainNewList emission by refreshing the
 * adapter, choosing between list and empty views and restyling the filter button. WgBus events
 * reload the list, jump to the top or refresh one row. Registration happens in initData and is
 * removed in onDestroyView and onDestroy.
 */
package com.elronor.home.view.fragment;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.utils.LoadingManager;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.R;
import com.elronor.home.databinding.FragmentAllBinding;
import com.elronor.home.model.bean.DynamicNew;
import com.elronor.home.view.TabManager;
import com.elronor.home.view.adapter.NewGoodsItem;
import com.elronor.home.vm.DynamicViewModel;
import com.elronor.mvvm.BaseFragment;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;

public class NewFragment extends BaseFragment<FragmentAllBinding, DynamicViewModel> {

    /**
     * Bound to viewModel.dataNewList, so the view model changes rows by mutating that list and the
     * observer calls notifyDataSetChanged.
     */
    private WgMultiAdapter<DynamicNew.NewCommodity> adapter;

    /**
     * Last visible adapter position seen by the previous onScrolled call; it starts at 0.
     */
    private int lastItemPosition;// 上次滑动到的位置
    /**
     * List size recorded when the last load-more was requested; it starts at 0, so the first
     * non-empty list may trigger paging.
     */
    private int lastDataSize;// 上次数据的size

    @EventObserver(event = "TYPE_SAVE_THEME_DATA")
    public void onSaveGoodsSuccess(String str) {
        // Skips the reload when no view model is attached yet.
        if (viewModel == null) {
            return;
        }

        ((DynamicViewModel) viewModel).loadNewGoodsListBean();
    }

    @EventObserver(event = "DYNAMIC_SCROLL_TOP")
    public void onScrollTop(boolean isScroll) {
        if (TabManager.CURRENT_PAGE != 2) {
            return;
        }
        // false means jump to the top and reload. true only stops any fling first, because an
        // ongoing fling would otherwise keep moving the list after scrollToPosition(0).
        if (!isScroll) {
            binding.allList.scrollToPosition(0);
            viewModel.loadNewGoodsListBean();
        } else {
            binding.allList.stopScroll();
            binding.allList.scrollToPosition(0);
        }
    }

    @EventObserver(event = "NEW_ITEM_SHARE_TIME_UPDATE")
    public void newItemShareUpdateTime(int pos) {
        // Rebinds just the row at adapter position pos instead of the whole list.
        adapter.notifyItemChanged(pos);
    }

    @Override
    public void intView() {
        binding.showMineTv.setVisibility(View.GONE);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        binding.allList.setHasFixedSize(true);
        binding.allList.setNestedScrollingEnabled(false);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 10 recycled holders of view type 0 in a pool owned by this list.
        recycledViewPool.setMaxRecycledViews(0, 10);
        binding.allList.setRecycledViewPool(recycledViewPool);
        adapter = WgAdapter.with(binding.allList)
                .addProvider(NewGoodsItem.class)
                .adapter(viewModel.dataNewList);

        binding.sellGoodsTv.setVisibility(View.GONE);
        binding.startFollowTv.setOnClickListener(v -> {
            LoadingManager.show();
            viewModel.loadStarNewGoodsList();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        binding.tvNoDataBtn.setOnClickListener(v -> {
            if (viewModel.isNewStar) {
                LoadingManager.show();
                viewModel.loadStarNewGoodsList();
            } else {
                // Assumes the fragment is hosted by an Activity; getContext() is cast to Activity
                // here.
                Shadow.getService(IDynamicService.class).openGallery(((Activity) getContext()));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        binding.allList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int lastNewDataSize = viewModel.dataNewList.size();
                // Paging runs only when the last visible position changed since the previous
                // callback and the list has grown past lastDataSize. This stops repeated requests
                // while the same page is still loading.
                if (lastItemPosition != layoutManager.findLastVisibleItemPosition() && lastNewDataSize > lastDataSize) {
                    // Compares the position from the previous callback with size minus 13. For
                    // example, with 40 items, loading starts when that position was 27.
                    if (lastItemPosition == viewModel.dataNewList.size() - 13) {
                        lastDataSize = viewModel.dataList.size();
                        viewModel.loadMoreNewGoodsListBean();
                    }
                }

                // Stored after the check, so the next callback compares against this value.
                lastItemPosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void initData() {
        WgBus.registerObserver(this);
    }

    @Override
    public void initViewObservable() {
        viewModel.mainNewList.observe(this, users -> {
            binding.rlLaIconContainer.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Emptiness is judged from mainNewList's value; a null value falls through to the
            // non-empty branch.
            if (viewModel.mainNewList.getValue() != null && viewModel.mainNewList.getValue().size() == 0) {
                binding.allList.setVisibility(View.GONE);
                // Two empty-state layouts exist, and the NodeConfig switch picks one. The else
                // branch below hides the same container the flag chose here.
                if (NodeConfig.isDynamicNewInteractionOpen()) {
                    viewModel.showEmpty(binding, viewModel.isNewStar);
                } else {
                    binding.llNoDataContainer.setVisibility(View.VISIBLE);
                    // In starred mode the action button is hidden. Otherwise it opens the gallery;
                    // see the tvNoDataBtn listener.
                    if (viewModel.isNewStar) {
                        binding.tvNoDataTitle.setText("没有筛选到图文");
                        binding.tvNoDataSubtitle.setText("星标好友发布的动态会在这里出现噢~");
                        binding.tvNoDataBtn.setVisibility(View.GONE);
                    } else {
                        binding.tvNoDataTitle.setText("没有更多动态了");
                        binding.tvNoDataSubtitle.setText("好友发布的动态会在这里出现噢~");
                        binding.tvNoDataBtn.setText("发布图文");
                        binding.tvNoDataBtn.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                binding.allList.setVisibility(View.VISIBLE);
                if (NodeConfig.isDynamicNewInteractionOpen()) {
                    binding.dynamicEmpty.getRoot().setVisibility(View.GONE);
                } else {
                    binding.llNoDataContainer.setVisibility(View.GONE);
                }
            }

            // The filter button's look follows isNewStar on every emission, not only after a
            // click.
            binding.startFollowTv.setBackgroundResource(viewModel.isNewStar ? R.drawable.bg_btn_select : R.drawable.bg_btn_unselect);
            binding.startFollowTv.setTextColor(viewModel.isNewStar ?
                    getResources().getColor(R.color._49C167) :
                    getResources().getColor(R.color._6E7382));
            // Closes the loading indicator shown by the filter and retry clicks.
            LoadingManager.hide();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bus handlers use binding, so delivery stops when the view is torn down. onDestroy
        // repeats the call.
        WgBus.unRegisterObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WgBus.unRegisterObserver(this);
    }

    @Override
    public boolean viewModelLifeCycleFlowActivity() {
        return true;
    }
}
