/*
 * Shows one shop's goods list in a RecyclerView and keeps it in step with the server, a local
 * cache, activity-level actions and popup guides. initData starts the flow through initData(...)
 * and loadData. A full load (notifyType 103) first reads the shop's sort type, then
 * getAllTabListData picks a singleton album data provider and merges its callback result into
 * mDatas, the list shared with the adapter and mDataHelper. The 104 loads either append a page
 * (slipType "1") or merge a pull-to-refresh (slipType "0"). mPageTimestamp, mIsLoad,
 * mLoadMoreEnable and mPreSelectionBean carry paging, in-flight and filter state between calls.
 * Row clicks, headers, footers, the empty view and guide dialogs all read that shared state.
 */
package com.draterex.dragon.activity.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.BaseMyAlbumFragment;
import com.draterex.base.ExceptionCatchLayoutManager;
import com.draterex.base.ImageAutoLoadScrollListener;
import com.draterex.base.http.JsonLoader;
import com.draterex.base.utils.CommonUtils;
import com.draterex.base.utils.RomProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.GuideForwardDialog;
import com.draterex.dragon.GuideShareDialog;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.HomeActivity;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.SettingGuideActivity;
import com.draterex.dragon.activity.WebViewDialogManager;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.base.GoodsActivityBridgeProvider;
import com.draterex.dragon.adapter.DistributionDataHelper;
import com.draterex.dragon.adapter.HomeFragmentAdapter;
import com.draterex.dragon.bean.AlbumInfoBean;
import com.draterex.dragon.bean.ClueConfigBean;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.HomeShareData;
import com.draterex.dragon.bean.PopNoticeExtraBean;
import com.draterex.dragon.bean.PopNoticeItemBean;
import com.draterex.dragon.bean.RefreshGoodsBean;
import com.draterex.dragon.bean.RemarkBean;
import com.draterex.dragon.bean.SearchSelectionBean;
import com.draterex.dragon.cache.mmkv.album.AlbumCacheHandler;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.goods_config.DistributionRoleData;
import com.draterex.dragon.goods_config.GoodsDataUtils;
import com.draterex.dragon.goods_config.GoodsHidePriceBean;
import com.draterex.dragon.helper.GoodsEventCallback;
import com.draterex.dragon.helper.GoodsListDataHelper;
import com.draterex.dragon.helper.TopController;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.userProvider.BaseResponseCallback;
import com.draterex.dragon.userProvider.DeleteItemDataProvider;
import com.draterex.dragon.userProvider.GetAlbumDataAllProvider;
import com.draterex.dragon.userProvider.GetAlbumDataNewProvider;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.LogTrackReportUtils;
import com.draterex.dragon.utils.PopNoticeManager;
import com.draterex.dragon.utils.ThreadPoolManager;
import com.draterex.dragon.viewmodel.share.WXShareUtils;
import com.draterex.dragon.widget.BMPopupWindow;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.floatingwindow.FloatWindow;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpCacheAndNetObserver;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.model.TrackUtils;
import com.elronor.home.utils.ClueManager;
import com.elronor.home.utils.GoodsSourceFuncUtil;
import com.elronor.shadow.Shadow;
import com.elronor.share.IShareService;
import com.elronor.share.batch.logic.WechatCircleShareTask;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.model.PreviewImageModel;
import com.elronor.wgfile.upload.bean.PostSourceBean;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.WgBottomDialog;
import com.elronor.wgwidget.WgDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 店铺页主页
 */

public class HomePageFragment extends BaseMyAlbumFragment implements GoodsEventCallback {
    /**
     * mCurSort is compared to this value. With 1, the all tab loads through
     * GetAlbumDataNewProvider and the header shows the create-time label. Any other value uses
     * GetAlbumDataAllProvider and the update-time label.
     */
    private final int SORT_BY_NEW = 1;
    /**
     * Tab selector. 0 is the all tab: only it gets the header view, page tracking and cache
     * writes, and only it honours mCurSort. Any other value always loads through the new-goods
     * provider. The value is saved to and restored from instance state.
     */
    public int category = 0;
    private Dialog mShowWebViewDialog;
    private View root;
    private TextView empty, tvEmpty, tvSearchPic;
    private RecyclerView homeRecycler;
    /**
     * Public tag strings made of a fixed prefix plus the current millisecond time at construction,
     * so instances created in different milliseconds hold different values.
     */
    public String GET_SINGLE_ALBUM_DATA_HOME = "get_single_album_data_home" + String
            .valueOf(System.currentTimeMillis());
    public String GET_SINGLE_ALBUM_DATA_NEW = "get_single_album_data_new" + String
            .valueOf
            (System.currentTimeMillis());
    private HomeFragmentAdapter mHomeFragmentAdapter;
    private SearchSelectionBean mSelection;
    /**
     * Baseline of the filter fields at the last finished load. updateOldSelection fills it, and
     * onSelectionStateChanged compares against it to decide whether the list must be cleared and
     * reloaded.
     */
    private SearchSelectionBean mPreSelectionBean = new SearchSelectionBean();
    private AlbumCacheHandler mAlbumCacheHandler;
    GoodsListDataHelper mDataHelper;
    /**
     * Set from the server pagination flag after each load: true means no more pages. It drives the
     * footer, the no-more-data state on the host activity and refreshFooterView.
     */
    private boolean mIsLoadAllData = false;
    private boolean mIsLoad = false;//是否正在加载
    private String mSlipType = "1";//"1"表示向下滑动,"0"表示向上滑动
    private RelativeLayout rlEmpty;
    private LinearLayout emptySearchTextLl;
    private boolean isLoadMore = true;//true 可以加载，false 不可以加载
    private LinearLayout llSearchEmpty;
    private boolean mLoadMoreEnable = true;
    /**
     * Current sort mode. A full load sets it from the server's allTabSortType, and the sort dialog
     * can set it too. The adapter reads it through the supplier lambda, so it always sees the live
     * value.
     */
    int mCurSort = 0;
    /**
     * Provider used by the latest request. Both provider types are obtained through getInstance,
     * so this is reassigned on every request and cancelled in onDestroyView.
     */
    private GetAlbumDataAllProvider mPageDataLoader;
    /**
     * Raw goods of the current result. A full load replaces it, load-more appends to it without
     * repeats, and openZhongCaoMiniApp looks items up in it by page time.
     */
    List<MultiItemEntity> tempDatas = new ArrayList<>();
    /**
     * Sent with each provider request. It becomes "itemName" when a response says its data came
     * from goods numbers and mark codes, and null after any other successful response.
     */
    private String requestDataType;
    /**
     * Paging cursor, 0 meaning unset. Each success keeps the smaller of the current value and the
     * response's page timestamp, so the cursor only moves back in time. For example, current 1700
     * and response 1650 give 1650. When it is 0 the response value is taken as is.
     */
    private long mPageTimestamp;
    /**
     * Set by initData and cleared by trackPage when it sends its permission check, so that check
     * runs at most once per initData call.
     */
    private boolean isCreate = false;
    private GetAlbumDataAllProvider mSearchPictureLoader;
    /**
     * Index in mDatas of the cloned image-search card that getData inserts during a text search,
     * or -1 when there is none. Tap positions after it are shifted back by one.
     */
    private int mSearchImageWithImageTypeIndex = -1;
    /**
     * Single-thread executor, created lazily by saveCache, so cache writes run one after another
     * off the main thread.
     */
    private ExecutorService mExecutorService;
    //是否首次加载数据
    private boolean isFirstLoadData;
    boolean hasGuideShare = false;

