/*
 * Shows a live session's goods list as a draggable RecyclerView and keeps it in step with bus
 * events and the user's edits. The bus handlers forward push, price, removal, add, sort and
 * recording events to LiveCustomizeListViewModel, which owns goodsList, selectList and dragList,
 * and the fragment then issues the matching adapter notify calls. initData copies the constructor
 * arguments into the view model and a recording view model created against the host activity, then
 * requests the first load. initViewObservable reads that recording view model's LiveData, so it
 * expects initData to have run first. Public methods let the host switch between normal and manage
 * (multi-select) mode, select all, and delete the selection.
 */
package com.wg.live.view.view.fragment;

import android.app.Service;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.util.DeviceManager;
import com.app.framework.util.PrefsUtils;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.SoftKeyBoardListener;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.library.adapter.listener.OnItemDragListener;
import com.elronor.mvvm.BaseViewDelegate;
import com.elronor.mvvm.MvvmHelper;
import com.elronor.shadow.Shadow;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wgbridge.bean.service.NotifyData;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.elronor.wgwidget.WgDialog;
import com.wg.live.service.model.DeleteGoodsMsg;
import com.wg.live.service.model.GoodsChangeSort;
import com.wg.live.service.model.RecordGoods;
import com.wg.live.service.model.SetTopGoodsMsg;
import com.wg.live.view.R;
import com.wg.live.view.databinding.EmptyCustomizeListLayoutBinding;
import com.wg.live.view.databinding.EmptyManageListLayoutBinding;
import com.wg.live.view.databinding.EmptySearchListLayoutBinding;
import com.wg.live.view.databinding.FooterGoodsListLayoutBinding;
import com.wg.live.view.databinding.FragmentLiveCustomizeListBinding;
import com.wg.live.view.databinding.LayoutOnlineCollectionEnterBinding;
import com.wg.live.view.model.bean.LiveGoodsSelectionBean;
import com.wg.live.view.model.bean.LivePayWarningMessageEntity;
import com.wg.live.view.model.bean.LivePushGoodsMessageEntity;
import com.wg.live.view.model.bean.LiveSelectionBean;
import com.wg.live.view.model.bean.RecordStatus;
import com.wg.live.view.utils.LiveGoodsUtils;
import com.wg.live.view.utils.LiveTrack;
import com.wg.live.view.view.adapter.LiveGoodsCustomizeItem;
import com.wg.live.view.view.dialog.ScreenDialog;
import com.wg.live.view.vm.LiveCustomizeListViewModel;
import com.wg.live.view.vm.LiveReplayRecordViewModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View delegate that pairs the fragment's layout binding with LiveCustomizeListViewModel; every
 * handler below reads the inherited binding and viewModel fields.
 */
public class CustomizeListFragment extends BaseViewDelegate<FragmentLiveCustomizeListBinding, LiveCustomizeListViewModel> {

    /**
     * Built in intView and null until then; rows change on screen only through its notify calls.
     */
    public WgMultiAdapter<GoodsListBean> goodsAdapter;
    /**
     * Reset to false on every list load and set true only by setEmptyLay, for an empty list that
     * is neither a search nor in manage mode; public so other code can tell that plain empty state
     * apart.
     */
    public boolean isEmpty = false;

    /**
     * Session parameters captured at construction and copied into the view models by initData; of
     * these, only mCurrentTab can change later, through setCurrentTab.
     */
    private String mLiveId;
    private String mShopId;
    private boolean mIsLiveHelper;
    private boolean mIsPrivateLive;
    private String mCurrentTab;
    /**
     * Created on the first filter tap and reused afterwards, so its selections persist until they
     * are cleared through ivReset.
     */
    private ScreenDialog screenDialog;
    /**
     * Latest offset received from SET_APPBAR_OFFSET; it is passed to the filter dialog on creation
     * and through setTop on each later show.
     */
    private float appBarOffset;

    public CustomizeListFragment(String liveId, String shopId, boolean isLiveHelper, boolean isPrivateLive,
            String currentTab) {
        mLiveId = liveId;
        mShopId = shopId;
        mIsLiveHelper = isLiveHelper;
        mIsPrivateLive = isPrivateLive;
        mCurrentTab = currentTab;
    }

