/*
 * Shows the goods of one live session in a paged list, with search, a filter dialog and per-item
 * recording state. intView registers the object on WgBus and wires the list, refresh, scroll,
 * search and filter controls to the view model. initData copies the constructor arguments onto the
 * view model and its record view model, then asks for the first page. initViewObservable turns
 * each LiveData update into adapter notifications, footer and empty views. Bus events from
 * elsewhere in the app change single items through the view model, and onDestroy unregisters the
 * object from the bus.
 */
package com.wg.live.view.view.fragment;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.util.PrefsUtils;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.QuickPublishLiveInfo;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.SoftKeyBoardListener;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.mvvm.BaseViewDelegate;
import com.elronor.mvvm.MvvmHelper;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wgbridge.bean.service.NotifyData;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.wg.live.service.model.RecordGoods;
import com.wg.live.view.databinding.EmptyGoodsListLayoutBinding;
import com.wg.live.view.databinding.EmptySearchListLayoutBinding;
import com.wg.live.view.databinding.FooterGoodsListLayoutBinding;
import com.wg.live.view.databinding.FragmentLiveGoodsListBinding;
import com.wg.live.view.model.bean.LiveGoodsSelectionBean;
import com.wg.live.view.model.bean.LivePayWarningMessageEntity;
import com.wg.live.view.model.bean.LivePushGoodsMessageEntity;
import com.wg.live.view.model.bean.LiveSelectionBean;
import com.wg.live.view.model.bean.RecordStatus;
import com.wg.live.view.utils.LiveGoodsUtils;
import com.wg.live.view.utils.LiveTrack;
import com.wg.live.view.view.adapter.LiveGoodsItem;
import com.wg.live.view.view.dialog.ScreenDialog;
import com.wg.live.view.view.widget.LiveCurTextureViewHelper;
import com.wg.live.view.vm.LiveGoodsListViewModel;
import com.wg.live.view.vm.LiveReplayRecordViewModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * goodsAdapter is built on viewModel.goodsList itself, so the view model changes that list and
 * this class only tells the adapter which rows to redraw.
 */
public class GoodsListFragment extends BaseViewDelegate<FragmentLiveGoodsListBinding, LiveGoodsListViewModel> {


    private int mSort;//当前排序方式
    private String mLiveId;
    private boolean mIsLiveHelper;
    private String mShopId;
    private String mCurrentTab;
    private float appBarOffset;//appbar当前偏移量
    private ScreenDialog screenDialog;
    /**
     * Public so other code can reach the adapter; it stays null until intView runs, which is why
     * the observers below check it before use.
     */
    public WgMultiAdapter<GoodsListBean> goodsAdapter;
    /**
     * Set true only when the list is empty outside a search, the case that also hides the search
     * bar; every new page resets it to false.
     */
    public boolean isEmpty = false;
    private boolean mIsPrivateLive;
    /**
     * A boxed Boolean that the quick-publish click unboxes, so it must be non-null by the time
     * that button is tapped.
     */
    private Boolean mIsOpenQuickRelease;
    /**
     * The last visible adapter position from the previous scroll callback, compared with the
     * current one to detect a change.
     */
    private int lastItemPosition;


    /**
     * The arguments are only stored here; they reach the view models in initData.
     */
    public GoodsListFragment(int sort, String liveId, String shopId, boolean isLiveHelper, boolean isPrivateLive, String currentTab, Boolean isOpenQuickRelease) {
        mSort = sort;
        mLiveId = liveId;
        mShopId = shopId;
        mIsLiveHelper = isLiveHelper;
        mCurrentTab = currentTab;
        mIsPrivateLive = isPrivateLive;
        mIsOpenQuickRelease = isOpenQuickRelease;
    }

    /**
     * Both binding and viewModel are checked because bus events can arrive before the view is
     * bound.
     */
    @EventObserver(event = "PUSH_GOODS")
    public void onReceivePushGoods(LivePushGoodsMessageEntity data) {
        if (binding != null && viewModel != null) {
            viewModel.changePushStatus(data);
        }
    }


    /**
     * Ends the recording of the goods currently being recorded, but only when recording and
     * auto-recording are both on; recordViewModel is read without a check, so initData must
     * already have set it.
     */
    @EventObserver(event = "CANCEL_RECORDING_GOOD")
    public void onReceiveCancelPushGoodsRecord(String data) {
        if (viewModel.recordViewModel.enableRecord && viewModel.recordViewModel.enableAutoRecord) {
            viewModel.recordViewModel.goodsRecordEnd(viewModel.recordViewModel.currentRecordGoodsId, viewModel.recordViewModel.currentVideoActionIsAuto);
        }
    }

