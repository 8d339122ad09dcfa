/*
 * Shows a scrolling list of goods cards that lives in the activity-scoped DynamicViewModel's
 * dataList, drawn by a multi-type adapter with a single item provider. Filter buttons, near-end
 * scrolling and bus events call view-model methods, and the view model answers through the
 * mainList, positionNotify and notifyAll LiveData. initViewObservable turns those signals into
 * adapter notifications, empty-state views and filter-button styling. A self-rescheduling handler
 * redraws countdown cards once a second, and a web view from the dynamic service is attached once
 * the message queue first goes idle.
 */
package com.elronor.home.view.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.app.framework.log.NLog;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.userProvider.AlbumInfo;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.LoadingManager;
import com.draterex.dragon.utils.PopNoticeManager;
import com.draterex.dragon.xWebviewUtil.X5WebView;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.R;
import com.elronor.home.WgDynamic;
import com.elronor.home.databinding.FragmentAllBinding;
import com.elronor.home.model.bean.DynamicBean;
import com.elronor.home.view.TabManager;
import com.elronor.home.view.adapter.AllGoodsItem;
import com.elronor.home.vm.DynamicViewModel;
import com.elronor.mvvm.BaseFragment;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wgbridge.bean.service.NotifyData;
import com.elronor.wgfile.upload.bean.PostSourceBean;

import org.json.JSONException;
import org.json.JSONObject;

public class AllFragment extends BaseFragment<FragmentAllBinding, DynamicViewModel> {

    private static final String TAG = "AllFragment";

    /**
     * Built in initAllList directly over viewModel.dataList, so every change the view model makes
     * to that list needs a matching notify call here.
     */
    private WgMultiAdapter<GoodsListBean> adapter;
    /**
     * List size recorded when the last page load was requested; a new load is allowed only after
     * the list grows past it, so one scroll position cannot request the same page twice.
     */
    private int lastDataSize;
    /**
     * Last visible adapter position seen by the previous scroll callback.
     */
    private int lastItemPosition;
    private CountDownTimeHandler handler;
    /**
     * Interval of the countdown tick; it is static and not final, so all instances share it.
     */
    private static long DELAY_MILLIS = 1000;
    public static final int COUNT_DOWN_CODE = 10001;

    @Override
    protected FragmentAllBinding createBinding() {
        return FragmentAllBinding.inflate(LayoutInflater.from(getActivity()));
    }

    @Override
    public DynamicViewModel initViewModel() {
        // Scoped to the host activity so other screens in that activity share the same list and
        // flags; yields null while the fragment is detached.
        return getActivity() == null ? null : new ViewModelProvider(getActivity()).get(DynamicViewModel.class);
    }