    @EventObserver(event = "TYPE_ASYNC_UPLOAD_SUCCESS")
    public void onAsyncUploadSuccess(PostSourceBean postSourceBean) {
        // Only an upload result with an item id and a non-empty material list reaches the helper,
        // which updates the matching list item's source.
        if (postSourceBean != null && !TextUtils.isEmpty(postSourceBean.getItemId()) && postSourceBean.getMaterialParamDTOS() != null && postSourceBean.getMaterialParamDTOS().size() != 0) {
            if (mDataHelper != null) {
                mDataHelper.updateItemSource(postSourceBean);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // On every resume the delegate gets the activity, the shared list and the adapter, so it
        // can reapply changes made while the fragment was hidden.
        mActivityDelegate.notifyChanged(mActivity, mDatas, mHomeFragmentAdapter);
    }

    @Override
    public GoodsActivityBridge initActivityDelegate() {
        // The host activity must implement GoodsActivityBridgeProvider; any other host makes this
        // cast throw ClassCastException.
        return ((GoodsActivityBridgeProvider) getActivity()).getGoodsActivityBridge();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers for bus events before the view exists. The matching unregister is in
        // onDestroy, not onDestroyView.
        WgBus.registerObserver(this);
        if (savedInstanceState != null) {
            // Restores the tab after recreation from the key written in onSaveInstanceState.
            category = savedInstanceState.getInt("category");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View initContentView() {
        // Inflated without a parent because the base class receives and attaches the returned
        // root.
        root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home, null);
        empty = (TextView) root.findViewById(R.id.empty);
        tvEmpty = (TextView) root.findViewById(R.id.tv_empty);
        emptySearchTextLl = (LinearLayout) root.findViewById(R.id.empty_seach_text);
        tvSearchPic = (TextView) root.findViewById(R.id.tv_search_pic);
        rlEmpty = (RelativeLayout) root.findViewById(R.id.rl_empty);
        llSearchEmpty = (LinearLayout) root.findViewById(R.id.ll_search_empty);
        homeRecycler = (RecyclerView) root.findViewById(R.id.recycler_home);
        // The scroll listener, checkNotFull, isNeedRefreshDataLocal and scrollToTop all cast this
        // manager to LinearLayoutManager, so any replacement must stay one.
        homeRecycler.setLayoutManager(new ExceptionCatchLayoutManager(getContext()));
        homeRecycler.setHasFixedSize(true);
        homeRecycler.addOnScrollListener(new ImageAutoLoadScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (positive dy) can trigger paging.
                if (dy > 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) homeRecycler
                            .getLayoutManager();
                    if (layoutManager == null) {
                        return;
                    }
                    // Adding 1 turns the last visible index into a count of rows reached. With 100
                    // adapter items the threshold is 80: index 80 gives 81 > 80 and loads once,
                    // index 78 gives 79 < 80 and re-arms the latch, and exactly 80 changes
                    // nothing.
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition() + 1;
                    if (lastVisiblePosition > mHomeFragmentAdapter.getItemCount() - 20) {
                        if (isLoadMore) {
                            loadMore();
                        }
                        // The latch is cleared after the first trigger, so repeated scroll events
                        // inside the last 20 rows call loadMore only once. loadMore also guards
                        // itself with mLoadMoreEnable.
                        isLoadMore = false;
                    } else if (lastVisiblePosition < mHomeFragmentAdapter.getItemCount() - 20) {
                        isLoadMore = true;
                    }
                }
            }
        });
        // The cast assumes the default item animator. Without change animations, notifyItemChanged
        // redraws a row in place instead of cross-fading it.
        final SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) homeRecycler.getItemAnimator();
        simpleItemAnimator.setSupportsChangeAnimations(false);
        return root;
    }


    @Override
    public void initData() {
        // Both flags are set on every initData call: isCreate allows one page-tracking check, and
        // isFirstLoadData allows one guide dialog.
        this.isCreate = true;
        this.isFirstLoadData = true;
        // If the arguments or the selection are missing, the exception is caught and only an error
        // trace with the user's shop id is sent; mAlbumCacheHandler then stays unset.
        try {
            mSelection = (SearchSelectionBean) getArguments().getSerializable("act_search_selection");
            mAlbumCacheHandler = new AlbumCacheHandler(mSelection.shopId);
        } catch (Exception e) {
            SaStatisticUpload.traceAPPError("shopId", WgUser.getUser().getShopId());
        }
        PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "isDataCache", false);
        // First full load: a null cursor, slip type "1", and 103, which resets mPageTimestamp and
        // shows the loading view.
        initData(null, mSlipType, 103, false);
        // Takes the starting selection as the baseline, so an unchanged selection reported later
        // does not trigger a reload.
        updateOldSelection();
    }

    @Override
    public BaseQuickAdapter initAdapter() {
        // The adapter shares mDatas itself, and the lambda hands it the current sort each time it
        // asks.
        mHomeFragmentAdapter = new HomeFragmentAdapter(mDatas, () -> mCurSort);
        mHomeFragmentAdapter.setCategory(category);
        // Routes adapter row actions back here: the top-section check, big-image preview, format
        // change and opening detail.
        mHomeFragmentAdapter.setActivityBridge(new TopController() {
            @Override
            public boolean isShowTop() {
                return mActivityDelegate.needShowTop(HomePageFragment.this, mCurSort);
            }

            @Override
            public void onShowBigImage(int position, int imageIndex, View view) {
                onTapImageView(position, imageIndex, "", view);
            }

            @Override
            public void allNotifyFormatChanged() {
                mActivityDelegate.notifyFormatChanged();
            }

            @Override
            public void toDetail(GoodsListBean bean) {
                handleStartGoodsDetail(bean);
            }
        });
        // The helper wraps the same mDatas list, so its inserts, merges and deletes show up after
        // the next adapter notify.
        mDataHelper = new GoodsListDataHelper(mDatas);
        mHomeFragmentAdapter.bindToRecyclerView(homeRecycler);
        // The position is a data index. The holder lookup adds the header count because adapter
        // positions include the header row.
        mHomeFragmentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            BaseViewHolder holder = (BaseViewHolder) homeRecycler.findViewHolderForAdapterPosition
                    (adapter.getHeaderLayoutCount() + position);
            // Clicks on rows that are not currently bound are ignored.
            if (holder == null) return;
            final MultiItemEntity itemData = mDatas.get(position);
            // Remark rows: remarkType 7 opens the cart popup with the full adapter data, and any
            // other type copies the tapped text. Other views on a remark row do nothing.
            if (itemData instanceof RemarkBean) {
                if (view.getId() == R.id.tv_item_home_fragment) {
                    final RemarkBean remarkBean = (RemarkBean) itemData;
                    if (remarkBean.remarkType == 7) {
                        mActivityDelegate.toastCartPopupWindow(adapter.getData(), remarkBean);
                    } else {
                        final TextView v = (TextView) view;
                        Utils.clipToBoard(getContext(), v.getText().toString().trim());
                    }
                }
                return;
            }
            // Every non-remark row is cast to GoodsListBean from here on.
            GoodsListBean itemData1 = (GoodsListBean) mDatas.get(position);
            HomeFragmentAdapter adapter1 = (HomeFragmentAdapter) adapter;
            switch (view.getId()) {//因为item上有多个事件，于是在item的点击事件里面，判断view的id，从而实现各个事件
                case R.id.top_home_fragment:
                case R.id.tv_bottom_top:
                    // The progress dialog stays up until setTop answers. On success the top state
                    // is re-sorted and HomeActivity's isAlubmSetTop flag is set, which
                    // handleStartGoodsDetail later turns into isStar.
                    CommonProgressDialog.showProgressDialog(getActivity());
                    setTop(itemData1, new BaseResponseCallback() {
                        @Override
                        public void onSuccess(String jsonStr) {
                            CommonProgressDialog.hideProgressDialog();
                            notifyTopStateChanged(itemData1);
                            if (getActivity() instanceof HomeActivity) {
                                ((HomeActivity) getActivity()).isAlubmSetTop = true;
                            }
                        }

                        @Override
                        public void onFailed(int errCode, String errMsg) {
                            CommonProgressDialog.hideProgressDialog();
                            Utils.toast(mActivity, errMsg);
                        }
                    }, String.valueOf(itemData1.getIsTop()));
                    break;
                case R.id.share_home_fragment:
                case R.id.ll_bottom_share:
                    itemData1.setOnLongClickAndShareBtnText(false);
                    boolean me = itemData1.isIs_my_album();
                    // The role is computed from three flags: has distribution config, own album,
                    // and agent mark. Only ROLE_TYPE_2 with a price array or campaign and a
                    // non-empty rebate list gets the popup; everything else shares directly.
                    int first = DistributionRoleData.getDistributionRoleStatus
                            (itemData1.getDistributionConfig() != null, me, itemData1
                                    .isDistributionAgentMark());
                    if (first == DistributionRoleData.ROLE_TYPE_2 && (itemData1
                            .getPriceArr() != null || itemData1.getCommodityCampaign() != null)
                            && itemData1
                            .getDistributionRebateAmounts() != null && !itemData1
                            .getDistributionRebateAmounts().isEmpty()) {
                        showBmPopupWindow(view, position, itemData1);
                    } else {
                        // A distribution item with a type set records the first-share preference,
                        // then re-renders every row before sharing.
                        if (itemData1.getDistributionConfig() != null && itemData1.getDistributionConfig().distributionType != null) {
                            PrefsUtils.savePrefBoolean(getContext(), Constants.APP_FIRST_SHARE_DISTRIBUTION_TAG, true);
                            setAdapterNotifyDataSetChanged();
                        }
                        onKeyShare(itemData1, false);
                        if (itemData1.isIs_my_album()) {
                            SaStatisticUpload.homePageClick("商品分享", true);
                        }
                    }
                    break;
                case R.id.gouwuche:
                case R.id.iv_bottom_add_cart:
                    // Records the add-to-cart event with quantity 1 and a fixed source label, then
                    // opens the delegate's cart popup.
                    SaStatisticUpload.addCart(1, "个人相册");
                    mActivityDelegate.toastCartPopupWindow(itemData1);
                    break;
                case R.id.refresh_home_fragment:
                case R.id.tv_bottom_refresh:
                    // Refresh goes through the delegate. Only success re-renders the rows; a
                    // failure is ignored.
                    mActivityDelegate.refreshGoods(itemData1.getGoods_id(), new BaseResponseCallback() {
                        @Override
                        public void onSuccess(String jsonStr) {
                            NLog.e("refreshGoods", "notifyDataSetChanged");
                            setAdapterNotifyDataSetChanged();
                            updateHeaderColor();
                        }

                        @Override
                        public void onFailed(int errCode, String errMsg) {

                        }
                    });
                    break;
                case R.id.delete_home_fragment:
                case R.id.tv_bottom_delete:
                    onDeleteItem(itemData1, position);
                    break;
                case R.id.download_home_fragment:
                    onDownLoad(itemData1);
                    break;
                case R.id.edit_home_fragment:
                case R.id.tv_bottom_edit:
                    // Role ROLE_TYPE_3 opens the distribution web page instead of the editor.
                    // onEdit gets holder.getAdapterPosition(), which includes the header count,
                    // unlike position.
                    int typeIndex = DistributionRoleData.getDistributionRoleStatus(
                            itemData1.getDistributionConfig() != null, itemData1.isIs_my_album(),
                            itemData1.isDistributionAgentMark());
                    if (typeIndex == DistributionRoleData.ROLE_TYPE_3) {
                        DistributionDataHelper.jumpD2GDistributionH5Page(getContext(),
                                itemData1.getShop_id(), itemData1.getGoods_id());
                    } else {
                        onEdit(holder.getAdapterPosition(), view, itemData1);
                    }
                    break;
                case R.id.time_home_fragment:
                    String loadPrefString = PrefsUtils.loadPrefString(getContext(), "time_type", "0");
                    // Toggles the stored time format between "0" and "1", since |0-1| = 1 and
                    // |1-1| = 0. A stored "3" would give 2. The delegate then re-formats every
                    // list.
                    int i = Math.abs(Integer.valueOf(loadPrefString) - 1);
                    PrefsUtils.savePrefString(getContext(), "time_type", String.valueOf(i));
                    mActivityDelegate.notifyFormatChanged();
                    break;
                case R.id.fl_nine_grid_layout:
                    onTapImageView(position, 0, "", view);
                    break;
                case R.id.title_home_fragment:
                    // Rows of item type 5 do not open detail from the title.
                    if (itemData1.getItemType() != 5) {
                        handleStartGoodsDetail(itemData1);
                    }
                    break;
                case R.id.rl_share_circle:
                case R.id.iv_batch_share_flag:
                    // The same day string is used as both start and end date, so the batch page
                    // covers only that item's day.
                    String datetime = Utils.getDateToString(itemData1.getTime_stamp(), "yyyy-MM-dd");
                    String prefixUrl = "";
                    // Own album opens the batch-share page; any other album opens the
                    // batch-forward page. Both embed the current shop id.
                    if (itemData1.isIs_my_album()) {
                        prefixUrl = String.format("%sstatic/index.html?referrer_title=店铺主页&shop_id=%s#/album/batch_share?actionType=batchShare&",
                                UrlConfig.getHostNative(), mSelection.shopId);
                    } else {
                        prefixUrl = String.format("%sstatic/index.html?link_type=batch_forwarding&shop_id=%s#/batch_forwarding/%s?fromPage=my_album&actionType=batchForward&",
                                UrlConfig.getHostNative(), mSelection.shopId, mSelection.shopId);
                    }
                    // The current filter is carried into the URL. String.format writes a null
                    // field as the text "null".
                    String batchSharePageUrl = String.format("%sfilterText=%s&startDate=%s&endDate=%s&fromId=%s&isShared=%s&tags=%s&groupId=%s",
                            prefixUrl, mSelection.searchValue, datetime, datetime, mSelection.fromId, mSelection.shareType, mSelection.tagIds, mSelection.groupId);
                    Utils.openURLByNewWebview(getActivity(), Utils.addParamForURL(batchSharePageUrl));
                    // The bubble preference flips to true once, and one full re-render follows.
                    if (!PrefsUtils.loadPrefBoolean(getActivity(), "HOME_PAGE_SHOW_BATCH_BUBBLE", false)) {
                        PrefsUtils.savePrefBoolean(getActivity(), "HOME_PAGE_SHOW_BATCH_BUBBLE", true);
                        setAdapterNotifyDataSetChanged();
                    }
                    break;
                case R.id.rl_date:
                    // Opens the goods-list page for this item's shop and time stamp.
                    String url = UrlConfig.getH5Url("goods_list", itemData1.getShop_id(), String.valueOf(itemData1.getTime_stamp()), "", "");
                    Utils.openURLByNewWebview(getActivity(), url);
                    break;
                case R.id.iv_share_wx:
                    // Collects every item from the tapped row to the end of the list that falls on
                    // the same yyyy-MM/dd day. Each scanned entry is cast to GoodsListBean, and
                    // isMe ends up holding the last scanned item's flag.
                    String dateToString = Utils.getDateToString(itemData1.getTime_stamp(), "yyyy-MM/dd");
                    boolean isMe = true;
                    List<GoodsListBean> goodsList = new ArrayList<>();
                    for (int i1 = position; i1 < mDatas.size(); i1++) {
                        GoodsListBean data = (GoodsListBean) mDatas.get(i1);
                        isMe = data.isIs_my_album();
                        String dateToString1 = Utils.getDateToString(data.getTime_stamp(), "yyyy-MM/dd");
                        if (dateToString.equals(dateToString1)) {
                            goodsList.add(data);
                        }
                    }
                    new WXShareUtils(getContext(), shareChannel -> {
                        // With the yyyy-MM/dd pattern, splitting on "-" leaves the MM/dd part at
                        // index 1, which goes into the share text.
                        String mContent = String.format("【%s上新】快来看看相册上新，可能有你喜欢的~", dateToString.split("-")[1]);
                        HomeShareData data = ((HomeActivity) getActivity()).getHomeShareData(shareChannel, mWrapper, mContent, goodsList);
                        // The link anchor is switched to the goods list, and the path adds shop
                        // id, time stamp and the tab name "all" for category 0 or "new" otherwise.
                        data.link = data.link.replaceAll("#shop_detail", "#goods_list");
                        data.path = String.format("pages/tag_goods_list/index?shop_id=%s&timestamp=%s&from=date&tab=%s",
                                mSelection.shopId, itemData1.getTime_stamp(), category == 0 ? "all" : "new");
                        return data;
                    }).clickWXItem();
                    SaStatisticUpload.homePageClick("微信分享时间", isMe);
                    break;
                case R.id.tv_bottom_download:
                    GoodsSourceFuncUtil.getInstance().downloadGoods(getActivity(), itemData1);
                    break;
                case R.id.ll_remark:
                    int itemViewType = adapter.getItemViewType(holder.getAdapterPosition());
                    // Only view types 0, 1 and 4 toggle the attribute panel. The price-hiding
                    // config is refreshed from the album's own flag, the triangle icon follows the
                    // new state, and the footer is refreshed because the row height changes.
                    if (itemViewType == 0 ||
                            itemViewType == 1 ||
                            itemViewType == 4) {
                        boolean isMy = mWrapper.getResult().getTargetAlbum().isIsMy();
                        GoodsHidePriceBean goodsHidePriceBean = GoodsDataUtils.getGoodsHidePriceBean(isMy);
                        mHomeFragmentAdapter.setGoodsHidePriceBean(goodsHidePriceBean);
                        itemData1.setShowAttribute(!itemData1.isShowAttribute());
                        if (itemData1.isShowAttribute()) {
                            holder.setImageResource(R.id.triangle, R.drawable.ic_triangle_down);
                        } else {
                            holder.setImageResource(R.id.triangle, R.drawable.ic_triangle_right_8);
                        }
                        refreshFooterView();
                        setAdapterNotifyDataSetChanged();
                    }
                    break;
                case R.id.iv_one_key_tuan:
                    openZhongCaoMiniApp(itemData1);
                    break;
                case R.id.tv_search_pic:
                    if (getActivity() instanceof HomeActivity) {
                        ((HomeActivity) getActivity()).selectSource("文搜引导图搜");
                    }
                    break;
                case R.id.iv_home_combine_1:
                    // Combined rows: image 1 opens a clone with both nested beans removed, and
                    // images 2 and 3 open the first or second nested bean when it exists.
                    GoodsListBean goodsListBean1 = itemData1.clone();
                    goodsListBean1.setGoodsListBean1(null);
                    goodsListBean1.setGoodsListBean2(null);
                    handleStartGoodsDetail(goodsListBean1);
                    break;
                case R.id.iv_home_combine_2:
                    if (itemData1.clone().getGoodsListBean1() != null) {
                        handleStartGoodsDetail(itemData1.clone().getGoodsListBean1());
                    }
                    break;
                case R.id.iv_home_combine_3:
                    if (itemData1.clone().getGoodsListBean2() != null) {
                        handleStartGoodsDetail(itemData1.clone().getGoodsListBean2());
                    }
                    break;
                default:
                    break;
            }
        });

        mHomeFragmentAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Row tap: type 6 opens the item's href in a new web view, type 5 does nothing, any
            // other goods row opens detail, and non-goods rows are ignored.
            final MultiItemEntity itemData = mDatas.get(position);
            if (itemData instanceof GoodsListBean) {
                GoodsListBean bean = (GoodsListBean) itemData;
                if (bean.getItemType() == 6) {
                    Utils.openURLByNewWebview(getContext(),
                            bean.getHref());
                } else if (bean.getItemType() != 5) {
                    handleStartGoodsDetail(bean);
                }
            }
        });
        // Long press on share marks the bean and shares with isLongClick true; long press on the
        // title copies it. Any goods row returns true and consumes the press, even for other
        // views.
        mHomeFragmentAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            Object item = adapter.getData().get(position);
            if (item != null && item instanceof GoodsListBean) {
                GoodsListBean loadBean = (GoodsListBean) item;
                switch (view.getId()) {
                    case R.id.share_home_fragment:
                    case R.id.ll_bottom_share:
                        loadBean.setOnLongClickAndShareBtnText(true);
                        onKeyShare(loadBean, true);
                        if (loadBean.isIs_my_album()) {
                            SaStatisticUpload.homePageClick("商品分享", true);
                        }
                        break;
                    case R.id.title_home_fragment:
                        Utils.clipToBoard(getContext(), loadBean.getTitle());
                        break;
                }
                return true;
            }
            return false;
        });
        return mHomeFragmentAdapter;
    }


    /**
     * Single place for full redraws. The NodeConfig switch picks the adapter's
     * setNotifyDataSetChanged wrapper or the plain notifyDataSetChanged.
     */
    final void setAdapterNotifyDataSetChanged() {
        if (mHomeFragmentAdapter == null) return;
        if (NodeConfig.crashFixVersion1())
            mHomeFragmentAdapter.setNotifyDataSetChanged();
        else
            mHomeFragmentAdapter.notifyDataSetChanged();
    }

    private void openZhongCaoMiniApp(GoodsListBean bean) {
        if (mHomeFragmentAdapter == null) return;
        // Picks goods from tempDatas by the tapped row's time stamp, using the lookup variant
        // chosen by the same NodeConfig switch.
        GoodsListDataHelper.startZhongcaoMiniApp("日期开团", null,
                NodeConfig.crashFixVersion1() ?
                        GoodsListDataHelper.getGoodsListBeanByPageTimeFixBug(tempDatas,
                                bean.getTime_stamp()) : GoodsListDataHelper.getGoodsListBeanByPageTime(tempDatas,
                        bean.getTime_stamp()));
    }

    private void jumpD2GDistributionH5Page(String shopId, String goodsId) {
        String url = UrlConfig.getPageUrl(String.format("static/index.html#/app_agent_help_sale/%s/%s", shopId, goodsId));
        // The dialog reference is kept until the half window reports dismissal, then cleared.
        mShowWebViewDialog = WebViewDialogManager.create().showWebViewDialog(getContext(), url, new JavascriptHandler.CallBack() {
            @Override
            public void onHalfWindowDismiss() {
                super.onHalfWindowDismiss();
                mShowWebViewDialog = null;
            }
        });
    }

    public void handleStartGoodsDetail(GoodsListBean itemData) {
        if (getActivity() instanceof HomeActivity) {
            // isStar becomes 1 when the host activity has recorded a top change, otherwise 0.
            itemData.isStar = ((HomeActivity) getActivity()).isAlubmSetTop ? 1 : 0;
        }
        Utils.openGoodsDetail(getActivity(), itemData.getShop_id(), itemData.getGoods_id(), itemData);
    }

    /**
     * 用本地缓存的商品数据局部刷新item
     *
     * @param itemData 要刷新的商品
     * @param position 商品在列表中的位置
     */
    public void callBackRefreshListPart(GoodsListBean itemData, int position) {
        try {
            // Reads the goods JSON that a web page left in the js_theme_data preference. It is
            // applied only when its goods id matches this item; then share time (both fields),
            // agent mark, added flag and, when present, the origin ids are copied over.
            RefreshGoodsBean refreshGoodsBean = GsonUtils.parseJSON(PrefsUtils.loadPrefString
                    (DragonApplication.getInstance(), "js_theme_data",
                            ""), RefreshGoodsBean.class);
            if (refreshGoodsBean != null && !TextUtils.isEmpty(refreshGoodsBean.getGoods_id()) &&
                    refreshGoodsBean.getGoods_id().equals(itemData.getGoods_id())) {
                itemData.setShare_time(refreshGoodsBean.getShare_time());
                itemData.setOld_share_time(refreshGoodsBean.getShare_time());
                itemData.setMyItemDistributionAgentMark(refreshGoodsBean.getMyItemDistributionAgentMark());
                itemData.setIs_added(refreshGoodsBean.getIs_added());
                if (refreshGoodsBean.getFrom() != null) {
                    itemData.getFrom().setMe_goods_id(refreshGoodsBean.getFrom().getMe_goods_id());
                    itemData.getFrom().setMe_shop_id(refreshGoodsBean.getFrom().getMe_shop_id());
                }
                // An out-of-range position falls back to a full redraw; a valid one redraws just
                // that row, again through the NodeConfig switch.
                if (position < 0 || position >= mDatas.size()) {
                    setAdapterNotifyDataSetChanged();
                } else {
                    if (NodeConfig.crashFixVersion1())
                        mHomeFragmentAdapter.setNotifyItemChanged(position);
                    else
                        mHomeFragmentAdapter.notifyItemChanged(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出删除商品确认框
     */
    private void showConfirmDialog(GoodsListBean itemData, int position) {
        SpannableString spannableString = null;
        spannableString = new SpannableString(getString(R.string.distribute_notice_del));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R
                .color._FF3333));
        // The red span covers characters 13 to 17 of the resource string, so that string must be
        // at least 17 characters long or setSpan throws.
        spannableString.setSpan(foregroundColorSpan, 13, 17, Spannable
                .SPAN_INCLUSIVE_INCLUSIVE);
        // Items with a distribution config get the coloured warning subtitle, and after a
        // successful delete their local rebate amounts and ratios are cleared. Other items get the
        // plain message.
        if (itemData.getDistributionConfig() != null) {
            new WgDialog.Builder(getContext())
                    .setSubTitleSpan(spannableString)
                    .setLeftBtnText("取消")
                    .setLeftBtnTextColor(getResources().getColor(R.color._1E2028))
                    .setRightBtnText("删除")
                    .setRightBtnTextColor(getResources().getColor(R.color._FF3333))
                    .setRightBtnClickListener((view, dialog) -> {
                        if (mActivityDelegate != null) {
                            DeleteItemDataProvider.OnDelCallback callback = new DeleteItemDataProvider.OnDelCallback() {
                                @Override
                                public void onDelSuc() {
                                    //成功后，删除本地的缓存推广价格
                                    itemData.setDistributionRebateAmounts(null);
                                    itemData.setDistributionRebateRatios(null);

                                    delItem(itemData, position);
                                }

                                @Override
                                public void onDelErr(String codeMsg) {

                                }
                            };
                            // The delete request goes through the delegate by goods id. An error
                            // callback does nothing.
                            mActivityDelegate.delItem(itemData.getGoods_id(), callback);
                        }
                    })
                    .create()
                    .show();
        } else {
            new WgDialog.Builder(getContext())
                    .setSubTitle(getResources().getString(R.string.delete_goods_msg))
                    .setLeftBtnText("取消")
                    .setLeftBtnTextColor(getResources().getColor(R.color._1E2028))
                    .setRightBtnText("删除")
                    .setRightBtnTextColor(getResources().getColor(R.color._FF3333))
                    .setRightBtnClickListener((view, dialog) -> {
                        if (mActivityDelegate != null) {
                            DeleteItemDataProvider.OnDelCallback callback = new DeleteItemDataProvider.OnDelCallback() {
                                @Override
                                public void onDelSuc() {
                                    delItem(itemData, position);
                                }

                                @Override
                                public void onDelErr(String codeMsg) {

                                }
                            };
                            mActivityDelegate.delItem(itemData.getGoods_id(), callback);
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * 处理头布局数据
     *
     * @param result
     */
    public void handleHeader(AlbumInfoBean result, boolean isTargetAlbumChanged) {
        // Passes the target album, album and renewal info to the delegate. The VIP state for
        // analytics and the auto-increase price rule are set only when an album is present.
        mActivityDelegate.setTartAlbum(result.getResult().getTargetAlbum(), result.getResult()
                .getAlbum(), result.getResult().getVipRenewalInfo(), isTargetAlbumChanged);
        if (result.getResult().getAlbum() != null) {
            SaStatisticUpload.setCommonProperty((int) result.getResult().getAlbum().getVipState
                    ());
            mActivityDelegate.refreshAddPriceRule(result.getResult().getAlbum()
                    .getAutoIncreasePriceConfig());
        }
        addHeadView(result);
        // Unlike the block above, this reads the album without a null check.
        mActivityDelegate.showAddCart(result.getResult().getAlbum().isIsShowCart());
    }

    public void saveCache(boolean isRefresh) {
        // Caching runs only when the isDataCache preference is on, on the all tab, with the
        // update-time sort, and with a selection whose filter fields are all empty. Any text,
        // image, date, tag, source, group or share filter skips it.
        boolean isDataCache = PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "isDataCache", false);
        if (!isDataCache || category != 0 || mCurSort == SORT_BY_NEW ||
                mSelection == null || !TextUtils.isEmpty(mSelection.searchValue) ||
                !TextUtils.isEmpty(mSelection.searchImg) || !TextUtils.isEmpty(mSelection.startDate) ||
                !TextUtils.isEmpty(mSelection.endDate) || !TextUtils.isEmpty(mSelection.tagIds) || !
                TextUtils.isEmpty(mSelection.fromId) || !TextUtils.isEmpty(mSelection.groupId) || !
                TextUtils.isEmpty(mSelection.shareType)) {//筛选为空时再缓存 有筛选OR不缓存
            return;
        }
        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor();
        }
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor. It takes at most the first 32 entries, keeps those whose
                // class is exactly GoodsListBean, collapses them and stores them as JSON. With 50
                // entries only indices 0 to 31 are checked.
                ArrayList<MultiItemEntity> cacheList = new ArrayList<>();
                if (mDatas.size() > 0) {
                    int min = Math.min(32, mDatas.size());
                    for (int i = 0; i < min; i++) {
                        if (mDatas.get(i).getClass() == GoodsListBean.class) {
                            ((GoodsListBean) mDatas.get(i)).setExpanded(false);
                            cacheList.add(mDatas.get(i));
                        }
                    }
                    mAlbumCacheHandler.updateAlbumGoods(GsonFactory.getSingletonGson().toJson(cacheList));
                }
                // On a refresh it also stores the wrapper with items set to null. The page
                // timestamp is taken from the last cached goods, so a list rebuilt from the cache
                // resumes paging after it. With nothing cached, mPageTimestamp is stored.
                if (isRefresh) {
                    AlbumInfoBean otherBean = new AlbumInfoBean();
                    if (mWrapper != null && mWrapper.getResult() != null) {
                        otherBean.setResult(mWrapper.getResult());
                        otherBean.getResult().setItems(null);
                        GoodsListBean bean = null;
                        if (cacheList.size() > 0) {
                            // Scans backwards, and because cacheList holds only GoodsListBean, the
                            // last element is taken.
                            for (int i = cacheList.size() - 1; i >= 0; i--) {
                                if (cacheList.get(i).getClass() == GoodsListBean.class) {
                                    bean = (GoodsListBean) cacheList.get(i);
                                    break;
                                }
                            }
                            if (bean != null) {
                                otherBean.getResult().getPagination().setPageTimestamp(bean.getTime_stamp());
                            }
                        } else {
                            otherBean.getResult().getPagination().setPageTimestamp(mPageTimestamp);
                        }
                        mAlbumCacheHandler.updateShareOther(GsonFactory.getSingletonGson().toJson(otherBean));
                    }
                }
            }
        });
    }


    /**
     * 设置刷新布局隐藏显示状态
     */
    private void setRefreshLayoutStatus() {
        try {
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).setNoMoreData(mIsLoadAllData);
                hideLoading();
                if (mIsLoadAllData) {
                    addFooterViewByData();
                } else {
                    if (mHomeFragmentAdapter != null) {
                        mHomeFragmentAdapter.removeAllFooterView();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    View header;

    private void addHeadView(AlbumInfoBean wrapper) {
        // The header is added only on the all tab, for the user's own album, and only if none
        // exists yet, so repeated loads never stack headers.
        if (category == 0 && wrapper.getResult().getTargetAlbum().isIsMy() && mHomeFragmentAdapter.getHeaderLayoutCount() == 0) {
            header = LayoutInflater.from(getContext()).inflate(R.layout.item_take_photo, null);
            View viewById = header.findViewById(R.id.iv_take_photo);
            // Tap publishes normally, long press publishes with true; both record the same
            // analytics event.
            viewById.setOnClickListener(view -> {
                mActivityDelegate.publishNewGoods(false);
                SaStatisticUpload.homePageClick("发布", true);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            viewById.setOnLongClickListener(v -> {
                mActivityDelegate.publishNewGoods(true);
                SaStatisticUpload.homePageClick("发布", true);
                return true;
            });
            LinearLayout linearLayout = header.findViewById(R.id.ll_show_sort_dialog);
            linearLayout.setOnClickListener(v -> {
                showSortDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // 判断按用户添加创建时间排序还是更新时间排序
            TextView tvSwitchSort = header.findViewById(R.id.tv_switch_sort);
            // mCurSort 1 shows the create-time label, anything else the update-time label.
            tvSwitchSort.setText(getString(mCurSort == 1 ? R.string.sort_by_create : R.string.sort_by_update));
            // Under the NodeConfig switch, a failure to add the header is caught and logged.
            if (NodeConfig.crashFixVersion1()) {
                try {
                    mHomeFragmentAdapter.addHeaderView(header);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mHomeFragmentAdapter.addHeaderView(header);
            }
        }
    }

    private void showConfirmDialog(int sortType) {
        // sortType 1 shows the create-time subtitle, anything else the update-time one.
        String subTitle = sortType == 1 ? getResources().getString(R.string.home_sort_confirm_create_subtitle) :
                getResources().getString(R.string.home_sort_confirm_update_subtitle);
        new WgDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.home_sort_confirm_title))
                .setSubTitle(subTitle)
                .setLeftBtnText("取消")
                .setLeftBtnTextColor(getResources().getColor(R.color._1E2028))
                .setLeftBtnClickListener((view, dialog) -> {

                })
                .setRightBtnText("确定")
                .setRightBtnTextColor(getResources().getColor(R.color._49C167))
                .setRightBtnClickListener((view, dialog) -> {
                    // mCurSort is set before reloading, so getAllTabListData picks the matching
                    // provider. This goes straight to getAllTabListData and skips the server sort
                    // read in loadData.
                    mCurSort = sortType;
                    getAllTabListData(null, mSlipType, 103, false, new DataLoadSuccessCallback() {
                        @Override
                        public void loadSuccess() {
                            if (header != null) {
                                ((TextView) header.findViewById(R.id.tv_switch_sort)).setText(HomePageFragment.this.getString(sortType == SORT_BY_NEW ? R.string.sort_by_create : R.string.sort_by_update));
                            }
                        }
                    });
                })
                .showCloseBtn(false)
                .create()
                .show();
    }

    private void showSortDialog() {
        new WgBottomDialog.Builder(getContext())
                .addItem(getResources().getString(R.string.sort_by_create))
                .addItem(getResources().getString(R.string.sort_by_update))
                .addItemOnClickListener(new WgBottomDialog.Builder.ItemOnClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Row 0 chooses SORT_BY_NEW (1) and row 1 chooses 0. Either way the
                        // confirm dialog appears before anything changes.
                        if (position == 0) {
                            showConfirmDialog(SORT_BY_NEW);
                        } else if (position == 1) {
                            showConfirmDialog(0);
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * 刷新脚布局
     */
    final void refreshFooterView() {
        // An empty list hides the clue footer. A fully loaded list adds or updates the footer.
        // Otherwise nothing changes.
        if (mDatas.size() == 0) {
            setFooterClueViewVisible(false);
        } else if (mIsLoadAllData) {
            addFooterViewByData();
        }
    }

    private void addFooterViewByData() {
        try {
            // Nothing is added for an empty list or a host other than HomeActivity.
            if (mHomeFragmentAdapter == null || mDatas.size() == 0) {
                return;
            }
            if (!(getActivity() instanceof HomeActivity)) {
                return;
            }
            List<ClueConfigBean.Clue> configBeans = ((HomeActivity) getActivity()).getClueList();
            // The first footer: with an active selection it is the plain 80dp footer; without one
            // it carries a clue, taken from the activity's cached list or fetched by scene.
            if (mHomeFragmentAdapter.getFooterLayoutCount() == 0) {//没有添加过脚布局
                if (mSelection.isHasSelection()) {
                    View convertView = LayoutInflater.from(getContext()).inflate(R.layout.home_page_footer, (ViewGroup) getActivity().getWindow().getDecorView(), false);
                    setFooterViewHeight(convertView, 80);
                    if (NodeConfig.crashFixVersion1()) {
                        try {
                            mHomeFragmentAdapter.addFooterView(convertView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mHomeFragmentAdapter.addFooterView(convertView);
                    }
                } else {
                    if (configBeans != null && configBeans.size() > 0) {
                        addFooterViewWithClue(configBeans);
                    } else {
                        // The scene depends on whether the shop is the user's own. The fetched
                        // list is also cached on the activity for later calls.
                        String scene = WgUser.isMyAlbum(mSelection.shopId) ? "myPersonalPage" : "otherPersonalPage";
                        ClueManager.getInstance().getClueConfigByType(scene, mSelection.shopId, clueList -> {
                            addFooterViewWithClue(clueList);

                            if (getActivity() != null && getActivity() instanceof HomeActivity) {
                                ((HomeActivity) getActivity()).setClueList(clueList);
                            }
                        });
                    }
                }
            } else {
                // A footer already exists, so only the clue's visibility is updated: shown when
                // the cached list has a non-null first entry and no selection is active.
                setFooterClueViewVisible(configBeans != null && configBeans.size() != 0 &&
                        configBeans.get(0) != null && !mSelection.isHasSelection());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addFooterViewWithClue(List<ClueConfigBean.Clue> clueList) {
        try {
            if (getActivity() == null) return;
            View convertView = LayoutInflater.from(getContext()).inflate(R.layout.home_page_footer, (ViewGroup) getActivity().getWindow().getDecorView(), false);
            int footHeight = 80;
            // When a first clue exists, the footer shrinks to 48dp and shows its consult name.
            // Tapping it contacts customer service with a label that depends on whether the shop
            // is the user's own.
            if (clueList != null && clueList.size() != 0 && clueList.get(0) != null) {
                footHeight = 48;
                LinearLayout clueLay = (LinearLayout) convertView.findViewById(R.id.clue_lay);
                clueLay.setVisibility(View.VISIBLE);
                TextView clue = (TextView) clueLay.findViewById(R.id.tv_clue);
                clue.setText(clueList.get(0).getConsultName());
                clue.setOnClickListener(v -> {
                    ClueManager.getInstance().contactCustomerService(clueList.get(0), WgUser.isMyAlbum(mSelection.shopId) ? "APP相册主页-自己" : "APP相册主页-他人");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                // The placement between footer clue and activity clue bar is decided after the
                // footer is laid out, when its window position is known.
                mFooterAddOnGlobalLayoutListener(convertView, clueLay);
            }
            setFooterViewHeight(convertView, footHeight);
            mHomeFragmentAdapter.addFooterView(convertView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setFooterViewHeight(View convertView, int footHeight) {
        if (convertView == null) {
            return;
        }
        try {
            LinearLayout llNoMoreData = (LinearLayout) convertView.findViewById(R.id.no_more_data);
            LinearLayout.LayoutParams footerParams = (LinearLayout.LayoutParams) llNoMoreData.getLayoutParams();
            // Converts the dp height to pixels for the no_more_data block. A missing view or wrong
            // params type is only logged.
            footerParams.height = CommonUtils.dip2px(WgApp.app.getApp(), footHeight);
            llNoMoreData.setLayoutParams(footerParams);
        } catch (Exception e) {
            NLog.e("setFooterViewHeight==>", e.getMessage());
        }

    }

    private void setFooterClueViewVisible(boolean visibility) {
        try {
            if (mHomeFragmentAdapter == null) {
                return;
            }
            View footerLayout = mHomeFragmentAdapter.getFooterLayout();
            if (footerLayout == null) {
                return;
            }
            LinearLayout mFooterClueLay = (LinearLayout) footerLayout.findViewById(R.id.clue_lay);
            if (mFooterClueLay == null) {
                return;
            }

            // Both clue spots are hidden first, so that at most one can reappear.
            mFooterClueLay.setVisibility(View.GONE);

            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).setClueLayVisibility(false, category);
            }

            if (visibility) {
                // When asked to show, the final placement is decided 200 ms later, after the list
                // has settled.
                DragonApplication.sHandler.postDelayed(() -> setClueLayVisibility(footerLayout, mFooterClueLay), 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void mFooterAddOnGlobalLayoutListener(View mFooter, LinearLayout mFooterClueLay) {
        try {
            mFooter.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {//当界面布局完成之后就可以调用

                    // Removed on its first callback, so placement runs once per footer.
                    mFooter.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    if (!(getActivity() instanceof HomeActivity)) {
                        return;
                    }
                    setClueLayVisibility(mFooter, mFooterClueLay);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setClueLayVisibility(View mFooter, LinearLayout mFooterClueLay) {
        try {
            if (!(getActivity() instanceof HomeActivity)) {
                return;
            }
            HomeActivity homeActivity = (HomeActivity) getActivity();
            int[] location1 = new int[2];

            // Reads the footer's position in window coordinates; index 1 is the top y.
            mFooter.getLocationInWindow(location1); //获取在当前视图内的绝对坐标

            // A y of 0 shows the footer clue and hides the activity's clue bar.
            if (location1[1] == 0) {
                setViewVisibilityWithAnim(mFooterClueLay);
                homeActivity.setClueLayVisibility(false, category);
                return;
            }

            int offset = 0;
            int appbarY = homeActivity.getAppbarY();
            offset = Math.abs(appbarY);

            // Adds the app bar offset to the footer's y. If the gap to the bottom view is under
            // 128dp, the footer clue fades in and the bar hides; otherwise the reverse. For
            // example, bottom 2000px, y 1800 and app bar -100 give 100px, less than the 384px of
            // 128dp at density 3.
            if (homeActivity.getBottomViewY() - (location1[1] + offset) < CommonUtils.dip2px(WgApp.app.getApp(), 128)) {
                setViewVisibilityWithAnim(mFooterClueLay);
                homeActivity.setClueLayVisibility(false, category);
            } else {
                mFooterClueLay.setVisibility(View.GONE);
                homeActivity.setClueLayVisibility(true, category);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setViewVisibilityWithAnim(View view) {
        try {
            view.setVisibility(View.VISIBLE);
            // Fades alpha from 0 to 1 over 500 ms.
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
            AnimatorSet mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(fadeIn);
            mAnimatorSet.setDuration(500);
            mAnimatorSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 在刷新的时候，处理有删除主题的缓存
     *
     * @param datas
     */
    private void filterDeleteItemForDelay(List<GoodsListBean> datas) {
        // Only a preference holding type del_theme with a goods object takes effect. The first
        // response item with the same goods id is removed, so a goods deleted in a web page is not
        // merged back by a refresh.
        String jsThemeData = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_theme_data");
        if (TextUtils.isEmpty(jsThemeData)) {
            return;
        }
        try {
            final JSONObject jsonObject = JsonUtils.getJSONObject(jsThemeData);
            final String type = jsonObject.optString("type", "");
            if ("del_theme".equals(type)) {
                if (jsonObject.has("goods")) {
                    String goodsJsn = jsonObject.getJSONObject("goods").toString();
                    if (!TextUtils.isEmpty(goodsJsn)) {
                        GoodsListBean deleteData = GsonUtils.parseJSON(goodsJsn, GoodsListBean.class);
                        for (final Iterator<GoodsListBean> iterator = datas.iterator(); iterator
                                .hasNext(); ) {
                            final GoodsListBean next = iterator.next();
                            if (TextUtils.equals(deleteData.getGoods_id(), next.getGoods_id())) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the list from the album cache. It needs mAlbumCacheHandler, so it depends on
     * initData having created it.
     */
    public void loadCache() {
        String shareOther = mAlbumCacheHandler.getAlbumOther();
        String shareDatas = mAlbumCacheHandler.getAlbumGoods();
        List<GoodsListBean> datas = GsonFactory.getSingletonGson().fromJson(shareDatas, new
                TypeToken<List<GoodsListBean>>() {
                }.getType());
        mWrapper = GsonUtils.parseJSON(shareOther, AlbumInfoBean.class);
        if (mWrapper != null && mWrapper.getResult() != null) {
            // Same min rule for the cursor as network responses.
            if (mPageTimestamp != 0) {
                mPageTimestamp = Math.min(mPageTimestamp, mWrapper.getResult().getPagination()
                        .getPageTimestamp());
            } else {
                mPageTimestamp = mWrapper.getResult().getPagination().getPageTimestamp();
            }
            mActivityDelegate.setTartAlbum(mWrapper.getResult().getTargetAlbum(), mWrapper.getResult()
                            .getAlbum(), mWrapper
                            .getResult().getVipRenewalInfo(),
                    false);
            // handleHeader calls setTartAlbum again with the same values.
            handleHeader(mWrapper, false);
            boolean isMy = mWrapper.getResult().getTargetAlbum().isIsMy();
            GoodsHidePriceBean goodsHidePriceBean = GoodsDataUtils.getGoodsHidePriceBean(isMy);

            mHomeFragmentAdapter.setGoodsHidePriceBean(goodsHidePriceBean);
        }
        // Cached goods go into both the shown list and tempDatas.
        mDatas.addAll(datas);
        tempDatas.addAll(datas);
        mHomeFragmentAdapter.setSearchValue(mSelection);
        setAdapterNotifyDataSetChanged();
        updateHeaderColor();
        hideLoading();//关闭加载动画
    }

    /**
     * 初始化数据
     *
     * @param mPageTimestamp 分页时间戳 初始为空
     * @param slipType       滑动方式
     * @param notifyType     刷新类型
     * @param isRefresh      是否刷新本地数据
     */
    public void initData(String mPageTimestamp, String slipType, int notifyType, boolean
            isRefresh) {
        // A full load resets the cursor and shows the loading view before the bundle is checked.
        if (notifyType == 103) {
            this.mPageTimestamp = 0;
            showLoading();
        }
        mSlipType = slipType;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The selection is read from the arguments again on every call. Without a bundle
            // nothing loads. While mIsLoad is true the request is dropped, not queued.
            mSelection = (SearchSelectionBean) bundle.getSerializable("act_search_selection");
            if (!mIsLoad) {
                loadData(mPageTimestamp, slipType, notifyType, isRefresh);
            }
        }
    }

    /**
     * 设置当前是否选择了搜索条件
     *
     * @param isSelectedSearchCondition
     */
    public void isSelectedSearchCondition(boolean isSelectedSearchCondition) {
        if (mHomeFragmentAdapter != null) {
            mHomeFragmentAdapter.isSelectedSearchCondition(isSelectedSearchCondition);
        }
    }


    /**
     * 后台接口请求数据
     *
     * @param mPageTimestamp
     * @param slipType
     * @param notifyType     刷新类型
     * @param isRefresh      是否刷新本地数据
     */
    public void loadData(final String mPageTimestamp, String slipType, int notifyType, boolean
            isRefresh) {
        // Cleared only by the provider callbacks at the end of success or failure.
        mIsLoad = true;
        if (notifyType == 103) {
            // A full load first reads the shop's sort type through a cache-and-network request
            // keyed by the path plus the shop id. Its result.allTabSortType sets mCurSort before
            // the list request.
            String cacheKey = "album/api/v1/album/center/adapter/changeSortType" + "_" + mSelection.shopId;
            HttpCenter.getInstance().requestCacheAndNet(cacheKey, HttpCenter.getInstance().getApi().getHomePageSortType(mSelection.shopId),
                    new HttpCacheAndNetObserver<JSONObject>(cacheKey, "album/api/v1/album/center/adapter/changeSortType") {
                        @Override
                        protected void onSuccess(JSONObject jsonObject) {
                            JSONObject result = jsonObject.optJSONObject("result");
                            mCurSort = result.optInt("allTabSortType");
                            getAllTabListData(mPageTimestamp, slipType, notifyType, isRefresh, new DataLoadSuccessCallback() {
                                @Override
                                public void loadSuccess() {
                                    // Updates the header label once the list has loaded with the
                                    // sort just read.
                                    if (header != null) {
                                        ((TextView) header.findViewById(R.id.tv_switch_sort)).setText(mCurSort == SORT_BY_NEW ? HomePageFragment.this.getString(R.string.sort_by_create) : HomePageFragment.this.getString(R.string.sort_by_update));
                                    }
                                }
                            });
                        }

                        @Override
                        protected void onFailure(ApiException apiException) {

                        }
                    });
        } else {
            // Paging and pull-refresh requests skip the sort read and reuse mCurSort.
            getAllTabListData(mPageTimestamp, slipType, notifyType, isRefresh);
        }
    }

    private GetAlbumDataAllProvider getAllTabListData(final String mPageTimestamp, String slipType, int notifyType, boolean isRefresh) {
        return getAllTabListData(mPageTimestamp, slipType, notifyType, isRefresh, null);
    }

    private GetAlbumDataAllProvider getAllTabListData(final String mPageTimestamp, String slipType, final int notifyType, boolean isRefresh, DataLoadSuccessCallback callBack) {
        // Category 0 with sort 1 uses the new provider, category 0 with any other sort uses the
        // all provider, and any other category uses the new provider.
        if (category == 0) {
            if (mCurSort == SORT_BY_NEW) {
                mPageDataLoader = GetAlbumDataNewProvider.getInstance();
            } else {
                mPageDataLoader = GetAlbumDataAllProvider.getInstance();
            }
        } else {
            mPageDataLoader = GetAlbumDataNewProvider.getInstance();
        }
        // The request carries a fixed page label, every selection filter, the cursor argument, the
        // slip type and requestDataType.
        mPageDataLoader.setData("个人主页", mSelection.shopId, mSelection.searchValue, mSelection.searchImg,
                mSelection.watermark, mPageTimestamp, mSelection.startDate, mSelection.endDate,
                mSelection.fromId, slipType, requestDataType, mSelection.shareType, mSelection.tagIds).setCallBack(new CallBack<AlbumInfoBean, Integer>() {
            @Override
            public void success(AlbumInfoBean albumInfoBean, Integer integer) {

                WgBus.post("GET_HOME_PAGE_ALL_PERSONAL_EVENT");
                // The page-view track is told whether the response's item list is empty.
                TrackUtils.storeHomePvTrack("店铺主页", albumInfoBean != null && albumInfoBean.getResult() != null && albumInfoBean.getResult().getItems() != null && albumInfoBean.getResult().getItems().isEmpty());
                try {
                    if (getActivity() != null) {
                        ((HomeActivity) getActivity()).setSearchProgressBarShow(false);
                    }
                    // Keeps the smaller cursor, as in loadCache.
                    if (HomePageFragment.this.mPageTimestamp != 0) {
                        HomePageFragment.this.mPageTimestamp = Math.min(HomePageFragment.this
                                        .mPageTimestamp,
                                albumInfoBean.getResult().getPagination().getPageTimestamp());
                    } else {
                        HomePageFragment.this.mPageTimestamp = albumInfoBean.getResult()
                                .getPagination().getPageTimestamp();
                    }
                    // For goods-number results it immediately requests the next page as load-more
                    // with the cursor argument of this call. loadData does not check mIsLoad, so
                    // this starts while the current callback is still running.
                    if (albumInfoBean.getResult().getPagination().isDataFromGoodsNumAndMarkCode()) {
                        requestDataType = "itemName";
                        loadData(mPageTimestamp, "1", 104, false);
                    } else {
                        requestDataType = null;
                    }

                    hideLoading();// 关闭加动画

                    // This return skips everything after the try block, including the reset of
                    // mIsLoad; only the finally block still runs.
                    if (mSelection == null) {
                        mActivityDelegate.finishLoadmore();
                        return;
                    }
                    // Pull-to-refresh is off while a text search is active.
                    if (TextUtils.isEmpty(mSelection.searchValue)) {
                        mActivityDelegate.enableRefresh();
                    } else {
                        mActivityDelegate.disableRefresh();
                    }

                    // The target album counts as changed unless auto-forward is on and this result
                    // came from the provider's cache.
                    handleHeader(albumInfoBean, !NodeConfig.isOpenAutoForward() || !GetAlbumDataAllProvider.getInstance()
                            .isRequestCache(integer));

                    mWrapper = albumInfoBean;
                    if (albumInfoBean.getResult().getShare() != null && !TextUtils.isEmpty(albumInfoBean.getResult().getShare().getMiniappName())) {
                        WgBus.post("GET_HOME_PAGE_MINI_APP_NAME", albumInfoBean.getResult().getShare().getMiniappName());
                    }
                    // A full load lets the provider repair the cursor, replaces tempDatas, and
                    // takes mIsLoadAllData from the pagination.
                    if (notifyType == 103) {
                        HomePageFragment.this.mPageTimestamp = mPageDataLoader.repairPageTimestamp(HomePageFragment.this.mPageTimestamp, albumInfoBean, notifyType, integer);

                        if (mWrapper.getResult() != null) {
                            tempDatas.clear();
                            tempDatas.addAll(mWrapper.getResult().getItems());
                            ((HomeActivity) getActivity()).getIllegalStatus();
                            mIsLoadAllData = !albumInfoBean.getResult().getPagination().isIsLoadMore();// 服务器数据是否加载.true:数据已经加载完全; false: 还有数据可以加载

                            List<MultiItemEntity> datas = HomePageFragment.this.setSubData(mWrapper.getResult().getItems());

                            // 返回数据少于32条且还有更多数据时，若列表未铺满屏幕则自动加载下一页
                            if (mWrapper.getResult().getItems().size() < 32 && !mIsLoadAllData && !mPageDataLoader.isRequestCache(integer)) {
                                homeRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        homeRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        if (checkNotFull()) {
                                            loadMore();
                                        } else {
                                            hideLoading();
                                        }
                                    }
                                });
                            }

                            // getData replaces the whole shown list.
                            HomePageFragment.this.getData(datas, mWrapper.getResult().getTargetAlbum().isIsMy());
                        }
                        // Caches the first page with wrapper info, then runs page tracking.
                        saveCache(true);
                        trackPage(albumInfoBean, integer);
                    } else if (notifyType == 104) {
                        // Slip "1" appends a page, stops the load-more indicator, updates the
                        // all-loaded flag and re-enables paging.
                        if (TextUtils.equals(slipType, "1")) {
                            loadMore(setSubData(albumInfoBean.getResult().getItems()));
                            mActivityDelegate.finishLoadmore();
                            mIsLoadAllData = !albumInfoBean.getResult().getPagination()
                                    .isIsLoadMore();// 服务器数据是否加载.true:数据已经加载完全; false: 还有数据可以加载
                            mLoadMoreEnable = true;
                        } else if (TextUtils.equals(slipType, "0")) {
                            mIsLoadAllData = !albumInfoBean.getResult().getPagination()
                                    .isIsLoadMore();// 服务器数据是否加载.true:数据已经加载完全; false: 还有数据可以加载
                            boolean isMy = mWrapper.getResult().getTargetAlbum().isIsMy();
                            GoodsHidePriceBean goodsHidePriceBean = GoodsDataUtils.getGoodsHidePriceBean(isMy);

                            mHomeFragmentAdapter.setGoodsHidePriceBean(goodsHidePriceBean);
                            AlbumInfoBean.ResultBean result = albumInfoBean.getResult();
                            mActivityDelegate.refreshName(result.getTargetAlbum().getName());
                            final List<GoodsListBean> datas = result.getItems();
                            filterDeleteItemForDelay(datas);
                            if (datas.size() != 0) {
                                List<MultiItemEntity> sub = setSubData(datas);
                                mDataHelper.removeDuplicateData(sub, albumInfoBean.getResult().getDeletedItemIds());
                                // The create-time sort on the all tab, and every other tab, use
                                // the new-refresh merge; the all tab with update-time sort uses
                                // addRefreshData.
                                if (category == 0) {
                                    if (mCurSort == SORT_BY_NEW) {
                                        mDataHelper.addNewRefreshData(sub);
                                    } else {
                                        mDataHelper.addRefreshData(sub);
                                    }
                                } else {
                                    mDataHelper.addNewRefreshData(sub);
                                }

                                mDataHelper.combineSingleData(mDatas);
                                if (mHomeFragmentAdapter != null) {
                                    setAdapterNotifyDataSetChanged();
                                    updateHeaderColor();
                                }
                            } else {
                                //异常情况，item为空直接过滤
                                if (mHomeFragmentAdapter != null && albumInfoBean.getResult() !=
                                        null) {
                                    // With no items, only the server's deleted ids are removed
                                    // from the list.
                                    mDataHelper.removeDuplicateData(null,
                                            albumInfoBean.getResult().getDeletedItemIds());
                                    setAdapterNotifyDataSetChanged();
                                }
                            }
                            // Stores only the goods, without the wrapper.
                            saveCache(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The refresh indicator stops even when processing throws.
                    if (mActivityDelegate != null) {
                        mActivityDelegate.finishrefresh();
                    }
                }
                // After any successful response: baseline updated, footer set, loading flag
                // cleared, empty view shown or hidden, the caller's callback run, and a guide
                // dialog considered.
                updateOldSelection();
                setRefreshLayoutStatus();
                mIsLoad = false;
                setEmptyView();
                if (callBack != null) callBack.loadSuccess();
                //展示弹窗
                showGuideDialog(albumInfoBean);
            }

            @Override
            public void failed(AlbumInfoBean bean, Integer integer) {
                // Failure re-enables paging, so the next scroll can retry.
                mLoadMoreEnable = true;//重新打开加载更多功能

                boolean isError = false;
                if (bean != null) {
                    onError(bean.errcode, bean.errmsg);
                    if (NodeConfig.isHomePageTrackOpen()) {//开关打开了
                        // Error codes 1015 and 1001005 count as load errors. When the tracking
                        // switch is on, any other error on the all tab still records a page
                        // browse.
                        isError = bean.errcode == 1015 || bean.errcode == 1001005;
                        if (!isError && category == 0) {
                            //首页非权限或者是非其他错误的记录一下
                            LogTrackReportUtils.getInstance().browsePage(mSelection.shopId, "",
                                    WgUser.getUser().getShopId(), 0);
                        }
                    }
                }
                mActivityDelegate.finishrefresh();
                mActivityDelegate.finishLoadmore();
                updateOldSelection();
                setRefreshLayoutStatus();
                mIsLoad = false;

                // 刷新出错或命中指定错误码时，显示加载出错
                if (isRefresh || isError) {
                    rlEmpty.setVisibility(View.VISIBLE);
                    rlEmpty.setBackgroundResource(R.color.white);
                    empty.setVisibility(View.VISIBLE);
                    empty.setText("抱歉，加载出错了");
                }
            }
        });
        // Starts the provider's cache-plus-network load, passing whether local data should be
        // refreshed.
        mPageDataLoader.loadCacheAndNet(isRefresh);
        return mPageDataLoader;
    }

    private void trackPage(AlbumInfoBean albumInfoBean, Integer integer) {
        // Checks the permission only for the all tab, once per initData, for network results, and
        // not for an unfollowed album that carries a VIP link message.
        if (!NodeConfig.isHomePageTrackOpen()) {
            return;
        }
        if (category > 0) {
            return;
        }
        if (!isCreate) {
            return;
        }
        if (mPageDataLoader.isRequestCache(integer)) {
            return;
        }
        if (albumInfoBean == null) {
            return;
        }
        if (albumInfoBean.getResult() == null) {
            return;
        }
        AlbumInfoBean.ResultBean.TargetAlbumBean targetAlbum = albumInfoBean.getResult().getTargetAlbum();
        if (targetAlbum == null) {
            return;
        }
        if (!targetAlbum.isIsFollowed() && !TextUtils.isEmpty(targetAlbum.getLinkVipMsg())) {
            return;
        }
        isCreate = false;
        // The browse record is sent only when the server answers result true.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().checkAlbumViewPermission(mSelection.shopId),
                new HttpObserver<JSONObject>("/albums/api/v3/albumAuth/checkAlbumViewPermission") {
                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        if (jsonObject == null) {
                            return;
                        }
                        if (!jsonObject.has("result")) {
                            return;
                        }
                        if (!jsonObject.optBoolean("result", false)) {
                            return;
                        }
                        LogTrackReportUtils.getInstance().browsePage(mSelection.shopId, "", WgUser.getUser().getShopId(), 0);
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                    }
                });

    }

    /**
     * 获得空数据视图
     */
    private void setEmptyView() {
        try {
            // These locals shadow the fields of the same names and point into the header; the
            // fields are reached through this.
            TextView tvEmpty = null;
            LinearLayout linearLayout = null;
            if (header != null) {
                tvEmpty = header.findViewById(R.id.tv_empty);
                linearLayout = header.findViewById(R.id.ll_show_sort_dialog);
            }
            if (mDatas.size() == 0) { // 如果数据为空就调用
                rlEmpty.setVisibility(View.VISIBLE);
                // An empty list on the user's own all tab hides the text and uses a transparent
                // background; any other empty list shows the text on white.
                empty.setVisibility((WgUser.isMyAlbum(mSelection.shopId) && category == 0) ? View.GONE : View.VISIBLE);
                rlEmpty.setBackgroundColor((WgUser.isMyAlbum(mSelection.shopId) && category == 0) ? getResources().getColor(R.color.trans) : getResources().getColor(R.color.white));
                llSearchEmpty.setVisibility(mSelection.isHasSelection() ? View.VISIBLE : View.GONE);
                if (mSelection != null && mSelection.isHasSelection()) {
                    // Text search with no results shows the image-search prompt; other filters
                    // show the plain empty text.
                    if (!TextUtils.isEmpty(mSelection.searchValue)) {
                        emptySearchTextLl.setVisibility(View.VISIBLE);
                        this.tvEmpty.setVisibility(View.GONE);
                        tvSearchPic.setOnClickListener(v -> {
                            if (getActivity() instanceof HomeActivity) {
                                ((HomeActivity) getActivity()).selectSource("文搜引导图搜");
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                    } else {
                        emptySearchTextLl.setVisibility(View.GONE);
                        this.tvEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Without filters, the header tip comes from the pop-notice config (empty when
                    // none) and the sort entry is hidden.
                    PopNoticeItemBean itemBean = PopNoticeManager.popIsShow(PopNoticeManager.publishInMyAlbumContent);
                    String noticeTip = itemBean != null ? itemBean.getTipContent() : "";
                    if (tvEmpty != null) {
                        tvEmpty.setText(noticeTip);
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                    if (linearLayout != null) {
                        linearLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                // A non-empty list hides the empty overlay and the tip and shows the sort entry
                // again.
                rlEmpty.setVisibility(View.GONE);
                if (tvEmpty != null) {
                    tvEmpty.setVisibility(View.GONE);
                }
                if (linearLayout != null)
                    linearLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface DataLoadSuccessCallback {
        void loadSuccess();
    }

    /**
     * 在获取数据更新后，更新整个主页数据类容
     *
     * @param datas
     * @param isMy
     */
    public void getData(List<MultiItemEntity> datas, boolean isMy) {
        // Single items are combined before the list is replaced.
        mDatas.clear();
        mDataHelper.combineSingleData(datas);
        mDatas.addAll(datas);

        mSearchImageWithImageTypeIndex = -1;
        if (mSelection != null && !TextUtils.isEmpty(mSelection.searchValue) && mDatas.size() > 0) {
            // During a text search, a clone of item 2 (or of the last item when there are fewer
            // than 3) is inserted right after it as type 8. With 5 items the clone of index 2 goes
            // to 3; with 1 item the clone of index 0 goes to 1.
            int searchImageIndex = mDatas.size() >= 3 ? 2 : mDatas.size() - 1;
            GoodsListBean profitGoodsBean = ((GoodsListBean) mDatas.get(searchImageIndex)).clone();
            profitGoodsBean.setItemType(8);
            profitGoodsBean.setThemeType(8);
            mSearchImageWithImageTypeIndex = searchImageIndex + 1;
            mDatas.add(mSearchImageWithImageTypeIndex, profitGoodsBean);
        }

        GoodsHidePriceBean goodsHidePriceBean = GoodsDataUtils.getGoodsHidePriceBean(isMy);
        mHomeFragmentAdapter.setGoodsHidePriceBean(goodsHidePriceBean);
        mHomeFragmentAdapter.setSearchValue(mSelection);
        setAdapterNotifyDataSetChanged();
        updateHeaderColor();
    }


    /**
     * 分页加载更多商品类容
     *
     * @param datas
     */
    public void loadMore(List<MultiItemEntity> datas) {
        // mDatas must be non-empty here, and its last entry a GoodsListBean.
        if (datas.size() > 0) {
            GoodsListBean preData = null;
            // If the list already ends with a type 5 item, new single images continue from it.
            // Otherwise the first new item becomes the anchor, marked type 5 when single, and the
            // iterator has already moved past it.
            if (((GoodsListBean) mDatas.get(mDatas.size() - 1)).getItemType() == 5) {
                preData = (GoodsListBean) mDatas.get(mDatas.size() - 1);
            }
            final ListIterator<MultiItemEntity> iterator = datas.listIterator();

            if (preData == null) {
                preData = (GoodsListBean) iterator.next();
                if (GoodsListDataHelper.isSingleItem(preData)) {
                    preData.setItemType(5);
                }
            }
            mDataHelper.setLoadMoreSingImages(preData, iterator);
            // Both lists get the page without repeats.
            mDataHelper.addWithoutRepeat(mDatas, datas);
            mDataHelper.addWithoutRepeat(tempDatas, datas);

            setAdapterNotifyDataSetChanged();
            updateHeaderColor();
        }
    }

    @Override
    public void onEdit(int position, View view, GoodsListBean itemData) {
        if (mActivityDelegate != null) {
            // The referrer title is set before the delegate opens the editor.
            itemData.setReferrerTitle("个人主页");
            mActivityDelegate.onEdit(itemData);
        }
    }

    @Override
    public void onTapImageView(int position, int imageIndex, String source, View view) {
        if (mActivityDelegate != null) {
            int[] startIndex = {0};
            String expandShopSource = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_expand_shop_source", "0");
            // A missing or "0" preference means the shop source is not expanded.
            boolean notExpand = TextUtils.isEmpty(expandShopSource) || expandShopSource.equals("0");
            // 插入的图搜项之后的位置需减一
            int realPosition = mSearchImageWithImageTypeIndex != -1 && position > 0
                    && position > mSearchImageWithImageTypeIndex ? position - 1 : position;
            // The helper fills startIndex[0] with the offset of this item's first image, and
            // adding imageIndex gives the preview's start page.
            List<GoodsListBean> specialSizeInGoods = getSpecialSizeInGoods(startIndex, getGoodsListFilterSearchData(), 800,
                    realPosition, notExpand);
            mActivityDelegate.showBigImage(specialSizeInGoods,
                    PreviewImageModel.newModel(startIndex[0] + imageIndex, getFirstImageViewFromNineGridLayout(view), homeRecycler));
        }
    }

    private View getFirstImageViewFromNineGridLayout(View view) {
        ViewGroup nineGrid = (ViewGroup) view.findViewById(R.id.icon_home_fragment);
        // Falls back to the tapped view when no nine-grid child exists.
        return nineGrid != null && nineGrid.getChildCount() != 0 ? nineGrid.getChildAt(0) : view;
    }

    /**
     * 获取去掉图搜项后的列表数据
     */
    private List<MultiItemEntity> getGoodsListFilterSearchData() {
        int size = mDatas.size();
        List<MultiItemEntity> result = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // With index -1 nothing is skipped.
            if (i != mSearchImageWithImageTypeIndex) {
                result.add(mDatas.get(i));
            }
        }
        return result;
    }

    @Override
    public void onKeyShare(GoodsListBean itemData, boolean isLongClick) {
        if (mActivityDelegate != null) {
            // The fragment callback is told whether the album is the user's own before the
            // delegate shares with the follow state.
            if (mFragmentCallback != null) {
                mFragmentCallback.toShare(itemData.isIs_my_album());
            }
            boolean attention = mActivityDelegate.isAttention();
            itemData.setReferrerTitle("个人主页");
            mActivityDelegate.onKeyShare(itemData, isLongClick, attention);
        }
    }

    @Override
    public void onDownLoad(GoodsListBean itemData) {
        if (mActivityDelegate != null) {
            mActivityDelegate.download(itemData);
        }
        // All floating windows close after a download starts.
        FloatWindow.cancelAll();
    }

    @Override
    public void refresh(int notifyType) {
        if (homeRecycler == null) {
            return;
        }
        // An empty list or 103 cancels any image-search request, re-enables paging and reloads
        // fully with isRefresh true.
        if (mDatas.size() == 0 || notifyType == 103) {//首次加载
            if (mSearchPictureLoader != null) {
                mSearchPictureLoader.cancel();//下拉刷新的时候，上一次请求数据强制要求取消
            }
            mLoadMoreEnable = true;
            initData(null, "1", 103, true);
        } else {//下拉刷新动作 要加载全新数据
            // Otherwise it is a pull-refresh: the cursor comes from the helper, which is told
            // whether the top section is shown, with slip "0" and type 104.
            initData(String.valueOf(mDataHelper.getRefreshTimeStamp(mActivityDelegate.needShowTop(this,
                    mCurSort))), "0", 104, false);
        }

    }

    @Override
    public void onUndercarriage(GoodsListBean itemData, final int position) {
    }

    @Override
    public void loadMore() {
        if (mDatas == null || !mLoadMoreEnable) {
            return;
        }
        // Paging stays disabled until an append succeeds, a failure occurs or a full refresh
        // re-enables it.
        mLoadMoreEnable = false;
        initData(String.valueOf(mPageTimestamp), "1", 104, false);//页面数据加载更多分页时间戳不为空
    }

    @Override
    public void refreshInSearchPicture() {
        if (mSearchPictureLoader != null)
            mSearchPictureLoader.cancel();//下拉刷新的时候，上一次请求数据强制要求取消
        mSlipType = "1";
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSelection = (SearchSelectionBean) bundle.getSerializable("act_search_selection");
            if (!mIsLoad) {
                loadData(null, mSlipType, 103, false);
                mSearchPictureLoader = mPageDataLoader;
            }
        }
    }

    @Override
    public void onSelectionStateChanged(SearchSelectionBean searchSelectionBean) {
        //当临时筛选更改的时候，才去更新主页数据，否则不用更新请求主页数据
        if (!mPreSelectionBean.equals(searchSelectionBean)) {
            if (mDatas != null) {
                mDatas.clear();
            }
            if (tempDatas != null) {
                tempDatas.clear();
            }
            refresh(103);
        }
        if (mActivityDelegate != null) {
            mActivityDelegate.setNoMoreData(mIsLoadAllData);
        }

    }

    @Override
    public void onDeleteItem(GoodsListBean itemData, int position) {
        delItem(itemData, position);
    }

    @Override
    public void onGotoDetail(String shop_id, String goods_id, GoodsListBean itemData) {
        if (getActivity() instanceof HomeActivity) {
            // The same isStar rule as handleStartGoodsDetail, but detail opens through the
            // delegate.
            itemData.isStar = ((HomeActivity) getActivity()).isAlubmSetTop ? 1 : 0;
        }
        mActivityDelegate.jumpToDetail(shop_id, goods_id, itemData);
    }

    @Override
    public void onPlayVideo(String videoUrl, String goodsID) {
        if (mActivityDelegate != null) {
            mActivityDelegate.playVideo(goodsID, videoUrl);
        }
    }

    @Override
    public JsonLoader setTop(GoodsListBean itemData, BaseResponseCallback responseCallback, String
            isTop) {
        return mActivityDelegate.setTop(itemData, responseCallback, isTop);
    }

    @Override
    public void notifyTopStateChanged(GoodsListBean itemData) {
        // Only when the top section is shown: remarks are rebuilt and the item is moved to its new
        // top position before redrawing.
        if (mActivityDelegate.needShowTop(this, mCurSort)) {
            itemData.setRemarkBeans(mActivityDelegate.organizedRemarkData(itemData));
            mDataHelper
                    .changeTopState(itemData);
            setAdapterNotifyDataSetChanged();
            updateHeaderColor();
        }
    }

    @Override
    public void showBmPopupWindow(View v, final int position, final GoodsListBean itemData) {
        mActivityDelegate.showBmPopupWindow(mActivity, v, position, itemData, new BMPopupWindow
                .OnCallback() {
            @Override
            public void toDistribution(GoodsListBean itemData, TextView mBtn) {
                saStatisticBM(mBtn.getText().toString(), itemData);
                // The fixed view-mine button label opens the source. Distribution type 1 saves
                // through the agent. Any other type opens the web page, which on return refreshes
                // the row from cached data.
                if (mBtn.getText().equals("查看我的")) {
                    seeSource(itemData);
                    return;
                }
                if (itemData.getDistributionConfig() != null && itemData.getDistributionConfig()
                        .distributionType != null && itemData.getDistributionConfig()
                        .distributionType == 1) {
                    saveByAgentDistribution(itemData, position);
                } else {//传递该商品到到分销商品列表
                    DistributionDataHelper.jumpD2GDistributionH5Page(getActivity(),
                            itemData.getShop_id(), itemData.getGoods_id(), () ->
                            //此处为回调时处理逻辑
                            callBackRefreshListPart(itemData, position));
                }
            }

            @Override
            public void toShare(GoodsListBean itemData, TextView mBtn) {
                saStatisticBM(mBtn.getText().toString(), itemData);
                // Same first-share marking and direct share as the share click path.
                if (itemData.getDistributionConfig() != null && itemData.getDistributionConfig().distributionType != null) {
                    PrefsUtils.savePrefBoolean(getContext(), Constants.APP_FIRST_SHARE_DISTRIBUTION_TAG, true);
                    setAdapterNotifyDataSetChanged();
                }
                onKeyShare(itemData, false);
            }
        });
    }

    @Override
    public void saStatisticBM(String btnText, GoodsListBean itemData) {
        mActivityDelegate.saStatisticBM(btnText, itemData);
    }

    @Override
    public void saveByAgentDistribution(GoodsListBean itemData, int position) {
        mActivityDelegate.saveByAgentDistribution(mActivity, mDatas, itemData, position, mHomeFragmentAdapter);
    }

    @Override
    public void seeSource(GoodsListBean itemData) {
        if (getActivity() instanceof HomeActivity) {
            // Own album: opens the parent item when both origin ids exist, else the origin link. A
            // link starting "/static/" becomes host plus "static/...".
            if (itemData.isIs_my_album()) {
                String shopId = null;
                String goodsId = null;
                if (itemData.getFrom() != null) {
                    shopId = itemData.getFrom().getParent_album_id();
                    goodsId = itemData.getFrom().getParent_item_id();
                }
                if (!TextUtils.isEmpty(shopId) && !TextUtils.isEmpty(goodsId)) {
                    jumpToDetail(shopId, goodsId, true, ((HomeActivity) getActivity()).isAlubmFromFans());
                } else if (itemData.getFrom() != null && !TextUtils.isEmpty(itemData.getFrom().getLink())) {
                    String link = itemData.getFrom().getLink();
                    if (link.startsWith("/static/")) {
                        link = UrlConfig.getHostNative() + link.replaceFirst("/", "");
                        link = Utils.addParamForURL(link);
                    }
                    Utils.openURLByNewWebview(getContext(), link);
                }
            } else {
                // Another shop's item opens the user's own copy when both ids exist.
                String shopId = itemData.getFrom().getMe_shop_id();
                String goodsId = itemData.getFrom().getMe_goods_id();
                if (!TextUtils.isEmpty(shopId) && !TextUtils.isEmpty(goodsId)) {
                    jumpToDetail(shopId, goodsId, true, ((HomeActivity) getActivity()).isAlubmFromFans());
                }
            }
        }
    }

    public void jumpToDetail(String shopId, String goodsId, boolean is_my_album, boolean isFromFans) {
        // Only shop and goods ids are used, with no bean.
        Utils.openGoodsDetail(getActivity(), shopId, goodsId, null);
    }

    @Override
    public void toasCartWindow(GoodsListBean itemDataBean) {
        mActivityDelegate.toastCartPopupWindow(itemDataBean);
    }

    @Override
    public void toasCartWindow(List<MultiItemEntity> datas, RemarkBean itemData) {
        mActivityDelegate.toastCartPopupWindow(datas, itemData);
    }

    public void setCategory(int category) {
        this.category = category;
    }

    final void updateHeaderColor() { }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both loaders are cancelled so no callback reaches a destroyed view.
        if (mPageDataLoader != null) {
            mPageDataLoader.cancel();
        }
        if (mSearchPictureLoader != null) {
            mSearchPictureLoader.cancel();//下拉刷新的时候，上一次请求数据强制要求取消
        }
    }

    @Override
    protected void initNotifySubscribe() {

    }

    private List<MultiItemEntity> setSubData(List<GoodsListBean> items) {
        ArrayList<MultiItemEntity> multiItemEntities = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            GoodsListBean bean = items.get(i);
            // Each bean gets its remark rows attached; the same objects are returned in the same
            // order.
            bean.setRemarkBeans(mActivityDelegate.organizedRemarkData(bean));
            multiItemEntities.add(bean);
        }
        return multiItemEntities;
    }

    public void refreshSourceList(GoodsListBean itemData) {
        try {
            int position = -1;
            // Finds the entry by goods id and keeps its marketing activity, source-list flag and
            // time stamp on the new bean before replacing the entry. An unknown id changes
            // nothing.
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i) instanceof GoodsListBean) {
                    GoodsListBean bean = (GoodsListBean) mDatas.get(i);
                    if (itemData.getGoods_id().equals(bean.getGoods_id())) {
                        itemData.setNewMarketingActivity(bean.getNewMarketingActivity());
                        itemData.isShowSourceList = bean.isShowSourceList;
                        itemData.setTime_stamp(bean.getTime_stamp());
                        position = i;
                        break;
                    }
                }
            }
            if (position == -1) {
                return;
            }

            mDatas.set(position, itemData);
            setAdapterNotifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断列表是否未满一屏，用于启动自动分页加载
     */
    public boolean checkNotFull() {
        // Counts header and footer rows, so it is true when the last adapter row is visible.
        return ((LinearLayoutManager) homeRecycler.getLayoutManager())
                .findLastVisibleItemPosition() + 1 == mHomeFragmentAdapter.getItemCount();
    }


    private void updateOldSelection() {
        if (mPreSelectionBean != null && mSelection != null) {
            // Copies eight fields; tagIds, groupId and watermark keep whatever values the baseline
            // already had.
            mPreSelectionBean.endDate = mSelection.endDate;
            mPreSelectionBean.startDate = mSelection.startDate;
            mPreSelectionBean.shareType = mSelection.shareType;
            mPreSelectionBean.fromId = mSelection.fromId;
            mPreSelectionBean.fromName = mSelection.fromName;
            mPreSelectionBean.shopId = mSelection.shopId;
            mPreSelectionBean.searchImg = mSelection.searchImg;
            mPreSelectionBean.searchValue = mSelection.searchValue;
        }
    }

    public void delItem(GoodsListBean itemData, int position) {
        showConfirmDialog(itemData, position);
    }

    @Override
    public void changeAfterEdit(final String updateTheme, final boolean isModify) {
        if (mHomeFragmentAdapter != null) {
            // Nothing happens before the adapter exists.
            NLog.e("changeItem", "changeAfterEdit");
            changeItem(updateTheme, isModify);
        }
    }


    public void updateItemDataByType(String json, String updateType) {
        if (!TextUtils.isEmpty(json)) {
            try {
                final JSONObject jsonObject = JsonUtils.getJSONObject(json);
                // Parses the JSON into a bean and lets the helper apply the given update type;
                // failures are only logged.
                final GoodsListBean data = GsonUtils.parseJSON(jsonObject.toString(), GoodsListBean.class);
                mDataHelper.updateItemByType(data, updateType);
            } catch (Exception e) {
                e.printStackTrace();
                NLog.e(HomePageFragment.class.getSimpleName(), "Exception:" + e.getMessage());
            }
        }
    }

    /**
     * 判断列表首个可见项是否不是第一项
     *
     * @return true，当前不是第一个item
     */
    @Override
    public boolean isNeedRefreshDataLocal() {
        if (homeRecycler == null) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = homeRecycler.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        // True when the first visible row is not position 0, header included.
        return (((LinearLayoutManager) layoutManager)
                .findFirstVisibleItemPosition()) != 0;
    }

    @Override
    public void scrollToTop(boolean minimum) {
        RecyclerView.LayoutManager layoutManager = homeRecycler.getLayoutManager();
        if (layoutManager != null) {
            // minimum scrolls smoothly to the top; otherwise it jumps.
            if (minimum) {
                ((LinearLayoutManager) layoutManager).smoothScrollToPosition(homeRecycler, null,
                        0);
                return;
            }
            ((LinearLayoutManager) layoutManager).scrollToPosition(0);
        }
    }

    public void changeItem(final String updateTheme, final boolean isModify) {
        NLog.e("changeItem", "ThreadPoolManager");
        // Runs on a pool thread, and the class-wide lock makes concurrent edits apply one at a
        // time.
        ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
            @Override
            public void run() {
                synchronized (HomePageFragment.class) {
                    if (!TextUtils.isEmpty(updateTheme)) {
                        try {
                            final JSONObject jsonObject = JsonUtils.getJSONObject(updateTheme);
                            final String type = jsonObject.optString("type", "");
                            // del_theme with a goods object deletes that item; any other type
                            // treats the whole string as updated goods data.
                            if ("del_theme".equals(type)) {
                                if (jsonObject.has("goods")) {
                                    selectUpdateType(type, jsonObject.getJSONObject("goods")
                                            .toString());
                                }
                            } else {
                                NLog.e("changeItem", "itemData:");
                                selectUpdateType("updateData", updateTheme);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            NLog.e(HomePageFragment.class.getSimpleName(), "Exception:" + e
                                    .getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * 根据类型更新或删除列表中的商品
     *
     * @param type
     * @param json
     */
    private void selectUpdateType(String type, String json) throws Exception {
        final JSONObject jsonObject = JsonUtils.getJSONObject(json);
        // These two keys are removed so they are not parsed into the bean.
        if (jsonObject.has("mExpandable")) {
            jsonObject.remove("mExpandable");
        }
        if (jsonObject.has("mSubItems")) {
            jsonObject.remove("mSubItems");
        }
        final GoodsListBean data = GsonUtils.parseJSON(jsonObject.toString(), GoodsListBean.class);
        // Single items become type 5 to match how the list shows them.
        if (GoodsListDataHelper.isSingleItem(data)) {
            data.setItemType(5);
        }
        data.setRemarkBeans(mActivityDelegate.organizedRemarkData(data));
        // The helper changes mDatas on this worker thread, and the redraw is posted to the list's
        // thread.
        final boolean isModify = TextUtils.equals("updateData", type);
        if (isModify) {
            NLog.e("changeItem", "isModify:" + isModify);
            mDataHelper.updateItem(data, json, () -> {
                NLog.e("changeItem", "onUpdateSuccess");
                if (homeRecycler != null) {
                    homeRecycler.post(() -> {
                        refreshFooterView();
                        NLog.e("changeItem", "post");
                        setAdapterNotifyDataSetChanged();
                        updateHeaderColor();
                    });
                }
            });
        } else {
            mDataHelper.deleteItem(data, () -> {
                if (homeRecycler != null) {
                    homeRecycler.post(() -> {
                        refreshFooterView();
                        setAdapterNotifyDataSetChanged();
                        updateHeaderColor();
                    });
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("category", category);
        // Saves the tab and writes the cache, including wrapper info.
        saveCache(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus and writes the cache again.
        WgBus.unRegisterObserver(this);
        saveCache(true);
    }

    private void showGuideDialog(AlbumInfoBean albumInfoBean) {
        try {
            if (albumInfoBean == null || albumInfoBean.getResult() == null)
                return;
            AlbumInfoBean.ResultBean albumInfo = albumInfoBean.getResult();
            // Only followed albums qualify, and only on the first load of another user's album.
            // The preference "1" picks the forward guide; any other value picks the share guide.
            if (albumInfo.getTargetAlbum() == null || !albumInfo.getTargetAlbum().isIsFollowed())
                return;
            if (isFirstLoadData && !albumInfo.getTargetAlbum().isIsMy()) {
                isFirstLoadData = false;
                String isClickFollowAlbum = PrefsUtils.loadPrefString(getActivity(), "INCREASE_FOLLOW_SUCCESS_CLICK", "0");
                if (isClickFollowAlbum.equals("1")) {
                    showGuideForwardDialog(albumInfo);
                } else {
                    showGuideShareDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showGuideForwardDialog(AlbumInfoBean.ResultBean result) {
        if (getActivity() == null) return;

        //获取图片
        GoodsListBean goodsBean = null;
        if (result.getItems() != null && result.getItems().size() > 0) {
            // Picks the first non-top item with images or a video; with none, or no items at all,
            // nothing is shown.
            for (GoodsListBean bean : result.getItems()) {
                //过滤置顶商品及无图无视频的商品
                if (bean.getIsTop() == 1) continue;
                if ((bean.getImgs() != null && bean.getImgs().size() > 0)
                        || !TextUtils.isEmpty(bean.getVideoUrl())) {
                    goodsBean = bean;
                    break;
                }
            }

            if(goodsBean == null) return;
        }else{
            return;
        }

        //判断有无无障碍权限
        if (Utils.isAccessibilitySettingsOn(DragonApplication.getInstance())) return;

        PopNoticeItemBean itemBean = PopNoticeManager.popIsShow(PopNoticeManager.androidForwardShareTip);
        if (itemBean == null || itemBean.getExtraData() == null) {
            return;
        }
        PopNoticeExtraBean bean = itemBean.getExtraData();
        int count = PrefsUtils.loadPrefInt(getActivity(), "show_guide_forward_dialog_num", 0);

        // The pop-notice config caps how many times this dialog appears; the count goes up by one
        // each time it is shown.
        if (count >= bean.getNum()) return;

        GoodsListBean finalGoodsBean = goodsBean;
        new GuideForwardDialog(getActivity(), bean.getTitle(), bean.getSubtitle(),
                bean.getBubbleTip(), bean.getGifUrl(), () -> {
            //跳转无障碍
            toSettingGuideActivity(getActivity());
            BaseActivity.setAutoSetting(true);
            new Handler().postDelayed(() -> toSetting(getActivity()), 300);
            new Handler().postDelayed(() -> toSettingGuideActivity(getActivity()), 500);
            WgApp.checkSettingServiceOnAndBack(getActivity(), new WgApp.CheckBack() {
                @Override
                public void onResult(boolean result) {
                    if (result) {//开了无障碍
                        shareGoods(finalGoodsBean, bean.getText());
                    }
                }
            });
            SaStatisticUpload.shareClick("个人主页-分享朋友圈弹窗", "开启权限即可体验", "");
        }).show();

        PrefsUtils.savePrefInt(getActivity(), "show_guide_forward_dialog_num", count+ 1);
        SaStatisticUpload.showSharePopView("个人主页-分享朋友圈弹窗", "");
    }

    /**
     * 跳转到无障碍引导界面
     */
    private void toSettingGuideActivity(Context context) {
        // Skipped when RomProvider.isMeiZu() is true. The flags start the guide in a fresh task.
        if(!RomProvider.isMeiZu()){
            Intent intent = new Intent(context, SettingGuideActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    private void toSetting(Context context){
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When RomProvider.isVivo() is true, the settings screen is started from the application
        // context.
        if(RomProvider.isVivo()){
            WgApp.app.getApp().startActivity(intent);
        }else{
            context.startActivity(intent);
        }
    }

    final void shareGoods(GoodsListBean goodsListBean, String bid){
        Utils.checkAutoServiceAndStart(true);
        // Builds share data from the item and uses the config text as its title. Type 4 has its
        // video fields cleared and becomes type 0, so only images are shared.
        ShareData shareData = Shadow.getService(IShareService.class).getShareDataByGoodsListData(goodsListBean);
        shareData.title = bid;
        if(shareData.type == 4){
            shareData.videoImg = "";
            shareData.videoURL = "";
            shareData.videoData = null;
            shareData.videoURLs = new ArrayList<>();
            shareData.type = 0;
        }
        // Marks the share as coming from the guide, then runs the circle-share task and hides any
        // progress dialog.
        shareData.shareType = 102;
        shareData.newShareType = 102;
        shareData.holdShareType = 2;
        shareData.isFromGuideShare = true;//从朋友圈弹窗分享进入

        WechatCircleShareTask shareTask = new WechatCircleShareTask(shareData, shareData
                .holdShareType, false);
        shareTask.setNoShareTime(false);
        shareTask.executeCall();
        CommonProgressDialog.hideProgressDialog();
    }

    private void showGuideShareDialog() {
        if (getActivity() == null) return;
        // Shown at most once ever: the flag is saved right after the dialog appears, and a missing
        // pop-notice config skips it.
        boolean isShow = PrefsUtils.loadPrefBoolean(getActivity(), "show_guide_share_dialog", false);
        if(isShow) return;
        PopNoticeItemBean itemBean = PopNoticeManager.popIsShow(PopNoticeManager.shareImageTextTip);
        if (itemBean == null || itemBean.getExtraData() == null) {
            return;
        }
        PopNoticeExtraBean bean = itemBean.getExtraData();
        new GuideShareDialog(getActivity(), bean.getTitle(), bean.getSubtitle(),
                bean.getGifUrl()).show();
        PrefsUtils.savePrefBoolean(getActivity(), "show_guide_share_dialog", true);

        SaStatisticUpload.showSharePopView("个人主页-分享好友弹窗", "");
    }

}
