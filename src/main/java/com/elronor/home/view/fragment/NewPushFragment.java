/*
 * Shows the feed of newly pushed albums from the view model's dataNewPushList. It has starred and
 * today-unfollowed filters, a push/invite button and an empty state. intView binds the adapter,
 * click handlers and a paging scroll listener. initViewObservable updates the list, empty views
 * and button styles on each newPushList emission, and updates the push button's label from
 * refreshNewPushStatus. WgBus events, registered in initData and removed on destruction, scroll to
 * the top or refresh the unfollowed-count label. The scroll listener keeps lastItemPosition and
 * lastDataSize across callbacks to decide when to request the next page.
 */
package com.elronor.home.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.utils.LoadingManager;
import com.elronor.home.R;
import com.elronor.home.databinding.FragmentAllBinding;
import com.elronor.home.model.TrackUtils;
import com.elronor.home.model.bean.DynamicNew;
import com.elronor.home.model.bean.NewsAlbumsBean;
import com.elronor.home.utils.ToTargetAlbumUtil;
import com.elronor.home.view.TabManager;
import com.elronor.home.view.adapter.NewlyGoodsItem;
import com.elronor.home.vm.DynamicViewModel;
import com.elronor.mvvm.BaseFragment;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.elronor.wguser.WgUser;

public class NewPushFragment extends BaseFragment<FragmentAllBinding, DynamicViewModel> {

    /**
     * Reads viewModel.dataNewPushList directly; the newPushList observer calls
     * notifyDataSetChanged after the view model changes it.
     */
    private WgMultiAdapter<DynamicNew.NewCommodity> adapter;

    private int lastItemPosition;// 上次滑动到的位置
    private int lastDataSize;// 上次数据的size

    @EventObserver(event = "DYNAMIC_SCROLL_TOP")
    public void onScrollTop(boolean isScroll) {
        if (TabManager.CURRENT_PAGE != 2) {
            return;
        }
        // false scrolls to the top and reloads with loadNewPushList(false). true stops any fling
        // first so the jump to position 0 is not overridden.
        if (!isScroll) {
            binding.allList.scrollToPosition(0);
            viewModel.loadNewPushList(false);
        } else {
            binding.allList.stopScroll();
            binding.allList.scrollToPosition(0);
        }
    }

    @EventObserver(event = "EVENT_REFRESH_NEW_PUSH_ALBUMS")
    public void onNewPushAlbums(NewsAlbumsBean newsAlbumsBean) {
        if (newsAlbumsBean == null || viewModel == null) {
            return;
        }
        // A clear flag makes the view model handle the albums through viewNewsAlbums. Otherwise
        // only the label changes: a count of 5 gives "今日未跟图(5)", and 0 or less drops the count.
        if (newsAlbumsBean.isClearUpDownNewsAlbums()) {
            viewModel.viewNewsAlbums();
        } else {
            binding.showUnfollowTv.setText(newsAlbumsBean.getUpDownSyncNonBatchNum() > 0 ?
                    "今日未跟图(" + newsAlbumsBean.getUpDownSyncNonBatchNum() + ")" :
                    "今日未跟图");
        }
    }