    @Override
    public void intView() {
        initWebView();
        handler = new CountDownTimeHandler();
        Message message = Message.obtain();
        message.what = COUNT_DOWN_CODE;
        // The first tick arrives one second later, after initAllList below has created the
        // adapter; each tick then posts the next one itself.
        handler.sendMessageDelayed(message, DELAY_MILLIS);
        initAllList();
        // Each filter button shows the loading indicator and asks for a reload; the mainList
        // observer hides the indicator and restyles both buttons from isShowMine and isAllStar.
        binding.showMineTv.setOnClickListener(view -> {
            LoadingManager.show();
            viewModel.loadMineGoodsList();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        binding.startFollowTv.setOnClickListener(view -> {
            LoadingManager.show();
            viewModel.loadStarGoodsList();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // In star mode the empty-state button retries the star list; otherwise it opens the
        // gallery, and the cast requires the fragment's context to be an Activity.
        binding.tvNoDataBtn.setOnClickListener((view -> {
            if(viewModel.isAllStar) {
                LoadingManager.show();
                viewModel.loadStarGoodsList();
            }else {
                Shadow.getService(IDynamicService.class).openGallery((Activity) getContext());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }));
        binding.allList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // Load the next page once the last visible item is 13 items from the end
                    if (lastItemPosition != layoutManager.findLastVisibleItemPosition()) {
                        // Example: with 40 items and lastDataSize 20, the load fires when the
                        // previous last visible position was 27 (40 − 13) and has just changed;
                        // lastDataSize becomes 40, so passing 27 again does nothing until more
                        // items arrive.
                        if (viewModel.dataList.size() > lastDataSize) {
                            if (lastItemPosition == (viewModel.dataList.size() - 13)) {
                                lastDataSize = viewModel.dataList.size();
                                viewModel.loadMoreGoodsListBean();
                            }
                        }
                    }
                    // Saved after the check so that the next callback compares against this
                    // frame's value.
                    lastItemPosition = layoutManager.findLastVisibleItemPosition();
                }
            }
        });
    }

    private void initAllList() {
        binding.allList.setHasFixedSize(true);
        binding.allList.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) (binding.allList.getItemAnimator())).setSupportsChangeAnimations(false);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // Keeps up to ten recycled views of view type 0 in a pool owned by this list.
        pool.setMaxRecycledViews(0, 10);
        // When the cache flag is off, cached data is copied into the list before the adapter is
        // built, so cached cards show at once and the loading container is hidden.
        if(!NodeConfig.isDynamicCacheOpen()) {
            DynamicBean cacheDynamicData = WgDynamic.getCacheDynamicData();
            if (cacheDynamicData != null) {
                viewModel.dataList.clear();
                viewModel.dataList.addAll(cacheDynamicData.items);
                binding.rlLaIconContainer.setVisibility(View.GONE);
            }
        }
        binding.allList.setRecycledViewPool(pool);
        // The adapter keeps viewModel.dataList, the same list the view model changes later,
        // instead of a copy.
        adapter = WgAdapter.with(binding.allList)
                .viewModel(viewModel)
                .addProvider(new AllGoodsItem())
                .adapter(viewModel.dataList);
    }

    private void initWebView() {
        // Runs once, the first time the current thread's queue goes idle, because returning false
        // removes the idle handler; the view is added only if the service returns one.
        Looper.myQueue().addIdleHandler(() -> {
            X5WebView docWebView = (X5WebView) Shadow.getService(IDynamicService.class).initWebView(getActivity());
            if(docWebView != null){
                binding.localstorageWebView.addView(docWebView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
            return false;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the service resume its web view every time this fragment resumes.
        Shadow.getService(IDynamicService.class).resumeWeb();
    }

    @Override
    public void initData() {
        // Registers this fragment so that its @EventObserver methods receive bus events.
        WgBus.registerObserver(this);
    }

    @Override
    public void initViewObservable() {
        // The emitted value is ignored; each emission means dataList changed and the whole screen
        // is refreshed from it.
        viewModel.mainList.observe(this, aBoolean -> {
            // Every card's share tip is cleared, then it is set only on the first card that is not
            // the user's own album, and only while the global click flag is unset; the loop stops
            // there and tells other screens to hide the publish notice.
            for (int i = 0; i < viewModel.dataList.size(); i++) {
                GoodsListBean goodsListBean = viewModel.dataList.get(i);
                //分享小红点默认不显示
                goodsListBean.setShowShareBtnPopTip(false);
                //剔除自己和弹窗只显示一次时的商品卡片
                if (!goodsListBean.isIs_my_album() && !PopNoticeManager.getPopNoticeShareBtnClickFlag()) {
                    //处理true 显示  false隐藏 小红点
                    goodsListBean.setShowShareBtnPopTip(true);
                    WgBus.post("HIDE_PUBLISH_POP_NOTICE", true);

                    break;
                }
            }

            binding.rlLaIconContainer.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            WgBus.post("HIDE_SHIMMER_VIEW");
            // With the new-interaction flag on, the view model builds the empty view; otherwise
            // the old container is used, and its texts depend on the filter: star mode is checked
            // first, then mine, else the default texts with a visible publish button.
            if (viewModel.dataList.isEmpty() ) {
                binding.allList.setVisibility(View.GONE);
                if(NodeConfig.isDynamicNewInteractionOpen()) {
                    viewModel.showEmpty(binding,viewModel.isAllStar);
                } else {
                    binding.llNoDataContainer.setVisibility(View.VISIBLE);
                    if (viewModel.isAllStar ) {
                        binding.tvNoDataTitle.setText("没有筛选到图文");
                        binding.tvNoDataSubtitle.setText("星标好友发布的动态会在这里出现哦~");
                        binding.tvNoDataBtn.setVisibility(View.GONE);
                    } else if( viewModel.isShowMine ){
                        binding.tvNoDataTitle.setText("没有筛选到图文");
                        binding.tvNoDataSubtitle.setText("你发布的动态会在这里出现哦~");
                        binding.tvNoDataBtn.setVisibility(View.GONE);
                    } else {
                        binding.tvNoDataTitle.setText("没有更多动态了");
                        binding.tvNoDataSubtitle.setText("好友发布的动态会在这里出现哦~");
                        binding.tvNoDataBtn.setText("发布图文");
                        binding.tvNoDataBtn.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Hides whichever empty view belongs to the current flag, matching the branch that
                // showed it.
                binding.allList.setVisibility(View.VISIBLE);
                if(NodeConfig.isDynamicNewInteractionOpen()) {
                   binding.dynamicEmpty.getRoot().setVisibility(View.GONE);
                } else {
                    binding.llNoDataContainer.setVisibility(View.GONE);
                }
            }
            binding.showMineTv.setBackgroundResource(viewModel.isShowMine ? R.drawable.start_btn_selector : R.drawable.start_btn_unselector);
            binding.showMineTv.setTextColor(viewModel.isShowMine ? getResources().getColor(R.color._49C167) : getResources().getColor(R.color._6E7382));
            binding.showMineTv.getPaint().setFakeBoldText(viewModel.isShowMine);

            binding.startFollowTv.setBackgroundResource(viewModel.isAllStar ? R.drawable.start_btn_selector : R.drawable.start_btn_unselector);
            binding.startFollowTv.setTextColor(viewModel.isAllStar ? getResources().getColor(R.color._49C167) : getResources().getColor(R.color._6E7382));
            binding.startFollowTv.getPaint().setFakeBoldText(viewModel.isAllStar);
            // Closes the indicator opened by the filter buttons, and on every other mainList
            // update too.
            LoadingManager.hide();
        });

        // Redraws one card at the posted position; null values are skipped.
        viewModel.positionNotify.observe(this, integer -> {
            if (integer != null) {
                adapter.notifyItemChanged(integer);
            }
        });

        viewModel.notifyAll.observe(this, aBoolean -> {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created it. Each countdown message posts the next one before it walks dataList and redraws
     * only the cards whose seckill countdown is active. It passes a string payload, so the
     * provider can refresh just the countdown part. Ticking continues until onDestroy clears the
     * queue.
     */
    public class CountDownTimeHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == COUNT_DOWN_CODE) {
                Message message = Message.obtain();
                message.what = COUNT_DOWN_CODE;
                // The next tick is queued first, so the cycle keeps going even if the refresh loop
                // below throws.
                sendMessageDelayed(message, DELAY_MILLIS);
                //秒杀倒计时刷新
                for (int i = 0; i < viewModel.dataList.size(); i++) {
                    if (viewModel.dataList.get(i).isSecKillCountDown()) {
                        adapter.notifyItemChanged(i, "R.id.ll_countdown_container");
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        WgBus.unRegisterObserver(this);
    }

    @Override
    public void onDestroy() {
        // Removes every pending tick, which ends the countdown cycle.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        WgBus.unRegisterObserver(this);
    }


    /**
     * Handles only the goods-state-change event with a non-empty payload. The JSON's "type" and
     * "goodsData" become a string and a GoodsListBean, and the method returns early on a missing
     * bean or a JSONException. Each type then calls one view-model method, and for the types that
     * return a position, this method issues the matching adapter notification itself.
     */
    @EventObserver(event = "event_data")
    public void receiveDetailNotify(NotifyData data) {
        if (TextUtils.isEmpty(data.eventName) || !data.eventName.equals("kWGTimelineGoodsStateChangeNotification")) {
            return;
        }
        if (TextUtils.isEmpty(data.data)) {
            return;
        }
        NLog.e(TAG, "notifyData:-->" + data.data);
        JSONObject jsonObject = JsonUtils.getJSONObject(data.data);
        String type;
        GoodsListBean bean;
        try {
            type = JsonUtils.getString(jsonObject, "type");
            JSONObject goodsData = JsonUtils.getJSONObject(jsonObject, "goodsData");
            bean = goodsData != null ? GsonUtils.parseJSON(goodsData.toString(), GoodsListBean.class) : null;

            if (bean == null) {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Clears the clue on the parsed bean before it goes to the view-model methods below.
        bean.setClue(null);
        // Stays 0 unless a case below sets it from a view-model return value.
        int position = 0;
        switch (type) {
            case "refresh":
                break;
            case "setTop":
                position = viewModel.refreshSetTopGoods(bean);
                adapter.notifyItemChanged(position);
                break;
            case "seckillReminder":
                position = viewModel.refreshMXSubscribe(bean);
                adapter.notifyItemChanged(position);
                break;
            // No adapter call here; any redraw is left to updateGoods.
            case "stock":
            case "helpSell":
                viewModel.updateGoods(bean);
                break;
            case "deleteMatter":
                position = viewModel.refreshSourceList(bean);
                adapter.notifyItemChanged(position);
                viewModel.checkEmpty();
                break;
            // The card is removed at the position the view model reports; after that the clue list
            // and the empty state are updated.
            case "delete":
            case "soldOut":
                position = viewModel.removeGoodsForGoodsId(bean.getGoods_id());
                adapter.notifyItemRemoved(position);
                viewModel.setDynamicClueList(false);
                viewModel.checkEmpty();
                break;
            case "collect":
                position = viewModel.refreshCollectGoods(bean);
                adapter.notifyItemChanged(position);
                break;
            // Star changes are applied per shop id, not per card.
            case "star":
                viewModel.setStarShop(bean.getShop_id());
                break;
            // "refresh", "subscribe" and unknown types are accepted but change nothing.
            case "subscribe":
                break;
            default:
                break;
        }
    }

    /**
     * 推送近期是否有新的素材
     */
    @EventObserver(event = "CLICK_NEWS_FLAG_EVENT")
    public void onRefreshNewsFlag(String shopId) {
        // Acts only when auto-forward is enabled, a shop id was sent and the view model exists.
        if (NodeConfig.isOpenAutoForward() && !TextUtils.isEmpty(shopId) && viewModel != null) {
            viewModel.refreshNewsFlagByShopId(shopId);
        }
    }

    /**
     * 发布成功 同步分享时间
     */
    @EventObserver(event = "TYPE_SYNC_SHARE_TIME")
    public void onSyncShareTime(String extraData) {

        if (viewModel != null) {
            viewModel.updateGoodsShareTime(extraData);
        }
    }

    /**
     * 页面唤醒=>同步缓存图片上传后状态
     */
    @EventObserver(event = "TYPE_ASYNC_UPLOAD_SUCCESS")
    public void onAsyncUploadSuccess(PostSourceBean extraData) {
        if (extraData == null) {
            return;
        }


        // An upload result is applied only when it names an item and carries at least one material
        // entry.
        if (TextUtils.isEmpty(extraData.getItemId()) ||
                extraData.getMaterialParamDTOS() == null ||
                extraData.getMaterialParamDTOS().size() == 0) {
            return;
        }

        if (viewModel != null) {
            viewModel.refreshGoodsSources(extraData);
        }
    }

    /**
     * 更新主题图
     */
    @EventObserver(event = "TYPE_SAVE_THEME_DATA")
    public void onSaveThemeData(String extraData) {
        if (TextUtils.isEmpty(extraData)) {
            return;
        }
        if (viewModel != null) {
            viewModel.onSaveRefreshGoodsItem(extraData);
        }
    }

    /**
     * 相册信息更新
     */
    @EventObserver(event = "TYPE_SAVE_ALBUM_INFO")
    public void onSaveAlbumInfo(AlbumInfo extraData) {
        if (extraData == null) {
            return;
        }
        if (viewModel != null) {
            viewModel.onSaveAlbumInfo(extraData);
        }
    }


    @EventObserver(event = "TYPE_TASK_TO_FRONT")
    public void onMoveTaskToFront(boolean changeDynamicCache) {
        // Only a true value asks the view model to re-sync when the task returns to the front.
        if (changeDynamicCache) {
            if (viewModel != null) {
                viewModel.onMoveTaskToFront();
            }
        }
    }

    /**
     * 监听到通知，滚动到第0个位置
     */
    @EventObserver(event = "DYNAMIC_SCROLL_TOP")
    public void onScrollTop(boolean isTop) {
        // Acts only while the shared current page is 1. When false, it jumps to the top and
        // reloads; when true, it stops any fling and jumps to the top without reloading.
        if (TabManager.CURRENT_PAGE == 1){
            if (!isTop){
                binding.allList.scrollToPosition(0);
                viewModel.loadGoodsListBean();
            }else{
                binding.allList.stopScroll();
                binding.allList.scrollToPosition(0);
            }
        }
    }

    /**
     * 下拉刷新 || 手动刷新 || 上滑刷新
     */
    @EventObserver(event = "PULL_REFRESH")
    public void onSyncShareTime() {
        // Shares its name with onSyncShareTime(String) but takes no arguments; the bus picks it by
        // the PULL_REFRESH event, and it only refreshes the service's web view.
        Shadow.getService(IDynamicService.class).refreshWeb();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (viewModel != null && adapter != null) {
            // The flag stays true during this full rebind and is reset 200 ms later on the current
            // thread's looper.
            viewModel.isConfigurationChangedNotify = true;
            adapter.notifyDataSetChanged();
            new Handler().postDelayed(() -> viewModel.isConfigurationChangedNotify = false, 200);
        }
    }

    @Override
    public boolean viewModelLifeCycleFlowActivity() {
        return true;
    }
}