    /**
     * Cancels any current push when the message reports a payment warning; a null message or a
     * false flag does nothing.
     */
    @EventObserver(event = "PAY_WARNING")
    public void onReceivePayWarning(LivePayWarningMessageEntity payWarningData) {
        if (payWarningData != null) {
            if (payWarningData.isPayWarning) {
                if (viewModel != null) {
                    viewModel.cancelPush();
                }
            }
        }
    }

    /**
     * An empty payload is ignored; any other text is passed to the view model as the data for one
     * item.
     */
    @EventObserver(event = "TYPE_SAVE_THEME_DATA")
    public void onSaveThemeData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (viewModel != null) {
            viewModel.refreshGoodsItem(data);
        }
    }

    /**
     * Acts only when the notification name matches and the JSON "type" is "helpSell", then
     * refreshes the item from the nested "goodsData" object; a JSON error is only printed.
     */
    @EventObserver(event = "event_data")
    public void receiveDetailNotify(final NotifyData data) {
        //商品助卖变更
        if (!TextUtils.isEmpty(data.eventName) && data.eventName.equals("kWGTimelineGoodsStateChangeNotification")) {
            if (!TextUtils.isEmpty(data.data)) {
                try {
                    JSONObject jsonObject = JsonUtils.getJSONObject(data.data);
                    String type = JsonUtils.getString(jsonObject, "type");
                    JSONObject goodsData = JsonUtils.getJSONObject(jsonObject, "goodsData");
                    if ("helpSell".equals(type)) {
                        viewModel.refreshGoodsItem(goodsData.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    //编辑价格后更新列表中的商品
    @EventObserver(event = "LIVE_EDIT_PRICE")
    public void onEditPrice(GoodsListBean data) {
        // The edited bean goes to the view model, which updates the price of the matching row.
        if (data == null) return;
        if (viewModel != null) {
            viewModel.priceUpdate(data);
        }
    }

    //商品下架后从列表中删除
    @EventObserver(event = "LIVE_UNDERCARRIAGE_GOODS")
    public void onUndercarriageGoods(GoodsListBean data) {
        // A bean without a goods id can't be matched to a row, so it is dropped before the view
        // model removes anything.
        if (data == null || TextUtils.isEmpty(data.getGoods_id())) return;
        if (viewModel != null) {
            viewModel.removeGoods(data);
        }
    }

    //记录appbar偏移量
    @EventObserver(event = "SET_APPBAR_OFFSET")
    public void onSetAppbarOffset(float floatValue) {
        appBarOffset = floatValue;
    }

    /**
     * Each of the four record events lets recordViewModel update its state from the message and
     * then redraws the affected row from the status it returns.
     */
    @EventObserver(event = "MESSAGE_RECORD_START")
    public void onGoodsRecordStart(RecordGoods goods) {
        refreshRecordGoodsItem(viewModel.recordViewModel.onGoodsRecordStart(goods));
    }

    @EventObserver(event = "MESSAGE_RECORD_END")
    public void onGoodsRecordEnd(RecordGoods goods) {
        refreshRecordGoodsItem(viewModel.recordViewModel.onGoodsRecordEnd(goods));
    }

    @EventObserver(event = "MESSAGE_RECORD_LESS_10S")
    public void onGoodsRecordLess10s(RecordGoods goods) {
        refreshRecordGoodsItem(viewModel.recordViewModel.onGoodsRecordLess10s(goods));
    }

    @EventObserver(event = "MESSAGE_RECORD_DELETE")
    public void onGoodsRecordDelete(RecordGoods goods) {
        refreshRecordGoodsItem(viewModel.recordViewModel.onGoodsRecordDelete(goods));
    }


    /**
     * 快捷发布后延迟刷新列表
     */
    @EventObserver(event = "EVENT_PUSH_RECORD_FROM_QUICK")
    public void onPushRecordFromQuick(GoodsListBean goodsListBean) {

        // The wait of 300 ms runs on WgApp.app before a full refresh; the bean passed with the
        // event is not used.
        WgApp.app.postDelayed(() -> {
            viewModel.refresh();
        }, 300);

    }


    public void setCurrentTab(String mCurrentTab) {
        this.mCurrentTab = mCurrentTab;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in intView so the bus stops calling this object after it is
        // destroyed.
        WgBus.unRegisterObserver(this);
    }

    @Override
    public void intView() {
        // Registered first, so the EventObserver methods above can be called at any point after
        // this.
        WgBus.registerObserver(this);
        LiveGoodsItem liveGoodsItem = new LiveGoodsItem();
        // When an item asks for a refresh, LiveGoodsUtils updates the bean inside goodsList and
        // calls back with its index; an index at or past the list size is ignored so the adapter
        // never gets an out-of-range row.
        liveGoodsItem.setOnItemRefresh(bean -> LiveGoodsUtils.getInstance().refreshGoodsItem(
                viewModel.liveId,
                bean, viewModel.goodsList, position -> {
                    if (position >= viewModel.goodsList.size()) {
                        return;
                    }
                    goodsAdapter.notifyItemChanged(position);
                }));
        // A vertical linear list with a single item provider, backed by the view model's
        // goodsList.
        goodsAdapter = WgAdapter.with(binding.rvGoods)
                .viewModel(viewModel).linear(LinearLayoutManager.VERTICAL)
                .addProvider(liveGoodsItem).adapter(viewModel.goodsList);

        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // Rebinds every row when the soft keyboard closes; nothing is done when it opens.
                goodsAdapter.notifyDataSetChanged();
            }
        });

        // Pull-to-refresh and load-more share getCommodityList(false); they differ only in the
        // timestamp cursor, which refresh resets to 0 so the first page is requested again.
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                viewModel.getCommodityList(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                viewModel.goodsSelectionBean.setTimestamp(0);
                viewModel.getCommodityList(false);
            }
        });

        // Prefetches the next page before the user reaches the bottom, in addition to the refresh
        // layout's own load-more.
        binding.rvGoods.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (mLinearLayoutManager == null) return;
                // Fires only when the last visible row changed, the list has grown past
                // lastDataSize, and the previous last visible position is exactly ten rows before
                // the end. Example: with 30 items and lastDataSize 20, moving the last visible row
                // off index 20 fetches once and sets lastDataSize to 30, so no further fetch
                // happens until a new page arrives. A fling that jumps past index 20 between two
                // callbacks does not fire this branch.
                if (lastItemPosition != mLinearLayoutManager.findLastVisibleItemPosition()) {
                    if (viewModel.goodsList.size() > viewModel.lastDataSize) {
                        if (lastItemPosition == (viewModel.goodsList.size() - 10)) {
                            viewModel.lastDataSize = viewModel.goodsList.size();
                            viewModel.getCommodityList(false);
                        }
                    }
                }
                // Stored after the check, so the next callback compares against this one.
                lastItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });

        // The dialog is created on the first tap and then reused, so the filters chosen earlier
        // stay in it; on later taps it is only moved to the current app bar offset.
        binding.ivScreen.setOnClickListener(v -> {
            if (screenDialog == null) {
                screenDialog = (ScreenDialog) ScreenDialog.showDialog(getActivity(), appBarOffset, (dateBean, firstBean, secondBean, thirdBean) -> {
                    // A filter that was not chosen is sent as an empty string, so the view model
                    // always gets five values.
                    viewModel.screen(dateBean != null ? dateBean.getStartDate() : "",
                            dateBean != null ? dateBean.getEndDate() : "",
                            firstBean != null ? firstBean.getFromId() : "",
                            secondBean != null ? secondBean.getFromId() : "",
                            thirdBean != null ? thirdBean.getFromId() : "");
                    addSelectionView(dateBean, firstBean, secondBean, thirdBean);
                });
            } else {
                screenDialog.setTop(appBarOffset);
            }
            screenDialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the search box holds text.
                binding.ivDelete.setVisibility(!TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        binding.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // The unspecified action is included so that keyboards sending no specific action
            // still start a search; returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                    || actionId == EditorInfo.IME_ACTION_SEND) {
                viewModel.search(binding.etSearch.getText().toString());
                return true;
            }
            return false;
        });

        binding.ivSearch.setOnClickListener(v -> {
            viewModel.search(binding.etSearch.getText().toString());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        binding.ivDelete.setOnClickListener(v -> {
            // Clearing the text also runs an empty search so the full list comes back at once.
            binding.etSearch.setText("");
            viewModel.search("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ViewClickEffect.setAlphaChange(binding.ivScreen, binding.ivSearch, binding.ivDelete);
    }

    @Override
    public void initData() {
       // The record view model comes from MvvmHelper.createActivityViewModel for the activity; the
       // null check only guards the copy of ids and flags onto it.
       viewModel.recordViewModel = MvvmHelper.createActivityViewModel(getActivity(), LiveReplayRecordViewModel.class);
       if(viewModel.recordViewModel!=null){
           viewModel.recordViewModel.liveId= mLiveId;
           viewModel.recordViewModel.isLiveHelper = mIsLiveHelper;
           viewModel.recordViewModel.isPrivateLive = mIsPrivateLive;
       }
        viewModel.liveId = mLiveId;
        viewModel.isLiveHelper = mIsLiveHelper;
        // The selection bean holds the live id and sort and carries the paging cursor, which
        // starts at 0 for the first page.
        viewModel.goodsSelectionBean = new LiveGoodsSelectionBean(mLiveId, mSort);
        viewModel.getCommodityList(true);
    }

    public void updateSort(int sort) {
        mSort = sort;
        // The field is kept for this class while the view model reloads the list in the new order.
        viewModel.sort(sort);
    }

    @Override
    public void initViewObservable() {
        // The progress dialog is shown only on the "从全部商品推" tab, and that tab is also the only one
        // where the next page hides it.
        viewModel.loading.observe(getActivity(), aBoolean -> {
            if (aBoolean) {
                if (mCurrentTab != null && mCurrentTab.equals("从全部商品推")) {
                    CommonProgressDialog.showProgressDialog(getActivity());
                }
            }
        });
        viewModel.goodsLiveData.observe(getActivity(), data -> {
            isEmpty = false;
            if (mCurrentTab != null && mCurrentTab.equals("从全部商品推")) {
                // The hide waits 300 ms on a new Handler of the current thread.
                new Handler().postDelayed(CommonProgressDialog::hideProgressDialog, 300);
            }
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();
            goodsAdapter.removeAllFooterView();
            goodsAdapter.notifyDataSetChanged();
            // Checked before the cursor below moves, so a cursor of 0 means this page is a first
            // page after a load, refresh, sort or search, and the list scrolls back to the top.
            if (viewModel.goodsSelectionBean.getTimestamp() == 0) {
                binding.rvGoods.scrollToPosition(0);
            }
            // A non-empty page moves the cursor to the time_stamp of its last item, so the next
            // request continues from there. An empty but non-null page marks the end and adds the
            // footer view. A null result only clears the no-more-data state.
            if (data != null && data.getItems() != null && data.getItems().size() > 0) {
                binding.footer.setNoMoreData(false);
                viewModel.goodsSelectionBean.setTimestamp(data.getItems().get(data.getItems().size() - 1).getTime_stamp());
            } else if (data != null) {
                binding.footer.setNoMoreData(true);
                FooterGoodsListLayoutBinding footerGoodsListLayoutBinding = FooterGoodsListLayoutBinding.inflate(LayoutInflater.from(getActivity()));
                goodsAdapter.addFooterView(footerGoodsListLayoutBinding.getRoot());
            } else {
                binding.footer.setNoMoreData(false);
            }
            binding.searchLay.setVisibility(View.VISIBLE);
            // An empty list turns off load-more and picks the empty view: a search shows the
            // search empty view, otherwise the goods empty view with the publish buttons is shown
            // and the search bar is hidden.
            if (viewModel.goodsList.size() == 0) {
                binding.refreshLayout.setEnableLoadMore(false);
                if (viewModel.goodsSelectionBean.isSearch()) {
                    EmptySearchListLayoutBinding binding = EmptySearchListLayoutBinding.inflate(LayoutInflater.from(getActivity()));
                    goodsAdapter.setEmptyView(binding.getRoot());
                } else {
                    // The local variable binding hides the field here, so this.binding is needed
                    // to reach the fragment's own layout.
                    isEmpty = true;
                    this.binding.searchLay.setVisibility(View.GONE);
                    EmptyGoodsListLayoutBinding binding = EmptyGoodsListLayoutBinding.inflate(LayoutInflater.from(getActivity()));
                    goodsAdapter.setEmptyView(binding.getRoot());
                    binding.tvBatchPush.setOnClickListener(v -> {
                        LiveTrack.storeLiveClickTrack("批量发布", mIsLiveHelper ? "助播" : "主播");
                        Shadow.getService(IDynamicService.class).startCatchImageActivity(getActivity(), "直播商品弹窗");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });

                    //点击事件 - 快速发布
                    binding.tvQuickPush.setOnClickListener(view -> {
                        // Quick publish is blocked while the saved "IS_PAUSE_LIVE" preference is
                        // true, and otherwise shows a notice when the feature is off.
                        if (mIsOpenQuickRelease) {
                            boolean isPauseLive = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "IS_PAUSE_LIVE", false);
                            if (isPauseLive) {
                                ToastUtils.showShort("请恢复直播再发布");
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                return;
                            }
                            QuickPublishLiveInfo quickPublishLiveInfo = new QuickPublishLiveInfo();
                            quickPublishLiveInfo.setStaffType(mIsLiveHelper ? "助播" : "主播");
                            quickPublishLiveInfo.setLiveId(mLiveId);
                            // The current live frame is saved as Base64 before the edit page is
                            // asked for, so it is there when that page opens.
                            LiveCurTextureViewHelper.saveCurLiveBitmapToBase64(mIsLiveHelper);

                            WgBus.post("H5_QUICK_PUBLISH_EDIT_PAGE", quickPublishLiveInfo);

                        } else {
                            ToastUtils.showShort("快捷发布即将上线，敬请期待");
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);

                    });
                }
            } else {
                binding.refreshLayout.setEnableLoadMore(true);
            }
            // Posted after every page, empty or not.
            WgBus.post("HIDE_BOTTOM_VIEW", "从全部商品推");
        });

        // A position outside the list falls back to rebinding everything, so an index that is
        // stale or negative still redraws.
        viewModel.notifyGoodsItemChanged.observe(getActivity(), position -> {
            if (goodsAdapter != null) {
                if (position >= 0 && position < viewModel.goodsList.size()) {
                    goodsAdapter.notifyItemChanged(position);
                } else {
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        });

        // Only an index that is still inside the list is reported as removed; any other index is
        // ignored.
        viewModel.notifyGoodsItemRemoved.observe(getActivity(), position -> {
            if (goodsAdapter != null && position >= 0 && position < viewModel.goodsList.size()) {
                goodsAdapter.notifyItemRemoved(position);
            }
        });
        // These two observers use recordViewModel without a null check, so initData must have
        // assigned it first.
        viewModel.recordViewModel.goodsRecordStatus.observe(getActivity(), status -> {
            refreshRecordGoodsItem(status);
        });

        viewModel.recordViewModel.goodsRecordEndStatus.observe(getActivity(), status -> {
            refreshRecordGoodsItem(status);
        });
    }

    /**
     * recordViewModel finds and updates the bean that matches the status; a null result means no
     * row matches and nothing is redrawn.
     */
    private void refreshRecordGoodsItem(RecordStatus status) {
        System.out.println("RecordCountDownTimer -refreshRecordGoodsItem- " + status);
        if (this.viewModel.goodsList == null) return;
        GoodsListBean goodsListBean = viewModel.recordViewModel.handleRecordGoodsBeanByStatus(this.viewModel.goodsList, status);
        if (goodsListBean != null) {
            // The payload lets the provider rebind just the record area of the row, and it relies
            // on the position stored in the bean.
            goodsAdapter.notifyItemChanged(goodsListBean.position, "R.id.ll_record");
        }
    }

    /**
     * 界面展示与筛选弹框联动
     */
    private void addSelectionView(LiveSelectionBean dateBean, LiveSelectionBean firstBean, LiveSelectionBean secondBean, LiveSelectionBean thirdBean) {
        // With no filter at all the summary bar is hidden and the reset listener stays as it was.
        if (dateBean == null && firstBean == null && secondBean == null && thirdBean == null) {
            binding.rlSelection.setVisibility(View.GONE);
            return;
        }
        binding.rlSelection.setVisibility(View.VISIBLE);
        String content = "";

        if(dateBean!=null){

            String date;
            // With both ends the date reads "start - end", for example "S - E"; with one end it is
            // that end alone.
            if(!TextUtils.isEmpty(dateBean.getStartDate())&&!TextUtils.isEmpty(dateBean.getEndDate())){
                date =  String.format("%s - %s",dateBean.getStartDate(),dateBean.getEndDate());
            }else if(!TextUtils.isEmpty(dateBean.getStartDate())){
                date =  dateBean.getStartDate();
            }else{
                date =  dateBean.getEndDate();
            }
            // Each part ends with a space, so date "S - E" and first name "X" give "S - E X ".
            content = String.format("%s ", date);
        }
        if (firstBean != null) {
            content = String.format("%s%s ", content, firstBean.getFromName());
        }
        if (secondBean != null) {
            content = String.format("%s%s ", content, secondBean.getFromName());
        }
        if (thirdBean != null) {
            content = String.format("%s%s ", content, thirdBean.getFromName());
        }
        binding.tvItem.setText(content);

        // Reset clears all five filters in the view model, empties and hides the summary, and
        // resets the dialog if it was ever created; the listener is set again on every call.
        binding.ivReset.setOnClickListener(v -> {
            viewModel.screen("", "", "", "", "");
            binding.tvItem.setText("");
            binding.rlSelection.setVisibility(View.GONE);
            if (screenDialog != null) screenDialog.reset();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