    @Override
    public void intView() {
        binding.allList.setHasFixedSize(true);
        binding.allList.setNestedScrollingEnabled(false);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // Caches up to 10 recycled holders of view type 0 in this list's own pool.
        recycledViewPool.setMaxRecycledViews(0, 10);
        binding.allList.setRecycledViewPool(recycledViewPool);
        adapter = WgAdapter.with(binding.allList)
                .addProvider(NewlyGoodsItem.class)
                .adapter(viewModel.dataNewPushList);
        binding.showMineTv.setVisibility(View.GONE);
        binding.sellGoodsTv.setVisibility(View.GONE);
        binding.showUnfollowTv.setVisibility(View.VISIBLE);
        binding.showUnfollowTv.setOnClickListener(v -> {
            LoadingManager.show();
            // LoadingManager.show() here is closed by LoadingManager.hide() at the end of the
            // newPushList observer.
            viewModel.loadUnfollowPushList();
            TrackUtils.storeAppClickTrack("未跟图（上新）");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        binding.startFollowTv.setOnClickListener(v -> {
            LoadingManager.show();
            viewModel.loadStarNewPushList();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        binding.pushNewsTv.setVisibility(View.VISIBLE);
        binding.pushNewsTv.setOnClickListener(v -> {
            // The branch uses the same test as the refreshNewPushStatus observer's label. With
            // today's push count above 0 the button requests a mini code for the current user's
            // shop; otherwise it opens the push-news screen. Before any status arrives
            // newPushStatusBean is null, so the push-news path is taken.
            if (viewModel.newPushStatusBean != null && viewModel.newPushStatusBean.getTodayNewsPushNum() > 0) {
                viewModel.getMiniCode(WgUser.getUser().getShopId());
                TrackUtils.storeAppClickTrack("邀请客户来跟图");
            } else {
                ToTargetAlbumUtil.getInstance().toPushNews("相册动态");
                TrackUtils.storeAppClickTrack("我也要推上新");
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        binding.tvPush.setOnClickListener(v -> {
            ToTargetAlbumUtil.getInstance().toPushNews("相册动态");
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
                int lastNewDataSize = viewModel.dataNewPushList.size();
                // Requests a new page only when the last visible position moved and the list grew
                // past the size recorded at the previous request.
                if (lastItemPosition != layoutManager.findLastVisibleItemPosition() && lastNewDataSize > lastDataSize) {
                    // lastItemPosition still holds the previous callback's value. With 33 items,
                    // paging starts when that position was 20. lastDataSize becomes 33, so no
                    // further request happens until the list exceeds 33.
                    if (lastItemPosition == viewModel.dataNewPushList.size() - 13) {
                        lastDataSize = viewModel.dataNewPushList.size();
                        viewModel.loadMoreNewPushList();
                    }
                }

                // Updated after the check so the next callback compares against this scroll's
                // position.
                lastItemPosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        ViewClickEffect.setAlphaChange(binding.pushNewsTv);
    }

    @Override
    public void initData() {
        WgBus.registerObserver(this);
    }

    @Override
    public void initViewObservable() {
        viewModel.newPushList.observe(this, users -> {
            binding.rlLaIconContainer.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Emptiness is judged from dataNewPushList itself, the list the adapter shows.
            if (viewModel.dataNewPushList == null || viewModel.dataNewPushList.size() == 0) {
                binding.allList.setVisibility(View.GONE);
                binding.llNewPushEmpty.setVisibility(View.VISIBLE);
                // The filter bar stays visible while the starred or unfollowed filter is on, so
                // those buttons stay reachable. With no filter it becomes INVISIBLE, which keeps
                // its layout space.
                if (viewModel.isNewPushStar || viewModel.isUnfollowFlag) {
                    binding.llScreen.setVisibility(View.VISIBLE);
                } else {
                    binding.llScreen.setVisibility(View.INVISIBLE);
                }
                // The push button is hidden in the empty state; tvPush in the empty view offers
                // the push-news action instead.
                binding.pushNewsTv.setVisibility(View.GONE);
            } else {
                binding.llScreen.setVisibility(View.VISIBLE);
                binding.pushNewsTv.setVisibility(View.VISIBLE);
                binding.allList.setVisibility(View.VISIBLE);
                binding.llNewPushEmpty.setVisibility(View.GONE);
            }

            binding.startFollowTv.setBackgroundResource(viewModel.isNewPushStar ? R.drawable.bg_btn_select : R.drawable.bg_btn_unselect);
            binding.startFollowTv.setTextColor(viewModel.isNewPushStar ?
                    getResources().getColor(R.color._49C167) :
                    getResources().getColor(R.color._6E7382));

            // Both filter buttons are restyled on every emission from isNewPushStar and
            // isUnfollowFlag, so they match the view model's state.
            binding.showUnfollowTv.setBackgroundResource(viewModel.isUnfollowFlag ? R.drawable.bg_btn_select : R.drawable.bg_btn_unselect);
            binding.showUnfollowTv.setTextColor(viewModel.isUnfollowFlag ? getResources().getColor(R.color._49C167) : getResources().getColor(R.color._6E7382));
            LoadingManager.hide();
        });

        viewModel.refreshNewPushStatus.observe(this, newPushStatusBean -> {
            // A null status leaves the current label unchanged.
            if (newPushStatusBean == null) {
                return;
            }
            if (newPushStatusBean.getTodayNewsPushNum() > 0) {
                binding.pushNewsTv.setText("邀请客户来跟图");
            } else {
                binding.pushNewsTv.setText("我也要推上新");
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Handlers touch binding, so bus delivery is stopped with the view. onDestroy repeats the
        // call.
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
