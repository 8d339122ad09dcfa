/*
 * Shows one album's goods feed in a bottom sheet and scrolls to the row that holds the goods whose
 * id was passed in. Construction builds the views and adapter and sends the first request. Each
 * response passes through requestData and filterData, then through getData for the first page or
 * loadMore(List, int) for later pages; both write into mDatas, which the adapter renders, and into
 * the parallel tempDatas. Paging depends on the first and last timestamps seen so far: type 0x00
 * sends the first one on refresh, and type 0x01 sends the last one on load more. While open, the
 * dialog applies goods changes from WgBus and RxBus to the same list, and dragging the top bar
 * down far enough dismisses it.
 */
package com.draterex.dragon.dialog.location;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.app.framework.util.DeviceManager;
import com.app.framework.util.PrefsUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hjq.gson.factory.GsonFactory;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.BaseMyAlbumFragment;
import com.draterex.base.ExceptionCatchLayoutManager;
import com.draterex.base.ImageAutoLoadScrollListener;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.HomeActivity;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.fragment.HomePageFragment;
import com.draterex.dragon.activity.fragment.HomePageHelper;
import com.draterex.dragon.adapter.DistributionDataHelper;
import com.draterex.dragon.adapter.HomeFragmentAdapter;
import com.draterex.dragon.bean.AlbumInfoBean;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.HomeShareData;
import com.draterex.dragon.bean.RefreshGoodsBean;
import com.draterex.dragon.bean.RemarkBean;
import com.draterex.dragon.bean.SearchSelectionBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.dialog.BaseDialog;
import com.draterex.dragon.goods_config.DistributionRoleData;
import com.draterex.dragon.goods_config.GoodsDataUtils;
import com.draterex.dragon.goods_config.GoodsHidePriceBean;
import com.draterex.dragon.helper.GoodsHelper;
import com.draterex.dragon.helper.GoodsListBeanOptData;
import com.draterex.dragon.helper.GoodsListDataHelper;
import com.draterex.dragon.helper.TopController;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.userProvider.BaseResponseCallback;
import com.draterex.dragon.userProvider.DeleteItemDataProvider;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ThreadPoolManager;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.viewmodel.share.WXShareUtils;
import com.draterex.dragon.widget.BMPopupWindow;
import com.draterex.imageloader.ImageLoader;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.utils.GoodsSourceFuncUtil;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgbridge.bean.service.NotifyData;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.model.PreviewImageModel;
import com.elronor.wgwidget.WgDialog;
import com.yalantis.ucrop.rxbus2.RxBus;
import com.yalantis.ucrop.rxbus2.Subscribe;
import com.yalantis.ucrop.rxbus2.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsLocationDialog extends BaseDialog {

    /**
     * Lottie spinner made visible before the first request; hideLoading removes it once any
     * response, empty or not, reaches setRefreshLayoutStatus.
     */
    private LottieAnimationView loading;

    /**
     * albumId is sent as the shop id in every request and in the header's click intent. itemId is
     * sent with every request and is also the goods id that findPosition searches for.
     */
    private String albumId, itemId;

    /**
     * Header avatar URL and display name, used only by updateHead when the dialog is built.
     */
    private String icon, name;

    private RecyclerView location_recycler_view;

    private SmartRefreshLayout refreshLayout;

    private HomeFragmentAdapter homeAdapter;

    private HomePageHelper homePageHelper;

    /**
     * Timestamp of the first row, sent with type 0x00 (refresh) requests; zero means nothing has
     * loaded yet, and requestData then sends an empty string.
     */
    private long mItemsFirstTimestamp;

    /**
     * Timestamp of the last loaded row, sent with type 0x01 (load more) requests and advanced each
     * time a later page is merged.
     */
    private long mItemsLastTimestamp;

    private GoodsHelper goodsHelper;

    /**
     * Built in initAdapter on the same list object as mDatas, so its add, combine, update and
     * delete calls act directly on the rows the adapter shows.
     */
    private GoodsListDataHelper mDataHelper;

    /**
     * Raw goods kept alongside mDatas: filled from the first page, merged with every later page
     * and trimmed on delete, then handed to openZhongCaoMiniApp.
     */
    List<MultiItemEntity> tempDatas = new ArrayList<>();

    /**
     * Written only by type 1 responses: true when that page came back with no items.
     * setRefreshLayoutStatus reads it to add or remove the end-of-list footer.
     */
    private boolean mIsLoadAllData = false;


    /**
     * Gate for loadMore(): cleared when a scroll or fill-screen load starts and set again only in
     * filterData, after a non-empty later page is merged.
     */
    private boolean mLoadMoreEnable = true;

    private TextView location_head_name;

    private ImageView location_head_iv;

    /**
     * The same list instance goes to the adapter, to mDataHelper and to setNewData, so any edit
     * here shows up after the next notify.
     */
    protected List<MultiItemEntity> mDatas = new ArrayList<>();

    /**
     * OR-ed with each response's follow flag, so once true it stays true for this dialog; passed
     * to every share call.
     */
    private boolean mIsAttention = false;

    /**
     * Only shopId is set here; the other fields are read as-is into the batch-share URL and passed
     * to the adapter as its search value.
     */
    private SearchSelectionBean mSelection;

    /**
     * Most recent parsed response, read by the WeChat date share and by the remark toggle's
     * hide-price lookup; null until the first success.
     */
    private AlbumInfoBean albumInfoBean;

    /**
     * Activity used to inflate views, start screens, open dialogs and read preferences.
     */
    Activity mContext;

    private View location_content_rl;

    private View location_top_head_view;

    private View empty_rl;
    /**
     * Y of the last touch point that moveDecorView consumed; it is reset after each downward step,
     * so every scrollBy applies only the new increment.
     */
    private float startY;
    private boolean isLoadMore = true;
    /**
     * Finger movement since startY; only positive (downward) values move the window.
     */
    private float moveY = 0;
    /**
     * Sheet height chosen in initLayout; scrollToLocationItem uses it to centre the target row.
     */
    private int dialogHeight = 0;
    /**
     * Main-looper handler that posts the row tint after scrolling; dismiss removes all its pending
     * callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Makes the scroll to the target row happen only once per show(): show clears it and the first
     * scrollItemAndFlash call sets it.
     */
    private boolean locationIsRun = false;
    /**
     * Assigned only by itemFlashAmin and stopped in dismiss when not null.
     */
    private AnimationDrawable animFlash;

    /**
     * Every constructor ends in initDialogView, which fills mSelection.shopId and sends the first
     * request at once. This constructor and the next two leave albumId and itemId null at that
     * point, so setAlbumId or setItemId called later affects only later requests.
     */
    public GoodsLocationDialog(Activity context) {
        super(context);
        mContext = context;
        initDialogView();
    }

    public GoodsLocationDialog(Activity context, int theme) {
        super(context, theme);
        mContext = context;
        initDialogView();
    }

    public GoodsLocationDialog(Activity context, int theme, boolean isCanCancel, boolean isCanTouchCancel) {
        super(context, theme, isCanCancel, isCanTouchCancel);
        mContext = context;
        initDialogView();
    }

    /**
     * The only constructor that sets the ids, header icon and name before initDialogView reads
     * them.
     */
    public GoodsLocationDialog(Activity context, String albumId, String itemId, String icon, String name) {
        super(context);
        mContext = context;
        this.albumId = albumId;
        this.itemId = itemId;
        this.icon = icon;
        this.name = name;
        initDialogView();
    }

    public String getAlbumId() {
        return albumId;
    }

    /**
     * mSelection.shopId was copied during construction and does not change here; only later
     * requests and the header click use the new value.
     */
    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * The dialog is always built, and its first request already sent, but it is shown only while
     * the activity is alive. It is returned either way so the caller keeps a handle.
     */
    public static GoodsLocationDialog showGoodsLocationDialog(Activity activity, String albumId, String itemId, String icon, String name) {
        GoodsLocationDialog goodsLocationDialog = new GoodsLocationDialog(activity, albumId, itemId, icon, name);
        if (null != activity && !activity.isDestroyed() && !activity.isFinishing()) {
            goodsLocationDialog.show();
        }
        return goodsLocationDialog;
    }

    /**
     * RxBus delivers on the main thread and feeds the same dispatcher as the WgBus path below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(GoodsListBeanOptData optData) {
        changeGoodsForUpdate(optData);
    }

    /**
     * Turns the "kWGTimelineGoodsStateChangeNotification" payload into GoodsListBeanOptData with
     * an option string that changeGoodsForUpdate understands. For example, type "soldOut" wraps
     * the goods as {"type":"del_theme","goods":…} under "opt_del_goods", and changeItemData then
     * routes it to deletion.
     */
    @EventObserver(event = "event_data")
    public void receiveDetailNotify(NotifyData data) {
        if (!TextUtils.isEmpty(data.eventName) && data.eventName.equals("kWGTimelineGoodsStateChangeNotification")) {
            if (!TextUtils.isEmpty(data.data)) {
                JSONObject json = JsonUtils.getJSONObject(data.data);
                try {
                    String type = JsonUtils.getString(json, "type");
                    JSONObject goodsJsonBean = JsonUtils.getJSONObject(json, "goodsData");
                    GoodsListBeanOptData goodsListBeanOptData = new GoodsListBeanOptData();
                    // A type not listed below leaves the option empty, and changeGoodsForUpdate
                    // then does nothing.
                    String option = "";
                    switch (type) {
                        case "setTop":
                            // "setTop" is applied only when the parsed goods belongs to the
                            // viewer's own album; otherwise the event is dropped.
                            GoodsListBean bean = GsonUtils.parseJSON(goodsJsonBean.toString(), GoodsListBean.class);
                            if (null == bean || !bean.isIs_my_album()) {
                                return;
                            }
                            goodsListBeanOptData.setItemData(goodsJsonBean.toString());
                            option = "opt_edit_goods";
                            break;
                        case "deleteMatter":
                            goodsListBeanOptData.setBean(GsonUtils.parseJSON(goodsJsonBean.toString(), GoodsListBean.class));
                            option = "opt_del_source";
                            break;
                        case "delete":
                        case "soldOut":
                            JSONObject delJson = new JSONObject();
                            try {
                                delJson.put("type", "del_theme");
                                delJson.put("goods", goodsJsonBean);
                                goodsListBeanOptData.setItemData(delJson.toString());
                                option = "opt_del_goods";
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                            break;
                        case "star":
                        case "seckillReminder":
                        case "collect":
                            goodsListBeanOptData.setItemData(goodsJsonBean.toString());
                            goodsListBeanOptData.setType(type);
                            option = "opt_edit_goods_by_type";
                            break;
                        case "stock":
                        case "helpSell":
                            goodsListBeanOptData.setItemData(goodsJsonBean.toString());
                            option = "opt_edit_goods";
                            break;
                    }
                    goodsListBeanOptData.setOption(option);
                    changeGoodsForUpdate(goodsListBeanOptData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The sync payload goes straight to changeItemData, which treats it as an update unless its
     * "type" is "del_theme".
     */
    @EventObserver(event = "TYPE_SYNC_SHARE_TIME")
    public void onSyncShareTime(String jsObject) {
        changeItemData(jsObject);
    }

    /**
     * Registration happens here and dismiss undoes it; the isRegistered check stops RxBus from
     * registering the same instance twice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WgBus.registerObserver(this);
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_location_dialog;
    }

    /**
     * Runs during construction, before show. The header and mSelection are filled before the
     * adapter is built, and the adapter is bound before the request goes out, so a fast response
     * finds the list ready.
     */
    private void initDialogView() {
        homePageHelper = new HomePageHelper();
        setStyle(R.style.bottom_animation_2);
        setCanceledOnTouchOutside(true);

        location_content_rl = findViewById(R.id.location_content_rl);
        location_recycler_view = findViewById(R.id.location_recycler_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        loading = findViewById(R.id.loading);
        RelativeLayout location_top_rl = findViewById(R.id.location_top_rl);

        location_head_iv = findViewById(R.id.location_head_iv);
        location_head_name = findViewById(R.id.location_head_name);
        location_top_head_view = findViewById(R.id.location_top_head_view);

        empty_rl = findViewById(R.id.empty_rl);

        mSelection = new SearchSelectionBean();
        mSelection.shopId = albumId;
        updateHead(icon, name);

        initAdapter();
        initRecycleView();
        initRefreshLayout();
        showLoading();
        // First load uses type 0x01 while both timestamps are still zero, so the timestamp
        // argument is the empty string.
        requestData(albumId, itemId, 0x01);

        final View decorView = getWindow().getDecorView();
        // The top bar returns true so it gets the whole gesture stream that drives
        // drag-to-dismiss.
        location_top_rl.setOnTouchListener((v, event) -> {
            moveDecorView(event, decorView, v, false);
            return true;
        });

        location_top_head_view.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(mContext, HomeActivity.class);
            intent.putExtra("ACT_ALBUM_ID", albumId);
            mContext.startActivity(intent);

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Returns false so the click listener above still fires; drag tracking and press dimming
        // run alongside it.
        location_top_head_view.setOnTouchListener((v, event) -> {
            moveDecorView(event, decorView, v, true);
            return false;
        });
    }

    /**
     * Drags the whole window down with the finger and snaps it back on release. For example, DOWN
     * at y=100 then MOVE to y=130 gives moveY=30, scrollBy(0,-30) and scrollY=-30, and startY
     * becomes 130. On UP, a window 1500 px tall is dismissed once scrollY is below -300, a fifth
     * of its height.
     */
    private void moveDecorView(MotionEvent event, View decorView, View v, boolean isHead) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (isHead) {
                    v.setAlpha(0.6f);
                }
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = event.getY() - startY;
                //向下
                if (moveY > 0) {
                    decorView.scrollBy(0, (int) -moveY);
                    startY = event.getY();
                }
                //只能向下移动
                if (decorView.getScrollY() > 0) {
                    decorView.scrollTo(0, 0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isHead) {
                    v.setAlpha(1f);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isHead) {
                    v.setAlpha(1f);
                }
                if (decorView.getScrollY() < -(decorView.getHeight() / 5)) {
                    dismiss();
                }
                // Always reset on release; after a dismiss this only clears the offset.
                decorView.scrollTo(0, 0);
                break;
        }
    }

    /**
     * Phones get full width and 84% of the screen height, so a 2000 px screen gives 1680. Tablets
     * get 560×680 dp in portrait (orientation 1) or 480×600 dp in landscape, with rounded
     * clipping. A width wider than the screen becomes MATCH_PARENT, and a height taller than the
     * screen falls back to the 84% value.
     */
    private void initLayout() {
        try {
            setGravity(Gravity.BOTTOM);
            boolean isPad = CommonUtils.isPad(mContext);
            int screenWidth = CommonUtils.getScreenWidth(mContext);
            int screenHeight = CommonUtils.getScreenHeight(mContext);
            int defaultHeightSize = (int) (screenHeight * 0.84);
            dialogHeight = defaultHeightSize;
            if (!isPad) {
                setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
                return;
            }
            location_content_rl.setClipToOutline(true);

            int width = 0;

            width = mContext.getResources().getConfiguration().orientation == 1
                    ? DeviceManager.dip2px(mContext, 560) : DeviceManager.dip2px(mContext, 480);

            dialogHeight = mContext.getResources().getConfiguration().orientation == 1
                    ? DeviceManager.dip2px(mContext, 680) : DeviceManager.dip2px(mContext, 600);

            width = width > screenWidth ? ViewGroup.LayoutParams.MATCH_PARENT : width;
            dialogHeight = dialogHeight > screenHeight ? defaultHeightSize : dialogHeight;
            setLayoutParams(width, dialogHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void show() {
        // Cleared so that the next data arrival scrolls to the target again, and the layout is
        // measured again in case the orientation has changed.
        locationIsRun = false;
        initLayout();
        super.show();
    }

    @Override
    public void dismiss() {
        // Besides closing, this drops both bus subscriptions, stops any flash animation, removes
        // the posted row tint and hides the spinner.
        super.dismiss();
        WgBus.unRegisterObserver(this);
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
        if (null != animFlash) {
            animFlash.stop();
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        hideLoading();

    }

    @Override
    public void initView() {

    }

    /**
     * While scrolling down, one load starts once the last visible row comes within 15 of the end.
     * With 50 items, last visible index 35 gives 36 > 35, so loadMore runs and isLoadMore turns
     * false. It turns true again only when the position drops below 35; exactly 35 leaves it
     * unchanged.
     */
    private void initRecycleView() {
        location_recycler_view.setLayoutManager(new ExceptionCatchLayoutManager(mContext));
        location_recycler_view.setHasFixedSize(true);
        location_recycler_view.addOnScrollListener(new ImageAutoLoadScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) location_recycler_view.getLayoutManager();
                    if (layoutManager == null) {
                        return;
                    }
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()+1;
                    if(lastVisibleItemPosition > homeAdapter.getItemCount() - 15){
                        if(isLoadMore){
                            loadMore();
                        }
                        isLoadMore = false;
                    }else if(lastVisibleItemPosition < homeAdapter.getItemCount() - 15){
                        isLoadMore = true;
                    }
                }
            }
        });
        // 设置局部刷新闪屏
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) location_recycler_view.getItemAnimator();
        // With change animations off, notifyItemChanged redraws a row in place instead of
        // cross-fading it.
        itemAnimator.setSupportsChangeAnimations(false);
    }

    /**
     * Makes new lists and builds mDataHelper on the new mDatas, so the adapter and the helper
     * share one list from here on. Binding to location_recycler_view sets it as the adapter's
     * target view.
     */
    public BaseQuickAdapter initAdapter() {
        mDatas = new ArrayList<>();
        tempDatas = new ArrayList<>();
        homeAdapter = new HomeFragmentAdapter(mDatas, true, () -> 0);
        homeAdapter.setCategory(0);
        TopController topController = initTopController();
        homeAdapter.setActivityBridge(topController);

        mDataHelper = new GoodsListDataHelper(mDatas);
        goodsHelper = new GoodsHelper(mContext, new JavascriptHandler.CallBack());
        homeAdapter.bindToRecyclerView(location_recycler_view);
        homeAdapter.setOnItemChildClickListener(this::onItemChildClick);
        homeAdapter.setOnItemClickListener(this::onItemClick);
        homeAdapter.setOnItemChildLongClickListener(this::onItemChildLongClick);


        return homeAdapter;
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position is a data index; the view holder is looked up at header count plus position.
        // Taps on rows that are not on screen, and on remark rows, are ignored.
        BaseViewHolder holderView = (BaseViewHolder) location_recycler_view.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount() + position);
        if(null == holderView){
            return;
        }
        if (mDatas.get(position) instanceof RemarkBean) {
            return;
        }
        GoodsListBean bean = (GoodsListBean) mDatas.get(position);
        HomeFragmentAdapter mAdapter = ((HomeFragmentAdapter) adapter);
        switch (view.getId()) {
            case R.id.tv_bottom_download:
                GoodsSourceFuncUtil.getInstance().downloadGoods(mContext, bean);
                break;
            case R.id.share_home_fragment:
            case R.id.ll_bottom_share:
                bean.setOnLongClickAndShareBtnText(false);
                // The plain share is used unless the role is ROLE_TYPE_2 and the goods has price
                // data (a price array or a campaign) plus a non-empty rebate list. Only that case
                // opens the distribution popup.
                int distributionRoleStatus = DistributionRoleData.getDistributionRoleStatus(bean.getDistributionConfig() != null, bean.isIs_my_album(), bean.isDistributionAgentMark());
                if (distributionRoleStatus != DistributionRoleData.ROLE_TYPE_2 || ((bean.getPriceArr() == null && bean.getCommodityCampaign() == null) || bean.getDistributionRebateAmounts() == null || bean.getDistributionRebateAmounts().isEmpty())) {
                    if (null != bean.getDistributionConfig() && null != bean.getDistributionConfig().distributionType) {
                        // Records that a distribution goods has been shared once, then redraws
                        // every row so anything that depends on this preference updates.
                        PrefsUtils.savePrefBoolean(mContext, Constants.APP_FIRST_SHARE_DISTRIBUTION_TAG, true);
                        setAdapterNotifyDataSetChanged();
                    }
                    bean.setReferrerTitle("定位弹窗");
                    goodsHelper.onKeyShare(bean, false, mIsAttention);
                    if (bean.isIs_my_album()) {
                        SaStatisticUpload.homePageClick("商品分享", true);
                    }
                } else {
                    //分销分享逻辑
                    showBmPopupWindow(view, position, bean);
                }
                break;
            case R.id.delete_home_fragment:
            case R.id.tv_bottom_delete:
                showConfirmDialog(bean, position);
                break;
            case R.id.edit_home_fragment:
            case R.id.tv_bottom_edit:
                int distributionStatus = DistributionRoleData.getDistributionRoleStatus(bean.getDistributionConfig() != null, bean.isIs_my_album(), bean.isDistributionAgentMark());
                // ROLE_TYPE_3 goods open the H5 distribution page instead of the editor.
                if (distributionStatus == DistributionRoleData.ROLE_TYPE_3) {
                    DistributionDataHelper.jumpD2GDistributionH5Page(mContext, bean.getShop_id(), bean.getGoods_id());
                } else {
                    bean.setReferrerTitle("图文定位");
                    goodsHelper.editGoods(bean);
                }

                break;
            case R.id.download_home_fragment:
                onDownLoad(bean);
                break;
            case R.id.refresh_home_fragment:
            case R.id.tv_bottom_refresh:
                goodsHelper.refreshGoods(bean.getGoods_id(), new BaseResponseCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showShort("刷新成功");
                        }
                    }

                    @Override
                    public void onFailed(int code, String desc) {
                        ToastUtils.showShort(desc);
                    }
                });
                break;
            case R.id.time_home_fragment:
                // Toggles the stored "time_type" between "0" and "1": abs(0-1)=1 and abs(1-1)=0.
                // Every row is then redrawn.
                Integer type = Integer.valueOf(PrefsUtils.loadPrefString(mContext, "time_type", "0"));
                type = Math.abs(type - 1);
                PrefsUtils.savePrefString(mContext, "time_type", String.valueOf(type));
                setAdapterNotifyDataSetChanged();
                break;
            case R.id.title_home_fragment:
                // Rows of item type 5 do not open the detail page from the title.
                if (bean.getItemType() != 5) {
                    handleStartGoodsDetail(bean);
                }
                break;
            case R.id.fl_nine_grid_layout:
                onTapImageView(position, 0, "", view);
                break;
            case R.id.iv_home_combine_1:
                // A combined row holds its own goods plus up to two nested ones. The first image
                // opens a clone with the nested beans cleared, so the detail page gets only the
                // lead goods.
                GoodsListBean goodsListBean1 = bean.clone();
                goodsListBean1.setGoodsListBean1(null);
                goodsListBean1.setGoodsListBean2(null);
                handleStartGoodsDetail(goodsListBean1);
                break;
            case R.id.iv_home_combine_2:
                if (bean.clone().getGoodsListBean1() != null) {
                    handleStartGoodsDetail(bean.clone().getGoodsListBean1());
                }
                break;
            case R.id.iv_home_combine_3:
                if (bean.clone().getGoodsListBean2() != null) {
                    handleStartGoodsDetail(bean.clone().getGoodsListBean2());
                }
                break;
            case R.id.ll_remark:
                int itemType = adapter.getItemViewType(holderView.getAdapterPosition());
                // Only item types 0, 1 and 4 toggle remarks. albumInfoBean must already be loaded
                // for the hide-price lookup, and the row is redrawn through the crash-guarded call
                // when that node flag is on.
                if (itemType == 0 || itemType == 1 || itemType == 4) {
                    mAdapter.setGoodsHidePriceBean(GoodsDataUtils.getGoodsHidePriceBean(albumInfoBean.getResult().getTargetAlbum().isIsMy()));
                    bean.setShowAttribute(!bean.isShowAttribute());
                    if (bean.isShowAttribute()) {
                        holderView.setImageResource(R.id.triangle, R.drawable.ic_triangle_down);
                    } else {
                        holderView.setImageResource(R.id.triangle, R.drawable.ic_triangle_right_8);
                    }
                    if (NodeConfig.crashFixVersion1()) {
                        mAdapter.setNotifyItemChanged(adapter.getHeaderLayoutCount() + position);
                    } else {
                        mAdapter.notifyItemChanged(adapter.getHeaderLayoutCount() + position);
                    }
                }
                break;
            case R.id.iv_share_wx:
                // Collects, from this row to the end, every goods with the same "yyyy-MM/dd" date.
                // isMy ends up holding the flag of the last row scanned.
                String date = Utils.getDateToString(bean.getTime_stamp(), "yyyy-MM/dd");
                List<GoodsListBean> goodsForFormat = new ArrayList<>();
                boolean isMy = true;
                for (int i = position; i < mDatas.size(); i++) {
                    GoodsListBean subData = (GoodsListBean) mDatas.get(i);
                    isMy = subData.isIs_my_album();
                    String subDate = Utils.getDateToString(((GoodsListBean) subData).getTime_stamp(), "yyyy-MM/dd");
                    if (date.equals(subDate)) {
                        goodsForFormat.add(subData);
                    }
                }
                new WXShareUtils(mContext, shareType -> {
                    String dateFormat = date;
                    // Splitting on "-" leaves the "MM/dd" part at index 1, and that part becomes
                    // the title label.
                    String[] split = dateFormat.split("-");
                    String shareTitle = String.format("【%s上新】快来看看相册上新，可能有你喜欢的~", split[1]);
                    HomeShareData homeShareData = homePageHelper.getHomeShareData(shareType, albumInfoBean, shareTitle, goodsForFormat);
                    // The link anchor switches to the goods-list page, and the mini-program path
                    // carries the shop id and the tapped row's timestamp.
                    homeShareData.link = homeShareData.link.replaceAll("#shop_detail", "#goods_list");
                    homeShareData.path = String.format("pages/tag_goods_list/index?shop_id=%s&timestamp=%s&from=date&tab=%s",
                            mSelection.shopId, bean.getTime_stamp(), "all");
                    return homeShareData;
                }).clickWXItem();
                SaStatisticUpload.homePageClick("微信分享时间", isMy);
                break;
            case R.id.iv_one_key_tuan:
                homePageHelper.openZhongCaoMiniApp(mAdapter, bean, tempDatas);
                break;
            case R.id.rl_share_circle:
            case R.id.iv_batch_share_flag:
                // The same day is used as both startDate and endDate, so the batch page covers
                // only the tapped row's day. Own albums get the batch-share route and other albums
                // get batch forwarding; all mSelection filters are appended as they are.
                String fromId = Utils.getDateToString(bean.getTime_stamp(), "yyyy-MM-dd");
                String url;
                if (bean.isIs_my_album()) {
                    url = String.format("%sstatic/index.html?referrer_title=店铺主页&shop_id=%s#/album/batch_share?actionType=batchShare&", UrlConfig.getHostNative(), mSelection.shopId);
                } else {
                    url = String.format("%sstatic/index.html?link_type=batch_forwarding&shop_id=%s#/batch_forwarding/%s?fromPage=my_album&actionType=batchForward&",
                            UrlConfig.getHostNative(),
                            mSelection.shopId,
                            mSelection.shopId);
                }
                url += String.format("filterText=%s&startDate=%s&endDate=%s&fromId=%s&isShared=%s&tags=%s&groupId=%s",
                        mSelection.searchValue,
                        fromId,
                        fromId,
                        mSelection.fromId,
                        mSelection.shareType,
                        mSelection.tagIds,
                        mSelection.groupId);
                url = Utils.addParamForURL(url);
                Utils.openURLByNewWebview(mContext, url);
                // The bubble preference is set the first time only, and rows are redrawn then so
                // the bubble can hide.
                if (!PrefsUtils.loadPrefBoolean(mContext, "HOME_PAGE_SHOW_BATCH_BUBBLE", false)) {
                    PrefsUtils.savePrefBoolean(mContext, "HOME_PAGE_SHOW_BATCH_BUBBLE", true);
                    setAdapterNotifyDataSetChanged();
                }
                break;
            case R.id.rl_date:
                // Opens the H5 goods list filtered by the row's raw timestamp.
                String dateFlag = String.valueOf(bean.getTime_stamp());
                Utils.openURLByNewWebview(mContext, UrlConfig.getH5Url("goods_list", bean.getShop_id(), dateFlag, "", ""));
                break;
            case R.id.gouwuche:
            case R.id.iv_bottom_add_cart:
                SaStatisticUpload.addCart(1, "个人相册");
                goodsHelper.toastCartPopupWindow(bean);
                break;
        }
    }

    /**
     * Both branches behave the same; only the subtitle differs. Distribution goods show a notice
     * with characters 13 to 17 in red, so that string resource must be at least 17 characters
     * long. position is captured when the dialog opens and indexes the lists as they were at that
     * moment.
     */
    private void showConfirmDialog(GoodsListBean mBaseBean, final int position) {
        SpannableString subTitleSpan = new SpannableString(mContext.getResources().getString(R.string.distribute_notice_del));
        subTitleSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color._FF3333)), 13, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        if (mBaseBean.getDistributionConfig() != null) {
            new WgDialog.Builder(mContext)
                    .setSubTitleSpan(subTitleSpan)
                    .setLeftBtnText("取消").setLeftBtnTextColor(mContext.getResources().getColor(R.color._1E2028))
                    .setRightBtnText("删除").setRightBtnTextColor(mContext.getResources().getColor(R.color._FF3333))
                    .setRightBtnClickListener(((view, dialog) -> {
                        DeleteItemDataProvider.OnDelCallback delCallback = new DeleteItemDataProvider.OnDelCallback() {
                            @Override
                            public void onDelSuc() {
                                try {
                                    Shadow.getService(ICommonService.class).showGoodsOperateToast(3, "");
                                    // Removed from mDatas first; tempDatas is trimmed at the same
                                    // index, and any exception there is caught so a length
                                    // mismatch cannot stop the rest.
                                    mDatas.remove(position);
                                    try {
                                        tempDatas.remove(position);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    setEmptyView();
                                    setAdapterNotifyDataSetChanged();
                                    JSONObject itemJson = JsonUtils.getJSONObject();
                                    itemJson.put("type", "del_theme");
                                    // Serialised with Gson and saved under "js_theme_data" in the
                                    // same del_theme shape that changeItemData and
                                    // selectUpdateType read.
                                    JSONObject deleteJson = JsonUtils.getJSONObject(GsonFactory.getSingletonGson().toJson(mBaseBean));
                                    if (deleteJson.has("mExpandable")) {
                                        deleteJson.remove("mExpandable");
                                    }
                                    if (deleteJson.has("mSubItems")) {
                                        deleteJson.remove("mSubItems");
                                    }
                                    itemJson.put("goods", deleteJson);
                                    PrefsUtils.savePrefString(mContext, "js_theme_data", itemJson.toString());

                                    Shadow.getService(IDynamicService.class).postNotifyData(mBaseBean, "delete");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onDelErr(String msg) {
                                ToastUtils.showShort(msg);
                            }
                        };
                        goodsHelper.delGoods(mBaseBean.getGoods_id(), delCallback);
                    }))
                    .create()
                    .show();
        } else {
            new WgDialog.Builder(mContext)
                    .setSubTitle(mContext.getResources().getString(R.string.delete_goods_msg))
                    .setLeftBtnText("取消").setLeftBtnTextColor(mContext.getResources().getColor(R.color._1E2028))
                    .setRightBtnText("删除").setRightBtnTextColor(mContext.getResources().getColor(R.color._FF3333))
                    .setRightBtnClickListener(((view, dialog) -> {
                        DeleteItemDataProvider.OnDelCallback delCallback = new DeleteItemDataProvider.OnDelCallback() {
                            @Override
                            public void onDelSuc() {
                                try {
                                    // Same success path as the distribution branch above: remove
                                    // the row, redraw, save the del_theme payload and post a
                                    // "delete" notification.
                                    Shadow.getService(ICommonService.class).showGoodsOperateToast(3, "");
                                    mDatas.remove(position);
                                    try {
                                        tempDatas.remove(position);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    setEmptyView();
                                    setAdapterNotifyDataSetChanged();
                                    JSONObject itemJson = JsonUtils.getJSONObject();
                                    itemJson.put("type", "del_theme");
                                    JSONObject deleteJson = JsonUtils.getJSONObject(GsonFactory.getSingletonGson().toJson(mBaseBean));
                                    if (deleteJson.has("mExpandable")) {
                                        deleteJson.remove("mExpandable");
                                    }
                                    if (deleteJson.has("mSubItems")) {
                                        deleteJson.remove("mSubItems");
                                    }
                                    itemJson.put("goods", deleteJson);
                                    PrefsUtils.savePrefString(mContext, "js_theme_data", itemJson.toString());

                                    Shadow.getService(IDynamicService.class).postNotifyData(mBaseBean, "delete");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onDelErr(String msg) {
                                ToastUtils.showShort(msg);
                            }
                        };
                        goodsHelper.delGoods(mBaseBean.getGoods_id(), delCallback);
                    }))
                    .create()
                    .show();
        }
    }

    /**
     * Anchored to the share button with its end edge aligned. The y offset -(popupH + viewH) lifts
     * it above the button: a 40 px button and a 312 px popup give -352.
     */
    public void showBmPopupWindow(final View view, final int position, final GoodsListBean bean) {
        BMPopupWindow.OnCallback callback = new BMPopupWindow.OnCallback() {
            @Override
            public void toDistribution(GoodsListBean bean, TextView tv) {
                //批量操作和分销分享开关状态
                GoodsHelper.trackBmData(tv.getText().toString(), bean);

                // The label "查看我的" opens the source goods; any other label starts distribution.
                if (tv.getText().equals("查看我的")) {
                    seeSource(bean);
                } else {
                    // 已开启分销
                    if (bean.getDistributionConfig() != null && bean.getDistributionConfig().distributionType != null) {
                        // distributionType 1 is saved in place through homePageHelper. Every other
                        // case opens the H5 page, and callBackRefreshListPart runs when that page
                        // calls back.
                        if (bean.getDistributionConfig().distributionType == 1) { //A代
                            homePageHelper.saveByAgentDistribution(goodsHelper, mContext, mDatas, bean, position, homeAdapter);
                        } else {
                            DistributionDataHelper.jumpD2GDistributionH5Page(mContext, bean.getShop_id(), bean.getGoods_id(), () ->
                                    callBackRefreshListPart(bean, position));
                        }
                    } else {
                        DistributionDataHelper.jumpD2GDistributionH5Page(mContext, bean.getShop_id(), bean.getGoods_id(), () ->
                                callBackRefreshListPart(bean, position));
                    }
                }
            }

            @Override
            public void toShare(GoodsListBean bean, TextView tv) {
                //批量操作和分销分享开关状态
                GoodsHelper.trackBmData(tv.getText().toString(), bean);
                if (bean.getDistributionConfig() != null && bean.getDistributionConfig().distributionType != null) {
                    PrefsUtils.savePrefBoolean(mContext, Constants.APP_FIRST_SHARE_DISTRIBUTION_TAG, true);
                    setAdapterNotifyDataSetChanged();
                }
                bean.setReferrerTitle("定位弹窗");
                goodsHelper.onKeyShare(bean, false, mIsAttention);
            }
        };

        try {
            BMPopupWindow popupWindow = new BMPopupWindow(mContext, bean, callback);
            int popupWindowW = Utils.dp2px(mContext, 128);
            int popupWindowH = Utils.dp2px(mContext, 104);
            popupWindow.setWidth(popupWindowW);
            popupWindow.setHeight(popupWindowH);
            // With the node flag on, nothing is shown when the activity is finishing or destroyed.
            if (NodeConfig.crashFixCrashPopupWindowException()) {
                if (null == mContext || mContext.isFinishing() || mContext.isDestroyed()) {
                    return;
                }
                popupWindow.showAsDropDown(view, 0, -(popupWindowH + view.getHeight()), Gravity.END);
            } else {
                popupWindow.showAsDropDown(view, 0, -(popupWindowH + view.getHeight()), Gravity.END);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 批量管理回调，部分刷新
     */
    public void callBackRefreshListPart(GoodsListBean bean, int position) {
        try {
            // Reads the goods snapshot that the distribution page left under "js_theme_data". It
            // applies share time, agent mark, added flag and source ids only when the goods id
            // matches the tapped bean.
            String jsString = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_theme_data", "");
            RefreshGoodsBean refreshGoodsBean = GsonUtils.parseJSON(jsString, RefreshGoodsBean.class);
            if (refreshGoodsBean == null || TextUtils.isEmpty(refreshGoodsBean.getGoods_id())) {
                return;
            }
            String refreshGoodsId = refreshGoodsBean.getGoods_id();
            if (refreshGoodsId.equals(bean.getGoods_id())) {
                bean.setShare_time(refreshGoodsBean.getShare_time());
                bean.setOld_share_time(refreshGoodsBean.getShare_time());
                bean.setMyItemDistributionAgentMark(refreshGoodsBean.getMyItemDistributionAgentMark());
                bean.setIs_added(refreshGoodsBean.getIs_added());
                if (refreshGoodsBean.getFrom() != null) {
                    bean.getFrom().setMe_goods_id(refreshGoodsBean.getFrom().getMe_goods_id());
                    bean.getFrom().setMe_shop_id(refreshGoodsBean.getFrom().getMe_shop_id());
                }
                // notifyItemChanged receives the data position without the header offset; a
                // position out of range falls back to a full redraw.
                if (position >= 0 && position < mDatas.size()) {
                    homeAdapter.notifyItemChanged(position);
                } else {
                    setAdapterNotifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For own-album goods, parent album and item ids take priority. Otherwise the source link
     * opens, and a relative "/static/..." link gets the native host prefix, so "/static/x" becomes
     * host + "static/x" plus the common parameters. Other-album goods open the viewer's own copy,
     * and only when both of its ids are present.
     */
    public void seeSource(GoodsListBean mBaseHomeBean) {
        if (mBaseHomeBean.isIs_my_album()) {
            GoodsListBean.FromBean fromBean = mBaseHomeBean.getFrom();
            String parent_album_id = null;
            String parent_item_id = null;
            if (fromBean != null) {
                parent_album_id = mBaseHomeBean.getFrom().getParent_album_id();
                parent_item_id = mBaseHomeBean.getFrom().getParent_item_id();
            }
            if (!TextUtils.isEmpty(parent_album_id) && !TextUtils.isEmpty(parent_item_id)) {
                jumpToDetail(parent_album_id, parent_item_id, true, false);
            } else if (fromBean != null && !TextUtils.isEmpty(mBaseHomeBean.getFrom().getLink())) {
                String url = mBaseHomeBean.getFrom().getLink();
                if (url.startsWith("/static/")) {
                    url = url.replaceFirst("/", "");
                    url = UrlConfig.getHostNative() + url;
                    url = Utils.addParamForURL(url);
                }
                Utils.openURLByNewWebview(mContext, url);
            }
        } else {
            String shopId = mBaseHomeBean.getFrom().getMe_shop_id();
            String goodsId = mBaseHomeBean.getFrom().getMe_goods_id();
            if (!TextUtils.isEmpty(shopId) && !TextUtils.isEmpty(goodsId)) {
                jumpToDetail(shopId, goodsId, true, false);
            }
        }
    }

    public void jumpToDetail(final String shopId, final String goodsId, final boolean b1, final boolean b2) {
        Utils.openGoodsDetail(mContext, shopId, goodsId, null);
    }

    public void onDownLoad(GoodsListBean mBaseHomeBean) {
        if (null != goodsHelper) {
            goodsHelper.download(mBaseHomeBean);
        }
    }

    /**
     * Rows of type 6 open their href in a web view, rows of type 5 do nothing, and all other goods
     * rows open the detail page.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity object = mDatas.get(position);
        if (!(object instanceof GoodsListBean)) {
            return;
        }
        GoodsListBean bean = (GoodsListBean) object;
        if (bean.getItemType() == 6) {
            Utils.openURLByNewWebview(mContext, bean.getHref());
        } else {
            if (bean.getItemType() != 5) {
                handleStartGoodsDetail(bean);
            }
        }
    }

    /**
     * Long-pressing share marks the bean as a long-click share, and long-pressing the title copies
     * it. Returns true for every goods row, so the event is consumed even for other child views.
     */
    private boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        Object object = adapter.getData().get(position);
        if (null == object || !(object instanceof GoodsListBean)) {
            return false;
        }

        GoodsListBean bean = (GoodsListBean) object;
        switch (view.getId()) {
            case R.id.share_home_fragment:
            case R.id.ll_bottom_share:
                bean.setOnLongClickAndShareBtnText(true);
                bean.setReferrerTitle("定位弹窗");
                goodsHelper.onKeyShare(bean, true, mIsAttention);
                if (bean.isIs_my_album())
                    SaStatisticUpload.homePageClick("商品分享", true);
                break;
            case R.id.title_home_fragment:
                Utils.clipToBoard(mContext, bean.getTitle());
                break;
        }
        return true;
    }

    /**
     * The adapter calls back through this bridge: image taps go to onTapImageView, format changes
     * trigger a full redraw, and the top area is always reported as hidden.
     */
    private TopController initTopController() {
        return new TopController() {

            @Override
            public void onShowBigImage(int itemPosition, int imagePosition, View view) {
                onTapImageView(itemPosition, imagePosition, "", view);
            }

            @Override
            public boolean isShowTop() {
                return false;
            }

            @Override
            public void allNotifyFormatChanged() {
                setAdapterNotifyDataSetChanged();
            }

            @Override
            public void toDetail(GoodsListBean bean) {
                handleStartGoodsDetail(bean);
            }
        };
    }

    /**
     * Every full redraw goes through here. It does nothing before the adapter exists and uses the
     * adapter's guarded notify when crashFixVersion1 is on.
     */
    final void setAdapterNotifyDataSetChanged() {
        if (null == homeAdapter) {
            return;
        }
        if (NodeConfig.crashFixVersion1()) {
            homeAdapter.setNotifyDataSetChanged();
        } else {
            homeAdapter.notifyDataSetChanged();
        }
    }

    public void handleStartGoodsDetail(GoodsListBean bean) {
        Utils.openGoodsDetail(mContext, bean.getShop_id(), bean.getGoods_id(), bean);
    }

    /**
     * getSpecialSizeInGoods writes into hintPosition[0] the offset of this row's first image
     * within the returned list, capped at 800, so the preview opens at that offset plus
     * imagePosition. The switch selects whether the transition starts from the first grid image or
     * from the tapped view.
     */
    public void onTapImageView(final int itemPosition, int imagePosition, String imageUrl, View view) {
        int[] hintPosition = new int[]{0};
        List<GoodsListBean> goodsList = BaseMyAlbumFragment.getSpecialSizeInGoods(hintPosition, mDatas, 800, itemPosition,
                true);
        if (NodeConfig.isSwitchOpen("switch_selecttag_v1_publish_img_android_v2")) {
            goodsHelper.showBigImage(goodsList, PreviewImageModel.newModel(hintPosition[0] + imagePosition, getFirstImageViewFromNineGridLayout(view), location_recycler_view));
        } else {
            goodsHelper.showBigImage(goodsList, PreviewImageModel.newModel(hintPosition[0] + imagePosition, view, location_recycler_view));
        }
    }

    /**
     * Falls back to the tapped view when it has no nine-grid or the grid is empty.
     */
    private View getFirstImageViewFromNineGridLayout(View view) {
        ViewGroup nineGrid = view.findViewById(R.id.icon_home_fragment);
        if (nineGrid != null && nineGrid.getChildCount() != 0){
            return nineGrid.getChildAt(0);
        }
        return view;
    }

    /**
     * Pull-to-refresh sends type 0x00 with the first timestamp. Footer load-more sends type 0x01
     * with the last timestamp and does not pass through the mLoadMoreEnable gate.
     */
    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                requestData(albumId, itemId, 0x01);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestData(albumId, itemId, 0x00);
            }
        });
    }

    private void requestData(String shopId, String itemId, int type) {
        // Zero means no timestamp yet and is sent as an empty string.
        long timestamp = type == 0 ? mItemsFirstTimestamp : mItemsLastTimestamp;
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi()
                        .getAlbumPersonalImmersiveShare(shopId, itemId, type,
                                (timestamp != 0 ? "" + timestamp : "")),
                new HttpObserver<JSONObject>("/album/personal/immersiveShare") {
                    @Override
                    protected void onSuccess(JSONObject response) {
                        if (response == null) {
                            setEmptyView();
                            return;
                        }
                        // A null response, an unparsable result or an empty item list all end in
                        // setEmptyView. For type 1, mIsLoadAllData is set before the emptiness
                        // check, so an empty older page marks the list as fully loaded.
                        AlbumInfoBean bean = JSON.parseObject(response.toString(), AlbumInfoBean.class);
                        if (bean == null || bean.getResult() == null) {
                            setEmptyView();
                            return;
                        }
                        List<GoodsListBean> items = bean.getResult().getItems();
                        if (type == 1) {
                            mIsLoadAllData = items == null || items.size() == 0;
                        }
                        if (items == null || items.size() == 0) {
                            setEmptyView();
                            return;
                        }
                        filterData(bean, bean.getResult(), items, type);
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        setEmptyView();
                    }
                });
    }

    /**
     * Always stops both refresh indicators, shows the empty view only when no rows exist, then
     * updates the spinner and footer.
     */
    final void setEmptyView() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (mDatas.size() == 0) {
            empty_rl.setVisibility(View.VISIBLE);
        } else {
            empty_rl.setVisibility(View.GONE);
        }
        setRefreshLayoutStatus();
    }

    /**
     * The first page is detected by mDatas being empty, not by type. It records both edge
     * timestamps, resets tempDatas and replaces the rows through getData. A later page moves only
     * the edge timestamp for its direction and merges through loadMore. setEmptyView and the
     * one-time scroll to the target follow in both cases.
     */
    private void filterData(AlbumInfoBean albumInfoBean, AlbumInfoBean.ResultBean filterBean, List<GoodsListBean> newData, int type) {
        AlbumInfoBean.ResultBean.PaginationBean pagination = filterBean.getPagination();
        mIsAttention = mIsAttention || filterBean.getTargetAlbum().isIsFollowed();
        this.albumInfoBean = albumInfoBean;
        try {
            if (mDatas.size() <= 0) {
                mItemsFirstTimestamp = newData.get(0).getTime_stamp();
                mItemsLastTimestamp = newData.get(newData.size() - 1).getTime_stamp();
                tempDatas.clear();
                tempDatas.addAll(newData);
                boolean setLoadAll = false;
                if (!pagination.isIsLoadMore()) {
                    setLoadAll = true;
                }
                List<MultiItemEntity> data = homePageHelper.setSubData(newData);
                // With fewer than 32 items and more on the server, the check waits for the next
                // layout. If the rows do not fill the list, one more page loads; otherwise the
                // spinner hides.
                if (newData.size() < 32 && !setLoadAll) {

                    location_recycler_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            location_recycler_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (homePageHelper.checkNotFull(location_recycler_view, homeAdapter)) {
                                loadMore();
                            } else {
                                hideLoading();
                            }
                        }
                    });
                }
                getData(data, filterBean.getTargetAlbum().isIsMy());
            } else {
                if (type == 0x00) {
                    mItemsFirstTimestamp = newData.get(0).getTime_stamp();
                } else {
                    mItemsLastTimestamp = newData.get(newData.size() - 1).getTime_stamp();
                }
                loadMore(homePageHelper.setSubData(newData), type);
                mLoadMoreEnable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }

        setEmptyView();

        scrollItemAndFlash();
    }

    /**
     * The flag is set before the search, so a target missing from the first loaded data is not
     * searched for again on later pages during this show.
     */
    private void scrollItemAndFlash() {
        if(locationIsRun){
            return;
        }
        locationIsRun = true;
        int locationPosition  = findPosition();
        if(locationPosition < 0){
            return;
        }
        if (mDatas.get(locationPosition) instanceof GoodsListBean){
            homeAdapter.setGoodsLocationGoodsId(((GoodsListBean) mDatas.get(locationPosition)).getGoods_id());
        }
        scrollToLocationItem(locationPosition);

    }

    /**
     * Places the row's top at half the sheet height minus 100 dp: a 1680 px sheet at density 3
     * gives 840 − 300 = 540 px. The tint is posted so the lookup runs after the current message;
     * if the row has not been laid out by then, nothing is tinted.
     */
    private void scrollToLocationItem(final int position){
        LinearLayoutManager layoutManager = (LinearLayoutManager) location_recycler_view.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        layoutManager.scrollToPositionWithOffset(position, dialogHeight/2 - DeviceManager.dip2px(mContext, 100));
        handler.post(() -> {
            View view = layoutManager.findViewByPosition(position);
            if(view != null){
                view.setBackgroundResource(R.color._F2F3F5);
            }
        });
    }


    /**
     * Swaps in the flash drawable and plays it once; the reference is kept so dismiss can stop it.
     */
    private void itemFlashAmin(View view){
        if(view == null){
            return;
        }
        Drawable backgroundDrawable = mContext.getResources().getDrawable(R.drawable.anim_bg_flash);
        view.setBackground(backgroundDrawable);

        animFlash = (AnimationDrawable) view.getBackground();
        animFlash.setOneShot(true);
        animFlash.start();

    }

    /**
     * Returns the first row whose own goods id, or either nested goods id, equals itemId, or -1
     * when there is none.
     */
    private int findPosition(){
        List<MultiItemEntity> datas = mDatas;
        if(datas == null || datas.isEmpty()){
            return -1;
        }
        int position = -1;
        for (int i = 0; i < mDatas.size(); i++) {
            MultiItemEntity multiEntity = mDatas.get(i);
            if(multiEntity == null || !(multiEntity instanceof GoodsListBean)){
                continue;
            }
            GoodsListBean base_home_entity =  (GoodsListBean)mDatas.get(i);
            if(base_home_entity.getGoods_id().equals(itemId)){
                position = i;
                break;
            }else {
                if(base_home_entity.getGoodsListBean1() != null
                        && base_home_entity.getGoodsListBean1().getGoods_id().equals(itemId)){
                    position = i;
                    break;
                }else if(base_home_entity.getGoodsListBean2() != null
                        && base_home_entity.getGoodsListBean2().getGoods_id().equals(itemId)){
                    position = i;
                    break;
                }
            }
        }
        return position;

    }

    /**
     * Names longer than ten characters are cut: a 12-character name shows its first 10 followed by
     * "...". An empty name or icon leaves the layout's default.
     */
    private void updateHead(String icon, String name) {
        if (!TextUtils.isEmpty(name)) {
            if(name.length() > 10){
                name = name.substring(0,10) + "...";
            }
            location_head_name.setText(name);
        }
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader.getInstance().displayCircleImage(DragonApplication.getInstance(), icon, location_head_iv);
        }
    }

    /**
     * Hides the spinner, then adds the end footer when everything is loaded and removes all
     * footers otherwise.
     */
    private void setRefreshLayoutStatus() {
        try {
            hideLoading();
            if (mIsLoadAllData) {
                addFooterView();
            } else {
                if (null != homeAdapter) {
                    homeAdapter.removeAllFooterView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showLoading() {
        if (null != loading) {
            loading.setVisibility(View.VISIBLE);
            loading.playAnimation();
        }
    }

    private void hideLoading() {
        if (null != loading) {
            loading.setVisibility(View.GONE);
            loading.cancelAnimation();
        }
    }

    private void addFooterView() {
        // At most one footer, and only when rows exist. The decor view is passed only for layout
        // params; the footer is not attached to it.
        if (null != homeAdapter && homeAdapter.getFooterLayoutCount() == 0) {
            if (mDatas.size() != 0) {
                View footerView = LayoutInflater.from(mContext).inflate(R.layout.home_page_footer, (ViewGroup) mContext.getWindow().getDecorView(), false);
                if (NodeConfig.crashFixVersion1()) {
                    try {
                        homeAdapter.addFooterView(footerView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    homeAdapter.addFooterView(footerView);
                }
            }
        }
    }


    //上拉加载更多
    public void loadMore() {
        // Scroll and fill-screen triggers both enter here; repeated calls are dropped until
        // filterData merges a non-empty page and re-opens the gate.
        if (null != mDatas && mLoadMoreEnable) {
            mLoadMoreEnable = false;
            requestData(albumId, itemId, 0x01);
        }
    }

    /**
     * If the current last row has item type 5, it becomes the seed that setLoadMoreSingImages
     * combines with the incoming items. Otherwise the first new item is taken from the iterator as
     * the seed and marked type 5 when isSingleItem says so. Refreshes are merged at the top and
     * older pages at the bottom, without repeats, into both lists.
     */
    public void loadMore(List<MultiItemEntity> data, int type) {
        if (data.size() > 0) {
            GoodsListBean singleBean = null;
            if (((GoodsListBean) mDatas.get(mDatas.size() - 1)).getItemType() == 5) {
                singleBean = (GoodsListBean) mDatas.get(mDatas.size() - 1);
            }
            ListIterator<MultiItemEntity> listIterator = data.listIterator();
            if (singleBean == null) {
                singleBean = (GoodsListBean) listIterator.next();
                if (GoodsListDataHelper.isSingleItem(singleBean)) {
                    singleBean.setItemType(5);
                }
            }
            mDataHelper.setLoadMoreSingImages(singleBean, listIterator);

            if (type == 0x00) {
                mDataHelper.addTopWithoutRepeat(mDatas, data);
                mDataHelper.addTopWithoutRepeat(tempDatas, data);
            } else {
                mDataHelper.addWithoutRepeat(mDatas, data);
                mDataHelper.addWithoutRepeat(tempDatas, data);
            }
            setAdapterNotifyDataSetChanged();
        }
    }

    /**
     * Replaces the rows in place so the shared list object is kept. Single items are combined
     * before the adapter sees them, and the hide-price rules depend on whether the album is the
     * viewer's own.
     */
    public void getData(List<MultiItemEntity> multiItems, boolean isMy) {
        mDatas.clear();
        mDataHelper.combineSingleData(multiItems);
        mDatas.addAll(multiItems);
        GoodsHidePriceBean goodsHidePriceBean = GoodsDataUtils.getGoodsHidePriceBean(isMy);
        homeAdapter.setGoodsHidePriceBean(goodsHidePriceBean);
        homeAdapter.setSearchValue(mSelection);
        homeAdapter.setNewData(mDatas);
        setAdapterNotifyDataSetChanged();
    }


    /**
     * Maps the option string to an action. "opt_del_goods" and "opt_edit_goods" both go to
     * changeItemData, which chooses delete or update from the "type" inside the payload, so a
     * delete payload must carry "del_theme". An unknown option does nothing.
     */
    private void changeGoodsForUpdate(GoodsListBeanOptData optData) {
        String option = optData.getOption();
        int type = -1;
        switch (option) {
            case "opt_del_goods"://删除作品
                type = 0;
                break;
            case "opt_edit_goods": //作品状态变化
                type = 1;
                break;
            case "opt_del_source":
                type = 2;
                break;
            case "opt_edit_goods_by_type":
                type = 3;
                break;
        }
        switch (type) {
            case 0:
                changeItemData(optData.getItemData());
                break;
            case 1:
                changeItemData(optData.getItemData());
                break;
            case 2:
                refreshSourceList(optData.getBean());
                break;
            case 3:
                updateItemDataByType(optData.getItemData(), optData.getType());
                break;
        }
    }

    private void updateItemDataByType(String itemData, String actionType) {
        // Parses the goods and lets mDataHelper apply the named action; nothing is redrawn here,
        // and failures are only logged.
        if (!TextUtils.isEmpty(itemData)) {
            try {
                JSONObject itemJson = JsonUtils.getJSONObject(itemData);
                GoodsListBean bean = GsonUtils.parseJSON(itemJson.toString(), GoodsListBean.class);
                mDataHelper.updateItemByType(bean, actionType);
            } catch (Exception e) {
                e.printStackTrace();
                NLog.e(HomePageFragment.class.getSimpleName(), "Exception:" + e.getMessage());
            }
        }
    }

    //刷新单个数据
    private void changeItemData(final String itemData) {
        // Parsing and list edits run on a pool thread, serialised by a lock on
        // HomePageFragment.class; redraws are posted back to the list view's thread in
        // selectUpdateType.
        ThreadPoolManager.newInstance().addExecuteTask(() -> {
            synchronized (HomePageFragment.class) {
                if (!TextUtils.isEmpty(itemData)) {
                    try {
                        JSONObject itemJson = JsonUtils.getJSONObject(itemData);
                        if ("del_theme".equals(itemJson.optString("type"))) {
                            if (itemJson.has("goods")) {
                                selectUpdateType("del_theme", itemJson.getJSONObject("goods").toString());
                            }
                        } else {
                            NLog.e("changeItem", "itemData:");
                            selectUpdateType("updateData", itemData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        NLog.e(HomePageFragment.class.getSimpleName(), "Exception:" + e.getMessage());
                    }
                }
            }
        });
    }

    private void selectUpdateType(String option, String goodsInfo) {
        //准备数据
        JSONObject goodsJsonData = JsonUtils.getJSONObject(goodsInfo);
        if (goodsJsonData.has("mExpandable")) {
            goodsJsonData.remove("mExpandable");
        }
        if (goodsJsonData.has("mSubItems")) {
            goodsJsonData.remove("mSubItems");
        }
        GoodsListBean jsBean = GsonUtils.parseJSON(goodsJsonData.toString(), GoodsListBean.class);
        if (GoodsListDataHelper.isSingleItem(jsBean)) {
            jsBean.setItemType(5);
        }
        jsBean.setRemarkBeans(goodsHelper.organizedRemarkData(jsBean));
        //修改数据
        boolean isModify = TextUtils.equals("updateData", option);
        // "updateData" replaces the matching row; any other option deletes it. Both paths redraw
        // only after mDataHelper reports success.
        if (isModify) {
            NLog.e("changeItem", "isModify:" + isModify);
            mDataHelper.updateItem(jsBean, goodsInfo, () -> {
                NLog.e("changeItem", "onUpdateSuccess");
                if (location_recycler_view != null) {
                    location_recycler_view.post(() -> {
                        NLog.e("changeItem", "post");
                        setAdapterNotifyDataSetChanged();
                    });
                }
            });
        } else {
            mDataHelper.deleteItem(jsBean, () -> {
                if (location_recycler_view != null) {
                    location_recycler_view.post(() -> setAdapterNotifyDataSetChanged());
                }
            });
        }
    }


    /**
     * Finds the first top-level row with the same goods id, copies its marketing activity,
     * source-list visibility and timestamp onto the incoming bean, and swaps the bean in. Goods
     * nested inside combined rows are not searched, and nothing happens when no row matches.
     */
    public void refreshSourceList(GoodsListBean goodsListBean) {
        try {
            int needRefreshIndex = -1;
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i) instanceof GoodsListBean) {
                    GoodsListBean bean = (GoodsListBean) mDatas.get(i);
                    if (goodsListBean.getGoods_id().equals(bean.getGoods_id())) {
                        needRefreshIndex = i;
                        goodsListBean.setNewMarketingActivity(bean.getNewMarketingActivity());
                        goodsListBean.isShowSourceList = bean.isShowSourceList;
                        goodsListBean.setTime_stamp(bean.getTime_stamp());
                        break;
                    }
                }
            }
            if (needRefreshIndex == -1) {
                return;
            }
            this.mDatas.set(needRefreshIndex, goodsListBean);
            setAdapterNotifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