    @EventObserver(event = "PUSH_GOODS")
    public void onReceivePushGoods(LivePushGoodsMessageEntity entity) {
        // Bus events can arrive before the delegate has its binding and view model, so such events
        // are dropped.
        if (binding == null || viewModel == null) {
            return;
        }
        viewModel.changePushStatus(entity);
    }

    @EventObserver(event = "PAY_WARNING")
    public void onReceivePayWarning(LivePayWarningMessageEntity message) {
        // Only a message flagged as a payment warning cancels the current push; null or unflagged
        // messages change nothing.
        if (message == null || !message.isPayWarning) {
            return;
        }
        if (viewModel == null) {
            return;
        }
        viewModel.cancelPush();
    }

    @EventObserver(event = "TYPE_SAVE_THEME_DATA")
    public void onSaveThemeData(String goodsData) {
        // Theme data arrives as a raw string; empty input is dropped and anything else goes to
        // refreshGoodsItem for the view model to apply.
        if (TextUtils.isEmpty(goodsData)) {
            return;
        }
        if (viewModel != null) {
            viewModel.refreshGoodsItem(goodsData);
        }
    }

    @EventObserver(event = "event_data")
    public void receiveDetailNotify(NotifyData notifyData) {
        // The generic event_data channel carries other notifications too, so this handler needs
        // the exact event name and a non-empty payload. Only a payload whose type is helpSell
        // updates a row, with its goodsData object turned back into a string for refreshGoodsItem.
        // A malformed JSON payload is printed and otherwise ignored.
        if (TextUtils.isEmpty(notifyData.eventName) || !notifyData.eventName.equals(
                "kWGTimelineGoodsStateChangeNotification") || TextUtils.isEmpty(
                notifyData.data)) {
            return;
        }
        try {
            JSONObject jsonObject = JsonUtils.getJSONObject(notifyData.data);
            String type = JsonUtils.getString(jsonObject, "type");
            JSONObject goodsData = JsonUtils.getJSONObject(jsonObject, "goodsData");
            if ("helpSell".equals(type)) {
                viewModel.refreshGoodsItem(goodsData.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 编辑价格
     */
    @EventObserver(event = "LIVE_EDIT_PRICE")
    public void onEditPrice(GoodsListBean goodsItem) {
        if (goodsItem == null) {
            return;
        }
        if (viewModel != null) {
            viewModel.priceUpdate(goodsItem);
        }
    }

    /**
     * 下架商品
     */
    @EventObserver(event = "LIVE_UNDERCARRIAGE_GOODS")
    public void onUndercarriageGoods(GoodsListBean goods) {
        // Both a null bean and a bean without a goods id are ignored, so removeGoods only ever
        // gets an item it can identify.
        if (goods == null) {
            return;
        }
        if (TextUtils.isEmpty(goods.getGoods_id())) {
            return;
        }
        if (viewModel != null) {
            viewModel.removeGoods(goods);
        }
    }

    /**
     * 添加商品到列表
     */
    @EventObserver(event = "ADD_LIVE_CUSTOMIZE_LIST")
    public void onAddCustomizeList() {
        // Without a live id the whole list is reloaded with the argument true and
        // manageListScrollToTop is set, so the goodsLiveData observer scrolls to the first row.
        // With a live id, addGoods is used instead.
        if (TextUtils.isEmpty(viewModel.liveId)) {
            viewModel.getCommodityList(true);
            viewModel.manageListScrollToTop = true;
        } else {
            viewModel.addGoods();
        }
    }

    @EventObserver(event = "SET_APPBAR_OFFSET")
    public void onSetAppbarOffset(float appbarOffset) {
        // Only stored here; it is read when the filter icon is tapped.
        appBarOffset = appbarOffset;
    }

    @EventObserver(event = "MESSAGE_GOODS_ADD")
    public void onGoodsAdd() {
        // Reloads with the argument true, as the first load in initData does, and asks the result
        // observer to scroll back to the first row.
        viewModel.getCommodityList(true);
        viewModel.manageListScrollToTop = true;
    }

    @EventObserver(event = "MESSAGE_GOODS_DELETE")
    public void onGoodsDelete(DeleteGoodsMsg msg) {
        // Delete, set-top and sort-change messages all reload with the argument false and do not
        // set manageListScrollToTop.
        viewModel.getCommodityList(false);
    }

    @EventObserver(event = "MESSAGE_GOODS_SETTOP")
    public void onGoodsSetTop(SetTopGoodsMsg msg) {
        viewModel.getCommodityList(false);
    }

    @EventObserver(event = "MESSAGE_GOODS_CHANGE_SORT")
    public void onGoodsChangeSort(GoodsChangeSort msg) {
        viewModel.getCommodityList(false);
    }

    /**
     * 商品录制开始
     */
    @EventObserver(event = "MESSAGE_RECORD_START")
    public void onGoodsRecordStart(RecordGoods recordGoods) {
        // For each recording event, the recording view model turns the message into a
        // RecordStatus, and refreshRecordGoodsItem redraws only the affected row.
        RecordStatus recordStatus = viewModel.recordViewModel.onGoodsRecordStart(recordGoods);
        refreshRecordGoodsItem(recordStatus);
    }

    /**
     * 商品录制结束
     */
    @EventObserver(event = "MESSAGE_RECORD_END")
    public void onGoodsRecordEnd(RecordGoods recordGoods) {
        RecordStatus recordStatus = viewModel.recordViewModel.onGoodsRecordEnd(recordGoods);
        refreshRecordGoodsItem(recordStatus);
    }

    /**
     * 商品录制不足10秒结束
     */
    @EventObserver(event = "MESSAGE_RECORD_LESS_10S")
    public void onGoodsRecordLess10s(RecordGoods recordGoods) {
        RecordStatus recordStatus = viewModel.recordViewModel.onGoodsRecordLess10s(recordGoods);
        refreshRecordGoodsItem(recordStatus);
    }

    /**
     * 商品录制被删除
     */
    @EventObserver(event = "MESSAGE_RECORD_DELETE")
    public void onGoodsRecordDelete(RecordGoods recordGoods) {
        RecordStatus recordStatus = viewModel.recordViewModel.onGoodsRecordDelete(recordGoods);
        refreshRecordGoodsItem(recordStatus);
    }

    /**
     * 快推商品，开启自动录制时同时进行录制
     */
    @EventObserver(event = "EVENT_PUSH_RECORD_FROM_QUICK")
    public void onPushRecordFromQuick(GoodsListBean goodsItem) {
        if (goodsItem == null) {
            return;
        }
        //同一商品不重复处理
        String quickPushRecordGoodsId = LiveGoodsUtils.getInstance().quickPushRecordGoodsId;
        if (!TextUtils.isEmpty(quickPushRecordGoodsId) && quickPushRecordGoodsId.equals(
                goodsItem.getGoods_id())) {
            return;
        }
        // The id is stored in the LiveGoodsUtils singleton before any recording starts. A repeat
        // event for the same goods is therefore dropped by the check above until another goods id
        // replaces it.
        LiveGoodsUtils.getInstance().quickPushRecordGoodsId = goodsItem.getGoods_id();
        // Recording starts only when both recording and auto recording are enabled. The item is
        // then marked as auto-started, and the long passed is 2 * 60 * 1000 = 120000 ms, two
        // minutes. Either way, addGoods runs 300 ms later on the app's handler.
        if (viewModel.recordViewModel.enableRecord && viewModel.recordViewModel.enableAutoRecord) {
            //创建商品录制
            goodsItem.setVideoActionIsAuto(1);
            viewModel.recordViewModel.recordGoodsWhenClickPushBtn(goodsItem, 2 * 60 * 1000L);
        }
        //延迟添加商品
        WgApp.app.postDelayed(() -> viewModel.addGoods(), 300);
    }

    /**
     * The tab name only decides whether the loading and result observers show and hide the
     * progress dialog.
     */
    public void setCurrentTab(String currentTab) {
        mCurrentTab = currentTab;
    }

    @Override
    public void intView() {
        // Registration lets the bus reach the annotated handlers above; onDestroy undoes it.
        WgBus.registerObserver(this);
        LiveGoodsCustomizeItem liveGoodsCustomizeItem = new LiveGoodsCustomizeItem();
        // A row's refresh request goes to LiveGoodsUtils with the live id and the list. The row it
        // calls back with is redrawn only if that position is still inside goodsList.
        liveGoodsCustomizeItem.setOnItemRefresh(position -> {
            LiveGoodsUtils.getInstance().refreshGoodsItem(viewModel.liveId, position, viewModel.goodsList, new LiveGoodsUtils.NotifyCallBack() {
                @Override
                public void notifyItemChanged(int itemPosition) {
                    if (itemPosition >= viewModel.goodsList.size()) {
                        return;
                    }
                    goodsAdapter.notifyItemChanged(itemPosition);
                }
            });
        });
        // The click, drag and notify code in this class indexes viewModel.goodsList by adapter
        // position, so that list and the adapter's rows must stay in the same order.
        goodsAdapter = WgAdapter.with(binding.rvGoods)
                .viewModel(viewModel)
                .linear(RecyclerView.VERTICAL)
                .addProvider(liveGoodsCustomizeItem)
                .adapter(viewModel.goodsList);

        // A drag can start from the iv_move handle or from a long press, and rows move only up and
        // down.
        goodsAdapter.getDraggableModule().setDragEnabled(true);
        goodsAdapter.getDraggableModule().setToggleViewId(R.id.iv_move);
        goodsAdapter.getDraggableModule().setDragOnLongPressEnabled(true);
        goodsAdapter.getDraggableModule().itemTouchHelperCallback.setDragMoveFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        goodsAdapter.getDraggableModule().setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragStart(RecyclerView.ViewHolder holder, int pos) {
                // Gives a 70 ms vibration as feedback when a drag begins.
                Vibrator vib = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
                vib.vibrate(70);
                // dragList copies goodsList as it stands before the move, so onItemDragEnd can
                // find the item that first sat at the drop position. itemDragStart keeps the
                // dragged item.
                viewModel.dragList = new ArrayList<>();
                viewModel.dragList.addAll(viewModel.goodsList);
                itemDragStart = viewModel.goodsList.get(pos);
                // The one-time drag tip uses one preference key for search results and another for
                // the full list. The first drag in each mode sets that key and hides the
                // iv_move_tips hint on row 0: through the holder when row 0 itself is dragged,
                // otherwise by looking the view up, and a null lookup is skipped.
                boolean isSearch = viewModel.goodsSelectionBean.isSearch();
                if (!PrefsUtils.loadPrefBoolean(getActivity(), isSearch ? "LIVE_CUSTOMIZE_LIST_SEARCH_TIPS" : "LIVE_CUSTOMIZE_LIST_MOVED", false)) {
                    PrefsUtils.savePrefBoolean(getActivity(), !isSearch ? "LIVE_CUSTOMIZE_LIST_MOVED" : "LIVE_CUSTOMIZE_LIST_SEARCH_TIPS", true);
                    if (pos != 0) {
                        View cacheView = goodsAdapter.getViewByPosition(0, R.id.iv_move_tips);
                        if (cacheView != null) {
                            cacheView.setVisibility(View.GONE);
                        }
                    } else {
                        holder.itemView.findViewById(R.id.iv_move_tips).setVisibility(View.GONE);
                    }
                }
                // Highlights the dragged row; onItemDragEnd clears this by setting colour 0, which
                // is transparent.
                holder.itemView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color._F544464D));
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder holder, int pos) {
                holder.itemView.setBackgroundColor(0);
                // Drop positions outside the snapshot are ignored. Example: dragging the item at 0
                // to position 3 sends itemDragStart and the item that sat at index 3 before the
                // drag to updateCommodityOrder, with 2 as the first argument. Dropping the item
                // back on its own slot finds the same reference, so nothing is sent.
                if (pos < 0 || pos >= viewModel.dragList.size()) {
                    return;
                }
                if (itemDragStart != viewModel.dragList.get(pos)) {
                    viewModel.updateCommodityOrder(2, itemDragStart, viewModel.dragList.get(pos));
                }
            }
        });
        goodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps only toggle selection in manage mode. selectList and the bean's selected flag
            // change together so getSelectListSize and selectAll see the same state. Then only
            // that row is redrawn and REFRESH_MANAGE_VIEW is posted.
            if (!viewModel.isManageStyle) {
                return;
            }
            GoodsListBean goodsListBean = viewModel.goodsList.get(position);
            if (goodsListBean.isSelected()) {
                viewModel.selectList.remove(goodsListBean);
            } else {
                viewModel.selectList.add(goodsListBean);
            }
            goodsListBean.setSelected(!goodsListBean.isSelected());
            goodsAdapter.notifyItemChanged(position);
            WgBus.post("REFRESH_MANAGE_VIEW");
        });
        //监听键盘事件
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                //键盘隐藏时刷新列表
                goodsAdapter.notifyDataSetChanged();
            }
        });

        // Load-more is off, so the list is only ever reloaded as a whole; a pull calls the reload
        // with the argument false.
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            viewModel.getCommodityList(false);
        });

        binding.ivScreen.setOnClickListener(v -> {
            // The dialog is built once with the current offset, and later taps only move it with
            // setTop. Its callback turns each null selection into empty strings before calling
            // screen, then rebuilds the summary row from the same four selections.
            if (screenDialog == null) {
                screenDialog = (ScreenDialog) ScreenDialog.showDialog(getActivity(), appBarOffset, (startDate, together, goodsType, sortType) -> {
                    viewModel.screen(startDate != null ? startDate.getStartDate() : "", startDate != null ? startDate.getEndDate() : "",
                            together != null ? together.getFromId() : "", goodsType != null ? goodsType.getFromId() : "",
                            sortType != null ? sortType.getFromId() : "");
                    addSelectionView(startDate, together, goodsType, sortType);
                });
            } else {
                screenDialog.setTop(appBarOffset);
            }
            screenDialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only shows or hides the clear icon; searching waits for an editor action or a
                // tap on the search icon.
                binding.ivDelete.setVisibility(!TextUtils.isEmpty(charSequence) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        binding.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Search, send, next, done, go and unspecified all run the search with the field's
            // full text and consume the event; any other action falls through to the default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND ||
                    actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_GO) {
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
            // Clearing the field also calls search with an empty string, so the view model's query
            // follows the emptied field and does not keep the previous one.
            binding.etSearch.setText("");
            viewModel.search("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ViewClickEffect.setAlphaChange(binding.ivScreen, binding.ivSearch, binding.ivDelete);
    }

    @Override
    public void initData() {
        // The recording view model is created against the host activity and given the same session
        // fields as this list's view model. The recording observers in initViewObservable
        // dereference it.
        viewModel.recordViewModel = MvvmHelper.createActivityViewModel(getActivity(), LiveReplayRecordViewModel.class);
        if (viewModel.recordViewModel != null) {
            viewModel.recordViewModel.liveId = mLiveId;
            viewModel.recordViewModel.isLiveHelper = mIsLiveHelper;
            viewModel.recordViewModel.isPrivateLive = mIsPrivateLive;
        }
        viewModel.liveId = mLiveId;
        viewModel.shopId = mShopId;
        viewModel.isLiveHelper = mIsLiveHelper;
        // Before the first load, selection state starts as a new bean for this live id;
        // setEmptyLay and the drag-tip logic read its isSearch flag.
        viewModel.goodsSelectionBean = new LiveGoodsSelectionBean(mLiveId, 0);
        viewModel.getCommodityList(true);
    }

    @Override
    public void initViewObservable() {
        // Observers use the activity as lifecycle owner, so they stay attached for the activity's
        // lifetime. Each loading change removes the empty view until setEmptyLay chooses one
        // again. The progress dialog appears only when mCurrentTab equals the tab literal.
        viewModel.loading.observe(getActivity(), isShow -> {
            goodsAdapter.removeEmptyView();
            if (isShow && mCurrentTab != null && mCurrentTab.equals("从我选的推")) {
                CommonProgressDialog.showProgressDialog(getActivity());
            }
        });
        viewModel.goodsLiveData.observe(getActivity(), commodityListBean -> {
            // Each result rebuilds the list in a fixed order. Footers are removed before the rows
            // are rebound, so this observer leaves at most one footer, and then setEmptyLay picks
            // the empty view. The progress dialog is hidden 300 ms later, only for the same tab
            // literal that showed it.
            isEmpty = false;
            if(mCurrentTab != null && mCurrentTab.equals("从我选的推")) {
                new Handler().postDelayed(() -> {
                    CommonProgressDialog.hideProgressDialog();
                }, 300);
            }
            binding.refreshLayout.finishRefresh();
            goodsAdapter.removeAllFooterView();
            goodsAdapter.notifyDataSetChanged();
            setEmptyLay();
            // Outside manage mode the bus is told to hide the bottom view for the tab; in manage
            // mode the manage view is refreshed instead.
            if (!viewModel.isManageStyle) {
                WgBus.post("HIDE_BOTTOM_VIEW", "从我选的推");
            } else {
                WgBus.post("REFRESH_MANAGE_VIEW");
            }
            // Scrolls to the first row when an add or reload asked for it and the list has at
            // least one row.
            if (viewModel.manageListScrollToTop) {
                if (viewModel.goodsList.size() > 0) {
                    binding.rvGoods.scrollToPosition(0);
                }
            }
            //添加底部一键开通线上回款
            if (LiveGoodsUtils.getInstance().onlineCollectionRspBean != null && !LiveGoodsUtils.getInstance().onlineCollectionRspBean.isOnlineCollectionState()) {
                // When the online collection status is loaded and not enabled, the entry card set
                // up by initOnlinePayEnter becomes the footer; otherwise the plain goods-list
                // footer is added.
                LayoutOnlineCollectionEnterBinding onlineBinding = LayoutOnlineCollectionEnterBinding.inflate(LayoutInflater.from(getActivity()));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, DeviceManager.dip2px(getActivity(), 40));
                LiveGoodsUtils.getInstance().initOnlinePayEnter(getActivity(), onlineBinding);
                goodsAdapter.addFooterView(onlineBinding.getRoot());
            } else {
                FooterGoodsListLayoutBinding footerBinding = FooterGoodsListLayoutBinding.inflate(LayoutInflater.from(getActivity()));
                goodsAdapter.addFooterView(footerBinding.getRoot());
            }
        });
        viewModel.notifyGoodsItemChanged.observe(getActivity(), position -> {
            if (goodsAdapter == null) {
                return;
            }
            // A position inside the list redraws one row; any other value, for example -1, falls
            // back to rebinding every row.
            if (position >= 0 && position < viewModel.goodsList.size()) {
                goodsAdapter.notifyItemChanged(position);
            } else {
                goodsAdapter.notifyDataSetChanged();
            }
        });
        viewModel.notifyGoodsItemRemoved.observe(getActivity(), position -> {
            if (goodsAdapter == null) {
                return;
            }
            // Removal is notified only for a position still inside goodsList; out-of-range values
            // are dropped, with no full rebind as a fallback.
            if (position < 0 || position >= viewModel.goodsList.size()) {
                return;
            }
            goodsAdapter.notifyItemRemoved(position);
        });
        // Both recording streams lead to the same single-row refresh as the recording bus events.
        viewModel.recordViewModel.goodsRecordStatus.observe(getActivity(), status -> {
            refreshRecordGoodsItem(status);
        });
        viewModel.recordViewModel.goodsRecordEndStatus.observe(getActivity(), status -> {
            refreshRecordGoodsItem(status);
        });
    }

    /**
     * The search bar shows by default, and an empty view is set only when goodsList has no rows. A
     * search with no hits keeps the bar and shows the search empty view, and manage mode hides the
     * bar. Otherwise the plain empty view also sets isEmpty, hides the bar and offers the
     * add-goods entry.
     */
    private void setEmptyLay() {
        binding.searchLay.setVisibility(View.VISIBLE);
        if (viewModel.goodsList.size() == 0) {
            if (viewModel.goodsSelectionBean.isSearch()) {
                EmptySearchListLayoutBinding emptyBinding = EmptySearchListLayoutBinding.inflate(LayoutInflater.from(getActivity()));
                goodsAdapter.setEmptyView(emptyBinding.getRoot());
            } else if (viewModel.isManageStyle) {
                binding.searchLay.setVisibility(View.GONE);
                EmptyManageListLayoutBinding emptyBinding = EmptyManageListLayoutBinding.inflate(LayoutInflater.from(getActivity()));
                goodsAdapter.setEmptyView(emptyBinding.getRoot());
            } else {
                isEmpty = true;
                binding.searchLay.setVisibility(View.GONE);
                EmptyCustomizeListLayoutBinding emptyBinding = EmptyCustomizeListLayoutBinding.inflate(LayoutInflater.from(getActivity()));
                goodsAdapter.setEmptyView(emptyBinding.getRoot());
                //未开通线上回款时显示入口
                if (LiveGoodsUtils.getInstance().onlineCollectionRspBean != null && !LiveGoodsUtils.getInstance().onlineCollectionRspBean.isOnlineCollectionState()) {
                    // The collection entry inside the empty view shows only when the collection
                    // status is loaded and not enabled; otherwise it is hidden.
                    LiveGoodsUtils.getInstance().initOnlinePayEnter(getActivity(), emptyBinding.collectionEnter);
                    emptyBinding.collectionEnter.getRoot().setVisibility(View.VISIBLE);
                } else {
                    emptyBinding.collectionEnter.getRoot().setVisibility(View.GONE);
                }
                emptyBinding.tvAdd.setOnClickListener(v -> {
                    LiveTrack.storeLiveClickTrack("添加商品", viewModel.isLiveHelper ? "助播" : "主播");
                    // Example: shopId 12 and liveId 34 give
                    // #/album/live/resource?shopId=12&selectedCount=0&liveId=34. Without a live id
                    // the liveId part is left off. The result goes through UrlConfig.getPageUrl
                    // before it opens in a new web view.
                    String url = String.format("#/album/live/resource?shopId=%s&selectedCount=%s", viewModel.shopId, 0);
                    if(!TextUtils.isEmpty(viewModel.liveId)) {
                        url += String.format("&liveId=%s", viewModel.liveId);
                    }
                    Shadow.getService(ICommonService.class).openURLByNewWebView(getActivity(), UrlConfig.getPageUrl(url));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }
    }

    private void refreshRecordGoodsItem(RecordStatus recordStatus) {
        // In manage mode this returns without redrawing. Otherwise the recording view model finds
        // and updates the matching bean in goodsList and returns it, or null when there is nothing
        // to redraw. Its row is redrawn with the payload "R.id.ll_record", so the bind receives
        // that payload and not a plain full rebind.
        if (viewModel.isManageStyle) {
            return;
        }
        GoodsListBean recordItem = viewModel.recordViewModel.handleRecordGoodsBeanByStatus(viewModel.goodsList, recordStatus);
        if (recordItem != null) {
            goodsAdapter.notifyItemChanged(recordItem.position, "R.id.ll_record");
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus so events stop reaching this instance.
        WgBus.unRegisterObserver(this);
    }

    /**
     * The item being dragged when the current drag started; onItemDragEnd compares it by reference
     * with the snapshot entry at the drop position.
     */
    private GoodsListBean itemDragStart;

    private void addSelectionView(LiveSelectionBean startDate, LiveSelectionBean together, LiveSelectionBean goodsType,
                                  LiveSelectionBean sortType) {
        // Builds a one-line summary of the active filters; when all four are null the row is
        // hidden. A date range shows as "S - E", or as just the end that is set. Example: start S,
        // end E and group name T give "S - E  T  ". Sort names get one trailing space.
        if (startDate == null && together == null && goodsType == null && sortType == null) {
            binding.rlSelection.setVisibility(View.GONE);
        } else {
            binding.rlSelection.setVisibility(View.VISIBLE);
            String selectionContent = "";
            if (startDate != null) {
                String item;
                if (TextUtils.isEmpty(startDate.getStartDate()) || TextUtils.isEmpty(startDate.getEndDate())) {
                    if (TextUtils.isEmpty(startDate.getStartDate())) {
                        item = startDate.getEndDate();
                    } else {
                        item = startDate.getStartDate();
                    }
                } else {
                    item = String.format("%s - %s", startDate.getStartDate(), startDate.getEndDate());
                }
                selectionContent = String.format("%s%s", selectionContent, item + "  ");
            }
            if (together != null) {
                selectionContent = String.format("%s%s", selectionContent, together.getFromName() + "  ");
            }
            if (goodsType != null) {
                selectionContent = String.format("%s%s", selectionContent, goodsType.getFromName());
            }
            if (sortType != null) {
                selectionContent = String.format("%s%s", selectionContent, sortType.getFromName() + " ");
            }
            binding.tvItem.setText(selectionContent);
            // Reset clears every filter through screen with empty strings, empties and hides the
            // summary, and resets the dialog if it exists. The listener is set again on each
            // rebuild of the summary.
            binding.ivReset.setOnClickListener(v -> {
                viewModel.screen("", "", "", "", "");
                binding.tvItem.setText("");
                binding.rlSelection.setVisibility(View.GONE);
                if (screenDialog != null) {
                    screenDialog.reset();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    public int getGoodsListSize() {
        // Returns the view model's count, not goodsList.size(), and 0 before the view model
        // exists; getGoodsListCount returns the same count without that guard.
        if (viewModel == null) {
            return 0;
        }
        return viewModel.count;
    }

    public int getSelectListSize() {
        return viewModel.selectList.size();
    }

    public int getGoodsListCount() {
        return viewModel.count;
    }

    public void changeListStyle(boolean isManageStyle) {
        // Every mode switch starts with an empty selection: selectList is cleared and each bean's
        // flag is reset so the two agree. Any refresh in progress is ended, and pull-to-refresh is
        // disabled in manage mode. startAdapterAnim stays true for 500 ms after the full rebind.
        viewModel.isManageStyle = isManageStyle;
        viewModel.startAdapterAnim = true;
        viewModel.selectList.clear();
        if (viewModel.goodsList != null && viewModel.goodsList.size() > 0) {
            for (GoodsListBean bean : viewModel.goodsList) {
                bean.setSelected(false);
            }
        }
        goodsAdapter.notifyDataSetChanged();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.setEnableRefresh(!isManageStyle);
        setEmptyLay();
        new Handler().postDelayed(() -> {
            viewModel.startAdapterAnim = false;
        }, 500);
    }

    public void selectAll() {
        // Works as a toggle. isAll is true only for a non-empty list with every row selected, and
        // then the selection is cleared; otherwise all rows become selected. Example: 5 rows with
        // 5 selected clears all, 5 rows with 3 selected selects all 5, and an empty list stays
        // empty.
        boolean isAll = viewModel.goodsList.size() > 0 && viewModel.selectList.size() == viewModel.goodsList.size();
        viewModel.selectList.clear();
        if (!isAll) {
            viewModel.selectList.addAll(viewModel.goodsList);
        }
        for (GoodsListBean goodsListBean : viewModel.goodsList) {
            goodsListBean.setSelected(!isAll);
        }
        goodsAdapter.notifyDataSetChanged();
        WgBus.post("REFRESH_MANAGE_VIEW");
    }

    public void deleteSelectGoods() {
        // Asks for confirmation first; removeCustomCommodity runs only from the right-hand delete
        // button, and no listener is set on the left one here.
        new WgDialog.Builder(getActivity())
                .setSubTitle("确定删除？")
                .setLeftBtnText("取消")
                .setLeftBtnTextColor(getActivity().getResources().getColor(R.color._1E2028))
                .setRightBtnText("删除")
                .setRightBtnTextColor(getActivity().getResources().getColor(R.color._FF3333))
                .setRightBtnClickListener((view, wgDialog) -> {
                    viewModel.removeCustomCommodity();
                })
                .create()
                .show();
    }
}
