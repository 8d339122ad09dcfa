/*
 * Shows the goods pushed in a live room as a paged list that can be searched and filtered, and
 * keeps its rows in step with bus events. The constructor stores the room settings. initData
 * copies them into the list view model and into a replay-record view model. initViewObservable
 * relies on that record view model already being set. intView builds the adapter over
 * viewModel.goodsList and wires refresh, preload, the filter dialog and search. Paging uses
 * goodsSelectionBean's timestamp as a cursor: zero requests the first page, and each non-empty
 * page sets it to its last item's time_stamp.
 */
package com.wg.live.view.view.fragment;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.SoftKeyBoardListener;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.mvvm.BaseViewDelegate;
import com.elronor.mvvm.MvvmHelper;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wgbridge.bean.service.NotifyData;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.wg.live.service.model.RecordGoods;
import com.wg.live.view.databinding.EmptyHistoryListLayoutBinding;
import com.wg.live.view.databinding.EmptySearchListLayoutBinding;
import com.wg.live.view.databinding.FooterGoodsListLayoutBinding;
import com.wg.live.view.databinding.FragmentLiveHistoryListBinding;
import com.wg.live.view.model.bean.LiveGoodsSelectionBean;
import com.wg.live.view.model.bean.LivePayWarningMessageEntity;
import com.wg.live.view.model.bean.LivePushGoodsMessageEntity;
import com.wg.live.view.model.bean.LiveSelectionBean;
import com.wg.live.view.model.bean.RecordStatus;
import com.wg.live.view.utils.LiveGoodsUtils;
import com.wg.live.view.view.adapter.LivePushGoodsItem;
import com.wg.live.view.view.dialog.ScreenDialog;
import com.wg.live.view.vm.LivePushGoodsListViewModel;
import com.wg.live.view.vm.LiveReplayRecordViewModel;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryListFragment extends BaseViewDelegate<FragmentLiveHistoryListBinding, LivePushGoodsListViewModel> {

    /**
     * Room settings from the constructor; initData copies them into the view models.
     */
    private String mLiveId;
    private boolean mIsLiveHelper;
    private String mShopId;
    /**
     * Built in intView over viewModel.goodsList, so it is null before that; several observers
     * check for null before using it.
     */
    public WgMultiAdapter<GoodsListBean> goodsAdapter;
    /**
     * Built on the first filter tap and reused after that; onRefresh sets it to null, so the next
     * tap builds a fresh dialog.
     */
    private ScreenDialog screenDialog;
    /**
     * Last visible adapter position from the previous scroll callback; the preload check compares
     * against it.
     */
    private int lastItemPosition;
    /**
     * Latest value from SET_APPBAR_OFFSET, passed to the filter dialog as its top.
     */
    private float appBarOffset;
    /**
     * Set true only when a page leaves the list empty and no search is active; reset to false at
     * the start of every page result.
     */
    public boolean isEmpty = false;
    /**
     * 当前tab
     */
    private String mCurrentTab;
    /**
     * Only copied into the record view model.
     */
    private boolean mIsPrivateLive;

    public HistoryListFragment(String liveId, String shopId, boolean isLiveHelper, boolean isPrivateLive, String currentTab) {
        mLiveId = liveId;
        mShopId = shopId;
        mIsLiveHelper = isLiveHelper;
        mCurrentTab = currentTab;
        mIsPrivateLive = isPrivateLive;
    }

    @EventObserver(event = "PUSH_GOODS")
    public void onReceivePushGoods(LivePushGoodsMessageEntity msg) {
        // Drops the message while the view or view model is not set, or when it is null.
        if (binding == null || viewModel == null || msg == null) {
            return;
        }
        viewModel.changePushStatus(msg);
    }

    @EventObserver(event = "PAY_WARNING")
    public void onReceivePayWarning(LivePayWarningMessageEntity message) {
        // Only warnings with isPayWarning set cancel the current push.
        if (message != null && message.isPayWarning && viewModel != null) {
            viewModel.cancelPush();
        }
    }

    @EventObserver(event = "TYPE_SAVE_THEME_DATA")
    public void onSaveThemeData(String data) {
        if (TextUtils.isEmpty(data)) return;
        if (viewModel != null) {
            viewModel.refreshGoodsItem(data);
        }
    }

    @EventObserver(event = "event_data")
    public void receiveDetailNotify(NotifyData mNotifyData) {
        if (TextUtils.isEmpty(mNotifyData.eventName)) {
            return;
        }
        // Only the timeline goods-state notification is handled, and only type "helpSell"
        // refreshes a row. It passes goodsData back as a JSON string to refreshGoodsItem, the same
        // path as TYPE_SAVE_THEME_DATA. Parse errors are printed and otherwise ignored.
        switch (mNotifyData.eventName) {
            case "kWGTimelineGoodsStateChangeNotification":
                if (!TextUtils.isEmpty(mNotifyData.data)) {
                    JSONObject data = null;
                    try {
                        data = JsonUtils.getJSONObject(mNotifyData.data);
                        String type = JsonUtils.getString(data, "type");

                        JSONObject goodsData = JsonUtils.getJSONObject(data, "goodsData");
                        if ("helpSell".equals(type)) {
                            viewModel.refreshGoodsItem(goodsData.toString());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @EventObserver(event = "SET_APPBAR_OFFSET")
    public void onSetAppbarOffset(float appBarOffset) {
        this.appBarOffset = appBarOffset;
    }

    @EventObserver(event = "MESSAGE_RECORD_START")
    public void onGoodsRecordStart(RecordGoods recordGoods) {
        // Each recording event has recordViewModel turn the RecordGoods into a RecordStatus.
        // refreshRecordGoodsItem then redraws only the matching row's recording part.
        refreshRecordGoodsItem(viewModel.recordViewModel.onGoodsRecordStart(recordGoods));
    }

    @EventObserver(event = "MESSAGE_RECORD_END")
    public void onGoodsRecordEnd(RecordGoods recordGoods) {
        refreshRecordGoodsItem(viewModel.recordViewModel.onGoodsRecordEnd(recordGoods));
    }

    @EventObserver(event = "MESSAGE_RECORD_LESS_10S")
    public void onGoodsRecordLess10s(final RecordGoods recordGoods) {
        refreshRecordGoodsItem(viewModel.recordViewModel.onGoodsRecordLess10s(recordGoods));
    }

    @EventObserver(event = "MESSAGE_RECORD_DELETE")
    public void onGoodsRecordDelete(final RecordGoods recordGoods) {
        refreshRecordGoodsItem(viewModel.recordViewModel.onGoodsRecordDelete(recordGoods));
    }

    @EventObserver(event = "EVENT_PUSH_RECORD_FROM_QUICK")
    public void onPushRecordFromQuick(GoodsListBean msg) {
        // The payload is not used; after 300 ms the list reloads from the first page without the
        // progress dialog.
        WgApp.app.postDelayed(() -> {
            onRefresh(false);
        }, 300L);
    }

    public void setCurrentTab(String currentTab) {
        mCurrentTab = currentTab;
        // onRefresh then sets mCurrentTab to its fixed tab string, replacing the value stored
        // here.
        onRefresh(true);
    }

    /**
     * Resets all filter state before loading: it drops the dialog, hides the filter chip, empties
     * the search box and clears the selection bean. Needs binding and viewModel to be set.
     */
    public void onRefresh(boolean showDialog) {
        screenDialog = null;
        mCurrentTab = "推送记录";
        binding.rlSelection.setVisibility(View.GONE);
        // Emptying the text fires the TextWatcher, which hides ivDelete.
        binding.etSearch.setText("");
        viewModel.goodsSelectionBean.clear();
        viewModel.getCommodityList(showDialog);
    }

    @Override
    public void intView() {
        // Unregistered in onDestroy.
        WgBus.registerObserver(this);
        LivePushGoodsItem liveGoodsPushItem = new LivePushGoodsItem();
        liveGoodsPushItem.setOnItemRefresh(item ->
                LiveGoodsUtils.getInstance().refreshGoodsItem(viewModel.liveId, item, viewModel.goodsList, index -> {
                    if (index >= viewModel.goodsList.size()) return;
                    goodsAdapter.notifyItemChanged(index);
                }));
        goodsAdapter = WgAdapter.with(binding.rvGoods)
                .viewModel(viewModel)
                .linear(RecyclerView.VERTICAL)
                .addProvider(liveGoodsPushItem)
                .adapter(viewModel.goodsList);
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // Hiding the keyboard redraws every row.
                goodsAdapter.notifyDataSetChanged();
            }
        });
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                viewModel.getCommodityList(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh resets the cursor to 0 so the load fetches the first page;
                // load-more keeps the cursor and fetches the next one.
                viewModel.goodsSelectionBean.setTimestamp(0L);
                viewModel.getCommodityList(false);
            }
        });
        binding.rvGoods.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // preload the next page when scrolling reaches 10 items before the end
                    if (lastItemPosition != layoutManager.findLastVisibleItemPosition() && viewModel.goodsList.size() > viewModel.lastDataSize) {
                        // Example: with 30 items and lastDataSize 20, a scroll that moves the last
                        // visible position while the previous one was 20 requests the next page.
                        // It sets lastDataSize to 30, so no further request fires until the list
                        // grows past 30.
                        if (lastItemPosition == viewModel.goodsList.size() - 10) {
                            viewModel.lastDataSize = viewModel.goodsList.size();
                            viewModel.getCommodityList(false);
                        }
                    }
                    // Updated after the check so the next callback compares against this position.
                    lastItemPosition = layoutManager.findLastVisibleItemPosition();
                }
            }
        });
        binding.ivScreen.setOnClickListener(view -> {
            if (screenDialog == null) {
                // Unset filters reach viewModel.screen as empty strings; the chosen ones are then
                // shown in the selection bar.
                screenDialog = (ScreenDialog) ScreenDialog.showDialog(getActivity(), appBarOffset, (Date, Live, Zhuanjia, Live_Helper) -> {
                    viewModel.screen(Date != null ? Date.getStartDate() : "", Date != null ? Date.getEndDate() : "", Live != null ? Live.getFromId() : "",
                            Zhuanjia != null ? Zhuanjia.getFromId() : "", Live_Helper != null ? Live_Helper.getFromId() : "");
                    addSelectionView(Date, Live, Zhuanjia, Live_Helper);
                });
            } else {
                // A reused dialog is only moved to the current app bar offset before showing.
                screenDialog.setTop(appBarOffset);
            }
            screenDialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.ivDelete.setVisibility(!TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.etSearch.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // Any of these editor actions submits the search and consumes the event; other actions
            // fall through to default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                    || actionId == EditorInfo.IME_ACTION_NEXT) {
                viewModel.search(binding.etSearch.getText().toString());
                return true;
            }
            return false;
        });
        binding.ivSearch.setOnClickListener(view -> {
            viewModel.search(binding.etSearch.getText().toString());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        binding.ivDelete.setOnClickListener(view -> {
            // Clearing the box also runs an empty search so the list drops the keyword.
            binding.etSearch.setText("");
            viewModel.search("");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        ViewClickEffect.setAlphaChange(binding.ivScreen, binding.ivSearch, binding.ivDelete);
    }

    @Override
    public void initData() {
        // Uses the host activity's view model via MvvmHelper. The null check guards only this
        // setup; the observers and record event handlers dereference recordViewModel directly.
        viewModel.recordViewModel = MvvmHelper.createActivityViewModel(getActivity(), LiveReplayRecordViewModel.class);
        if (viewModel.recordViewModel != null) {
            viewModel.recordViewModel.liveId = mLiveId;
            viewModel.recordViewModel.isLiveHelper = mIsLiveHelper;
            viewModel.recordViewModel.isPrivateLive = mIsPrivateLive;
        }
        viewModel.liveId = mLiveId;
        viewModel.isLiveHelper = mIsLiveHelper;
        // Starts with a zero cursor, meaning the first page.
        viewModel.goodsSelectionBean = new LiveGoodsSelectionBean(mLiveId, 0);
    }

    @Override
    public void initViewObservable() {
        viewModel.loading.observe(getActivity(), loading -> {
            // The progress dialog appears only while mCurrentTab equals the fixed tab string; it
            // is hidden 300 ms after a page arrives under the same condition.
            if (loading && mCurrentTab != null && mCurrentTab.equals("推送记录")) {
                CommonProgressDialog.showProgressDialog(getActivity());
            }
        });
        viewModel.goodsLiveData.observe(getActivity(), commodityListBean -> {
            isEmpty = false;
            if (mCurrentTab != null && mCurrentTab.equals("推送记录")) {
                new Handler().postDelayed(() -> {
                    CommonProgressDialog.hideProgressDialog();
                }, 300);
            }
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();
            // The end-of-list footer is removed before the result is examined again, so at most
            // one footer is present.
            goodsAdapter.removeAllFooterView();
            goodsAdapter.notifyDataSetChanged();
            // Checked before the cursor is updated below: a zero cursor means a first page was
            // requested, so the list jumps to the top.
            if (viewModel.goodsSelectionBean.getTimestamp() == 0) {
                binding.rvGoods.scrollToPosition(0);
            }
            // A non-empty page advances the cursor and allows more. An empty but non-null page
            // adds the footer and marks no more data. A null result only re-enables paging.
            if (commodityListBean != null && commodityListBean.getItems() != null && commodityListBean.getItems().size() > 0) {
                binding.footer.setNoMoreData(false);
                viewModel.goodsSelectionBean.setTimestamp(commodityListBean.getItems().get(commodityListBean.getItems().size() - 1).getTime_stamp());
            } else {
                if (commodityListBean != null) {
                    FooterGoodsListLayoutBinding listLayoutBinding = FooterGoodsListLayoutBinding.inflate(LayoutInflater.from(getActivity()));
                    goodsAdapter.addFooterView(listLayoutBinding.getRoot());
                    binding.footer.setNoMoreData(true);
                } else {
                    binding.footer.setNoMoreData(false);
                }
            }
            binding.searchLay.setVisibility(View.VISIBLE);
            // With no rows, load-more is turned off. A search shows the search empty view.
            // Otherwise the search bar is hidden, isEmpty is set, and the history empty view
            // offers a button that posts JUMP_TO_PUSH_TAB.
            if (viewModel.goodsList.size() == 0) {
                binding.refreshLayout.setEnableLoadMore(false);
                if (viewModel.goodsSelectionBean.isSearch()) {
                    EmptySearchListLayoutBinding emptySearchListLayoutBinding = EmptySearchListLayoutBinding.inflate(LayoutInflater.from(getActivity()));
                    goodsAdapter.setEmptyView(emptySearchListLayoutBinding.getRoot());
                } else {
                    isEmpty = true;
                    binding.searchLay.setVisibility(View.GONE);
                    EmptyHistoryListLayoutBinding emptyHistoryListLayoutBinding = EmptyHistoryListLayoutBinding.inflate(LayoutInflater.from(getActivity()));
                    goodsAdapter.setEmptyView(emptyHistoryListLayoutBinding.getRoot());
                    emptyHistoryListLayoutBinding.tvPush.setOnClickListener(view -> {
                        WgBus.post("JUMP_TO_PUSH_TAB");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
                }
            } else {
                binding.refreshLayout.setEnableLoadMore(true);
            }

            // Posted after every page result, whether or not it was empty.
            WgBus.post("HIDE_BOTTOM_VIEW", "从全部商品推");
        });
        viewModel.notifyGoodsItemChanged.observe(getActivity(), position -> {
            if (goodsAdapter != null) {
                // Positions outside the list, such as -1, fall back to redrawing every row.
                if (position >= 0 && position < viewModel.goodsList.size()) {
                    goodsAdapter.notifyItemChanged(position);
                } else {
                    goodsAdapter.notifyDataSetChanged();
                }

            }
        });
        viewModel.notifyGoodsItemRemoved.observe(getActivity(), position -> {
            // Removal signals outside the list range are ignored.
            if (goodsAdapter != null && position >= 0 && position < viewModel.goodsList.size()) {
                goodsAdapter.notifyItemRemoved(position);
            }
        });
        viewModel.recordViewModel.goodsRecordStatus.observe(getActivity(), status -> {
            refreshRecordGoodsItem(status);
        });
        viewModel.recordViewModel.goodsRecordEndStatus.observe(getActivity(), status -> {
            refreshRecordGoodsItem(status);
        });
    }

    private void refreshRecordGoodsItem(RecordStatus recordStatus) {
        // Returns the bean matching the status, or null if no row matches. The "R.id.ll_record"
        // payload asks for a partial rebind of that row.
        GoodsListBean goodsListBean = viewModel.recordViewModel.handleRecordGoodsBeanByStatus(viewModel.goodsList, recordStatus);
        if (goodsListBean != null) {
            goodsAdapter.notifyItemChanged(goodsListBean.position, "R.id.ll_record");
        }
    }

    @Override
    public void onDestroy() {
        WgBus.unRegisterObserver(this);
    }

    /**
     * Builds one line of text from the chosen filters, each followed by a space. Example: a date
     * from A to B plus a live named L gives "A - B L ". If only one date end is set, only that end
     * is shown. If none are chosen, the bar is hidden.
     */
    private void addSelectionView(LiveSelectionBean Date, LiveSelectionBean Live, LiveSelectionBean Zhuanjia, LiveSelectionBean Live_Helper) {
        if (Date == null
                && Live == null
                && Zhuanjia == null
                && Live_Helper == null) {
            binding.rlSelection.setVisibility(View.GONE);
        } else {
            binding.rlSelection.setVisibility(View.VISIBLE);
            String item = "";
            if (Date != null) {
                String str = "";
                if (!TextUtils.isEmpty(Date.getStartDate()) && !TextUtils.isEmpty(Date.getEndDate())) {
                    str = String.format("%s - %s", Date.getStartDate(), Date.getEndDate());
                } else if (!TextUtils.isEmpty(Date.getStartDate())) {
                    str = Date.getStartDate();
                } else {
                    str = Date.getEndDate();
                }
                item = String.format("%s ", str);
            }
            if (Live != null) {
                item = String.format("%s%s ", item, Live.getFromName());
            }
            if (Zhuanjia != null) {
                item = String.format("%s%s ", item, Zhuanjia.getFromName());
            }
            if (Live_Helper != null) {
                item = String.format("%s%s ", item, Live_Helper.getFromName());
            }
            binding.tvItem.setText(item);
            // Reset clears all five filter values, hides the bar and resets the dialog if one
            // exists.
            binding.ivReset.setOnClickListener(view -> {
                viewModel.screen("", "", "", "", "");
                binding.tvItem.setText("");
                binding.rlSelection.setVisibility(View.GONE);
                if (screenDialog != null) screenDialog.reset();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }
}
