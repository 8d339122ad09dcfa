/*
 * Shows one goods item: its title, images, video or link preview, remarks, share times and owner
 * actions, plus an error view when the item cannot be loaded. Data enters either as a serialized
 * GoodsListBean in the launching intent or as album and item ids that loadData fetches. Either way
 * it ends in mGoodsListBean, and updateUi renders it through bindDataToView, initEvent and
 * updateDistributionView. Later changes arrive through update messages, the shared "js_theme_data"
 * preference read in onResume, and a notification topic that toggles the cart entrance. Actions go
 * through GoodsHelper and results are broadcast with RxBus so other screens can stay consistent.
 */
package com.draterex.dragon.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.framework.log.NLog;
import com.app.framework.notification.NotificationCenter;
import com.app.framework.notification.TopicSubscriber;
import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.efs.sdk.launch.LaunchManager;
import com.hjq.gson.factory.GsonFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.BaseMyAlbumFragment;
import com.draterex.base.http.JsonLoader;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.MessageObservale.listener.OnUpdateListenerImpl;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.adapter.DistributionDataHelper;
import com.draterex.dragon.bean.GoodsDetailBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.RemarkBean;
import com.draterex.dragon.common.CartEnterControllCallback;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.goods_config.DistributionRoleData;
import com.draterex.dragon.goods_config.GoodsDataUtils;
import com.draterex.dragon.goods_config.GoodsHidePriceBean;
import com.draterex.dragon.helper.GoodsHelper;
import com.draterex.dragon.helper.GoodsListBeanOptData;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.toast.CustomToastManager;
import com.draterex.dragon.userProvider.BaseResponseCallback;
import com.draterex.dragon.userProvider.DeleteItemDataProvider;
import com.draterex.dragon.userProvider.GetGoodsDetailProvider;
import com.draterex.dragon.userProvider.IsShowCartProvider;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.video.JzvdStdShowWifiFullscreen;
import com.draterex.dragon.widget.ConfirmDialog;
import com.draterex.dragon.widget.DynamicItemContainer;
import com.draterex.dragon.widget.ExpandableTextView;
import com.draterex.dragon.widget.GoodsPropertyView;
import com.draterex.dragon.widget.ShareDistributionDialog;
import com.draterex.imageloader.ImageLoader;
import com.umeng.pagesdk.PageManger;
import com.elronor.shadow.Shadow;
import com.elronor.wganalytics.UploadDataManager;
import com.elronor.wganalytics.UploadParams;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.model.PreviewImageModel;
import com.elronor.wgwidget.WgDialog;
import com.yalantis.ucrop.rxbus2.RxBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * description：商品详情
 */
public class GoodsDetailActivity extends BaseTitleActivity implements CartEnterControllCallback {
    /**
     * Display modes returned by bindDataToView and handleGoods and passed to switchMode.
     * ERR_DATA_NULL (-1) marks a missing bean, and updateUi does not hide the loading view for it.
     */
    private static final int LINK_MODE = 4;
    public static final int SINGLE_IMAGE_MODE = 0;
    public static final int MULTI_IMAGE_MODE = 1;
    public static final int VIDEO_MODE = 2;
    public static final int PRUE_TEXT = 3;
    private static final int ERR_DATA_NULL = -1;

    /**
     * Created in onContentCreate before any view is bound. Every edit, share, delete and preview
     * action goes through it, and its callback drives the progress dialog and cart-icon sync.
     */
    GoodsHelper mHelper;
    private View mContainer;
    private View mFlContent;
    private ImageView mSingleImage;
    private DynamicItemContainer mNineImage;
    /**
     * Read from the "act_is_attention" extra and passed to each one-key share call.
     */
    boolean mIsAttention;
    //商品信息
    GoodsListBean mGoodsListBean;
    private TextView mDetailName;
    private TextView mDetailTime;
    private TextView mDetailDownload;
    private TextView mDetailDel;
    private TextView mDetailUndercarriage;
    TextView mDetailTop;
    private TextView mDetailEdit;
    private Button mOnKeyShare;
    private GoodsPropertyView mGoodsPropertyView;
    /**
     * Set once the circular avatar has been requested, so later re-renders never load the user
     * icon again for this activity instance.
     */
    private boolean isUserIcon;
    private ImageView mUserIcon;
    private TextView mShareTime;
    private boolean mIsFromFans;
    private ExpandableTextView mTitle;
    private TextView mSourceLabel;
    private View mLlSource;
    private WgDialog mUndercarriageDialog;
    private WgDialog mMaterialDialog;
    private ShareDistributionDialog mShareDistributionDialog;
    private SmartRefreshLayout mGoodsDetail;
    private View mDeletedView;
    private TextView mErrMsg;
    private View mDecorateView;
    private ImageView mErrUserIcon;
    private TextView mErrUserName;
    private View mErrBtn;
    private View mLinkContainer;
    private TextView mLinkDesc;
    private ImageView mIvLink;

    /**
     * Stays true until the first bean has been bound, whether from the intent or from a network
     * load. While it is true, onResume skips the pending "js_theme_data" update.
     */
    private boolean IS_INIT = true;
    private View mIvLock;
    private View mBtnAddCart;
    private View redDot;
    private View mCartEntery;
    private View mRefreshBtn;
    /**
     * Guards the "VIEW" analytics upload so it happens once per activity instance. Either initData
     * or the first successful loadData clears it, whichever binds data first; onNewIntent
     * therefore never uploads again.
     */
    private volatile boolean mIsFirstLoad = true;   //首次加载 负责upload VIEW 回调

    /**
     * Receives the "CONTROLL_CART_ENTRANCE" topic. It is subscribed in initSubcriber and
     * unsubscribed in onDestroy, and it forwards the flag to showCartEntranceNative.
     */
    private TopicSubscriber<Boolean> mShowCartSubscriber = new TopicSubscriber<Boolean>() {
        @Override
        public void onEvent(String topic, Boolean ret) {
            showCartEntranceNative(ret);
        }
    };

    /**
     * Recomputed on every updateUi from whether the item belongs to the user's own album, then
     * handed to mGoodsPropertyView before the remarks are set.
     */
    private GoodsHidePriceBean mGoodsHidePriceBean;


    /**
     * Packs the bean and both flags into the extras that initData reads. Callers that only have
     * ids must use the "ACT_ALBUM_ID" and "ACT_ITEM_ID" extras instead, which makes initData fetch
     * the item.
     */
    public static void startGoodsDetail(Context context, GoodsListBean goodsListBean, boolean isAttention, boolean isFromFans) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goodsListBean", goodsListBean);
        intent.putExtra("act_is_attention", isAttention);
        intent.putExtra("condition_is_from_fans", isFromFans);
        // Android refuses to start an activity from a non-Activity context unless
        // FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            //非Activity上下文启动需要加 NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Ids of the item on screen. The pull-to-refresh listener and the post-distribution reload
     * pass them to loadData, so they must be set by initData before any refresh can happen.
     */
    String mGoodsId;
    String mShopId;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page-trace begin and end calls bracket super.onCreate so the recorded time covers
        // only the base-class creation work.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    /**
     * Builds the helper first, then views, then data, because initData may call updateUi at once
     * and that needs both the bound views and mHelper.
     */
    @Override
    protected void onContentCreate(Bundle savedInstanceState, View contentView) {
        setTitleText("详情");
        // start and end show and hide the progress dialog around helper work. When the half-window
        // closes, the cart icon state is re-queried from the server.
        mHelper = new GoodsHelper(this, new JavascriptHandler.CallBack() {
            @Override
            public void playVideo(String video, String imgSrc) {
                JzvdStdShowWifiFullscreen.startFullscreenDirectly(GoodsDetailActivity.this, video, imgSrc);
            }

            @Override
            public void start() {
                super.start();
                showProgressDialog();
            }

            @Override
            public void end() {
                super.end();
                hideProgressDialog();
            }

            @Override
            public void onHalfWindowDismiss() {
                super.onHalfWindowDismiss();
                syncCartIconStatus();
            }
        });
        enableBack(true);
        initView(contentView);
        initData(getIntent());
        initSubcriber();
        // Handles pushed updates for the item. The user's own album items are patched from the
        // message directly; any other item goes through checkReload, which copies only selected
        // fields.
        registerUpdateMessage(new OnUpdateListenerImpl(){
            @Override
            public void onUpdateSyncShareTime(String message) {
                if (!TextUtils.isEmpty(message)) {
                    // The own-album branch copies just the two share times. A message for a
                    // different goods id is ignored, and a parse failure is only printed.
                    if(mGoodsListBean.isIs_my_album()){
                        //我的分店直接更新
                        try {
                            GoodsListBean data = GsonUtils.parseJSON(message, GoodsListBean.class);
                            if(TextUtils.equals(mGoodsListBean.getGoods_id(),data.getGoods_id())){
                                mGoodsListBean.setShare_time(data.getShare_time());
                                mGoodsListBean.setOld_share_time(data.getOld_share_time());
                                updateUi();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                         }
                    }else{
                        checkReload(message);
                    }
                }
            }

            @Override
            public void onUpdateGoodsData(String message) {
                if (!TextUtils.isEmpty(message)) {
                    if(mGoodsListBean.isIs_my_album()){
                        //我的分店直接更新
                        try {
                            GoodsListBean data = GsonUtils.parseJSON(message, GoodsListBean.class);
                            if(TextUtils.equals(mGoodsListBean.getGoods_id(),data.getGoods_id())){
                                // Unlike the share-time message, a full goods update replaces the
                                // whole bean, as long as the goods id matches the item on screen.
                                mGoodsListBean = data;
                                updateUi();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        checkReload(message);
                    }
                }
            }
        });
    }

    /**
     * A new launch intent for a running instance re-runs initData, so the screen switches to the
     * new item. No second VIEW upload is sent because mIsFirstLoad is already false.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent);
    }


    /**
     * Must be paired with the unsubscribe in onDestroy so the topic never calls back into a
     * destroyed activity.
     */
    private void initSubcriber() {
        NotificationCenter.defaultCenter().subscriber("CONTROLL_CART_ENTRANCE", mShowCartSubscriber);
    }

    /**
     * Called from updateUi on every render. Each setOnClickListener replaces the previous
     * listener, so repeated renders do not stack handlers, and each handler reads the current
     * mGoodsListBean when it fires.
     */
    private void initEvent() {
        mDetailDel.setOnClickListener(view -> {
            showConfirm();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mDetailUndercarriage.setOnClickListener(view -> {
            showUndercarriageConfirm();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mCartEntery.setOnClickListener(view -> {
            //点击按钮去购物车
            SaStatisticUpload.addCart(2,"商品详情页");
            Utils.openURLByNewWebview(this, Utils.addParamForURL(UrlConfig.getHostNative() + "static/index.html#/order/my_shopping_cart"));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mDetailEdit.setOnClickListener(view -> {
            // The role is computed from whether a distribution config exists, ownership and the
            // agent mark. Role type 3 edits the agent distribution data in the H5 page; every
            // other role uses the regular goods editor.
            if(DistributionRoleData.getDistributionRoleStatus(mGoodsListBean.getDistributionConfig()!=null,
                    mGoodsListBean.isIs_my_album(),mGoodsListBean.isDistributionAgentMark())
                    ==DistributionRoleData.ROLE_TYPE_3){
                //修改代理数据
                DistributionDataHelper.jumpD2GDistributionH5Page(this,
                        mGoodsListBean.getShop_id(),
                        mGoodsListBean.getGoods_id());
            }else{
                mHelper.editGoods(mGoodsListBean);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mDetailTop.setOnClickListener(view -> {
            // The current top flag is sent as a string. The callback flips the local flag only
            // after the server confirms, so the label never changes on failure.
            mHelper.setTop(mGoodsListBean, String.valueOf(mGoodsListBean.getIsTop()), new BaseResponseCallback() {
                @Override
                public void onSuccess(String message) {
                    if (!TextUtils.isEmpty(message)) {
                        // A non-empty response is parsed as the new timestamp. The time-list link
                        // built in ChangeTimeListener uses this value.
                        mGoodsListBean.setTime_stamp(Long.valueOf(message));
                    }
                    // Toggles between 0 and 1: isTop 1 gives |1-1| = 0 (untopped), and isTop 0
                    // gives |0-1| = 1 (topped).
                    int isTop = Math.abs(mGoodsListBean.getIsTop() - 1);
                    mGoodsListBean.setIsTop(isTop);
                    if (isTop == 1) {
                        mDetailTop.setText("取顶");
                        ToastUtils.showShort("置顶成功");
                    } else if (isTop == 0) {
                        mDetailTop.setText("置顶");
                        ToastUtils.showShort("取顶成功");
                    }
                    // Broadcasts the changed bean with option "opt_set_top" so list screens can
                    // update their copy without reloading.
                    GoodsListBeanOptData optData = new GoodsListBeanOptData();
                    optData.setBean(mGoodsListBean);
                    optData.setOption("opt_set_top");
                    RxBus.getDefault().post(optData);
                }

                @Override
                public void onFailed(int code, String message) {
                    ToastUtils.showShort(message);
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mDetailDownload.setOnClickListener(view -> {
            mHelper.download(mGoodsListBean);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Branches on the button label set by updateDistributionView. The share-and-help-sell
        // label opens the distribution dialog, and any other label shares directly, so the two
        // label strings must stay identical.
        mOnKeyShare.setOnClickListener(view -> {
            if("分享帮卖".equals(mOnKeyShare.getText())){
                // The dialog is built once and reused. Its callbacks read the activity field
                // mGoodsListBean when they run, not when the dialog was built.
                if (mShareDistributionDialog==null) {
                    mShareDistributionDialog = new ShareDistributionDialog(this, mGoodsListBean, new ShareDistributionDialog.OnCallback() {
                        @Override
                        public void toDistribution(GoodsListBean bean,TextView v) {
                            //跳转帮卖
                            if(v.getText().equals("查看我的")){
                                // Once the user already sells this item as an agent, the dialog
                                // row reads "view mine" and opens the user's own copy instead of
                                // the distribution page.
                                seeSource(mGoodsListBean);
                            }else {
                                saStatisticBM(mGoodsListBean);
                                // Records the help-sell analytics event, then opens the
                                // distribution page. When that page closes, the item is reloaded
                                // so the agent mark and share status reflect any change.
                                DistributionDataHelper.jumpD2GDistributionH5Page(GoodsDetailActivity.this,
                                        mGoodsListBean.getShop_id(),
                                        mGoodsListBean.getGoods_id(), new DistributionDataHelper.DistributionH5PageDialogCallback() {
                                            @Override
                                            public void onDismiss() {
                                                loadData(mShopId,mGoodsId);
                                            }
                                        });
                            }
                        }

                        @Override
                        public void toShare(GoodsListBean bean) {
                            mHelper.onKeyShare(mGoodsListBean, false, mIsAttention);
                        }

                        @Override
                        public void setDistributionTitle(GoodsListBean bean, TextView v1, TextView v2, ImageView arrIcon) {
                            // Fills the dialog row only when a distribution type is known. Type 1
                            // shows the commission wording and any other value shows the mark-up
                            // wording. An existing agent mark overrides both texts and hides the
                            // arrow.
                            if(mGoodsListBean.getDistributionConfig() != null && mGoodsListBean.getDistributionConfig().distributionType != null){
                                arrIcon.setVisibility(View.VISIBLE);
                                v1.setText("我要帮卖");
                                //1，赚佣金 2，加价卖
                                if(mGoodsListBean.getDistributionConfig().distributionType == 1){
                                    v2.setText("按商家的价格卖，你可以赚佣金");
                                }else{
                                    v2.setText("你自己可加价，加多少赚多少");
                                }
                                if(mGoodsListBean.isMyItemDistributionAgentMark()){
                                    v1.setText("查看我的");
                                    v2.setText("已帮卖成功");
                                    arrIcon.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
                mShareDistributionDialog.show();
            }else{
                mHelper.onKeyShare(mGoodsListBean, false, mIsAttention);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // A long press calls the same share helper with the second argument set to true. Returning
        // true consumes the event, so no click follows.
        mOnKeyShare.setOnLongClickListener(view -> {
            mHelper.onKeyShare(mGoodsListBean, true, mIsAttention);
            return true;
        });
        // Copies the title to the clipboard on long press; an empty title copies nothing but still
        // consumes the press.
        mTitle.setOnLongClickListener(view -> {
            if (!TextUtils.isEmpty(mGoodsListBean.getTitle())) {
                Utils.clipToBoard(GoodsDetailActivity.this, mGoodsListBean.getTitle());
            }
            return true;
        });
        mLlSource.setOnClickListener(view -> {
            //跳转
            seeSource(mGoodsListBean);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });


        /**
         * 刷新详情
         */
        mRefreshBtn.setOnClickListener(view -> {
            // Asks the server to refresh this goods id. Only a toast reports the outcome; the
            // screen itself is not reloaded here.
            mHelper.refreshGoods(mGoodsListBean.getGoods_id(), new BaseResponseCallback() {
                @Override
                public void onSuccess(String message) {
                    ToastUtils.showShort("刷新成功");
                }

                @Override
                public void onFailed(int code, String message) {
                    ToastUtils.showShort(message);
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // On another user's item the avatar opens the action sheet. On the user's own item it
        // opens that album's home page. A null bean does nothing beyond click tracking.
        mUserIcon.setOnClickListener(view -> {
            if (mGoodsListBean != null && !mGoodsListBean.isIs_my_album()) {
                showGoodsDetailMenu();
            } else if (mGoodsListBean != null && mGoodsListBean.isIs_my_album()) {
                Intent intent = new Intent();
                intent.setClass((Activity) mContext, HomeActivity.class);
                intent.putExtra("ACT_ALBUM_ID", mGoodsListBean.getShop_id());
                startActivity(intent);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mDetailName.setOnClickListener(view -> {
            if (mGoodsListBean != null) {
                Intent intent = new Intent();
                intent.setClass((Activity) mContext, HomeActivity.class);
                intent.putExtra("ACT_ALBUM_ID", mGoodsListBean.getShop_id());
                startActivity(intent);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Turns the distribution config into labels for the help-sell analytics event. With no config,
     * the type, order and price labels all stay empty strings; a non-null commodity campaign adds
     * the group-buy label.
     */
    final void saStatisticBM(GoodsListBean mGoodsListBean){
        String distributionType = "";
        String orderType = "";
        String priceType = "";
        String campaignType = "";
        if(mGoodsListBean.getDistributionConfig() != null){
            if(mGoodsListBean.getDistributionConfig().distributionType != null){
                //1，赚佣金 2，加价卖
                if(mGoodsListBean.getDistributionConfig().distributionType == 1){
                    distributionType = "赚佣金";
                }else if(mGoodsListBean.getDistributionConfig().distributionType == 2){
                    distributionType = "加价卖";
                }
            }
            if(mGoodsListBean.getDistributionConfig().fixedRebateAmountType != null){
                //1,金额  ，2,比例
                if(mGoodsListBean.getDistributionConfig().fixedRebateAmountType == 1){
                    orderType = "金额";
                }else if(mGoodsListBean.getDistributionConfig().fixedRebateAmountType == 2){
                    orderType = "比例";
                }
            }
            // More than one fixed-rebate price type counts as multi-price. A null array, or a
            // single entry, counts as single-price, for example a length of 1 gives the
            // single-price label.
            if(mGoodsListBean.getDistributionConfig().fixedRebatePriceTypes != null
                    && mGoodsListBean.getDistributionConfig().fixedRebatePriceTypes.length > 1){
                priceType = "多价格";
            }else{
                priceType = "单价格";
            }
        }
        if(mGoodsListBean.getCommodityCampaign() != null){
            campaignType = "拼团";
        }
        SaStatisticUpload.saStatisticBM("我要帮卖","商品详情页",mGoodsListBean.getGoods_id(), campaignType,distributionType,priceType,orderType);
    }
    /**
     * Opens where an item came from or went to. For the user's own item it opens the parent
     * album's item, or else the source link. For another user's item it opens the user's added
     * copy, and only when both ids are present.
     */
    final void seeSource(GoodsListBean mGoodsListBean){
        if (mGoodsListBean.isIs_my_album()) {
            String shopId = null, goodsId = null, link = null;
            if (mGoodsListBean.getFrom() != null) {
                shopId = mGoodsListBean.getFrom().getParent_album_id();
                goodsId = mGoodsListBean.getFrom().getParent_item_id();
            }
            if (!TextUtils.isEmpty(shopId) && !TextUtils.isEmpty(goodsId)) {
                mHelper.jumpToDetail(shopId, goodsId, null);
            } else {
                // Reached when either parent id is empty. getFrom() is dereferenced here without
                // the null check used above, so the from object must be present in this case.
                if (!TextUtils.isEmpty(mGoodsListBean.getFrom().getLink())) {
                    link = mGoodsListBean.getFrom().getLink();
                    // A path starting with "/static/" is relative to the native host. Only the
                    // first slash is dropped before prefixing, for example "/static/x" becomes
                    // host + "static/x", and then the common URL parameters are added.
                    if (link.startsWith("/static/")) {
                        link = UrlConfig.getHostNative() + link.replaceFirst("/", "");
                        link = Utils.addParamForURL(link);
                    }
                    Utils.openURLByNewWebview(GoodsDetailActivity.this, link);
                }

            }
        } else {
            // Another user's item points at the copy in the viewer's own shop. Without both
            // me_shop_id and me_goods_id the click does nothing.
            String shopId = null, goodsId = null;
            if (mGoodsListBean.getFrom() != null) {
                shopId = mGoodsListBean.getFrom().getMe_shop_id();
                goodsId = mGoodsListBean.getFrom().getMe_goods_id();
            }
            if (!TextUtils.isEmpty(shopId) && !TextUtils.isEmpty(goodsId)) {
                mHelper.jumpToDetail(shopId, goodsId, null);
            }
        }
    }

    /**
     * Bottom action sheet with four actions: open the album, open the album's privacy settings
     * page, open the complaint page for this item, or cancel. Each action dismisses the dialog
     * first.
     */
    private void showGoodsDetailMenu() {
        Dialog dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dlg_detail_menu, null);
        View enterAlbum = v.findViewById(R.id.enter_album);
        View setPrivate = v.findViewById(R.id.set_private);
        View tvComplaint = v.findViewById(R.id.tv_complaint);
        View cancel = v.findViewById(R.id.cancel);
        dialog.setContentView(v);
        enterAlbum.setOnClickListener((view -> {
            dialog.dismiss();
            Intent intent = new Intent();
            intent.putExtra("condition_is_from_fans", false);
            intent.setClass(GoodsDetailActivity.this, HomeActivity.class);
            intent.putExtra("ACT_ALBUM_ID", mGoodsListBean.getShop_id());
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }));
        setPrivate.setOnClickListener((view -> {
            dialog.dismiss();
            // The current time in milliseconds goes into the query string, so each opened URL is
            // distinct. The route after "#" carries the shop id, or shop and goods ids for
            // complaints.
            String url = UrlConfig.getHost() + "static/index.html?t=" + System.currentTimeMillis() + "#/setting/" + mGoodsListBean.getShop_id();
            url = Utils.addParamForURL(url);
            Utils.openURLByNewWebview((Activity) mContext, url);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }));
        tvComplaint.setOnClickListener((view -> {
            dialog.dismiss();
            String url = UrlConfig.getHost() + "static/index.html?t=" + System.currentTimeMillis() + "#/complaint_reasons/" + mGoodsListBean.getShop_id() + "/" + mGoodsListBean.getGoods_id();
            url = Utils.addParamForURL(url);
            Utils.openURLByNewWebview((Activity) mContext, url);
            NLog.i("投诉优化 ", "setOnClickListener: " + url);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }));
        cancel.setOnClickListener((view -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }));
        // Pins the sheet to the bottom and sets its width to the full display width; the layout
        // params must be applied before show().
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); //底部
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = d.getWidth();
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    /**
     * Central re-render, called after any change to mGoodsListBean. It switches from the error
     * view back to the content, rebinds views and listeners, and refreshes the share button label.
     */
    public void updateUi() {
        mGoodsDetail.setVisibility(View.VISIBLE);
        mDeletedView.setVisibility(View.GONE);
        // Must run before bindDataToView, because that method hands this bean to the property view
        // when it sets the remarks.
        mGoodsHidePriceBean = GoodsDataUtils.getGoodsHidePriceBean(mGoodsListBean.isIs_my_album());
        int type = bindDataToView();
        initEvent();
        // Single-image mode hides the loading view in the image callback, once the measured image
        // is shown. A theme type outside 0 to 4 leaves the mode at -1, which equals ERR_DATA_NULL,
        // so the loading view also stays here.
        if(type!=ERR_DATA_NULL&&type!=SINGLE_IMAGE_MODE){
            //单图模式在图片加载完成后再隐藏加载圈
            hideLoadingView();
        }
        updateDistributionView();
    }

    /**
     * Picks the share button label. Role type 2 with a price array or a commodity campaign gets
     * the share-and-help-sell label, and every other case gets the one-key share label that
     * initEvent treats as a plain share.
     */
    private void updateDistributionView(){
        int roleStatus = DistributionRoleData.getDistributionRoleStatus(mGoodsListBean.getDistributionConfig()!=null,
                mGoodsListBean.isIs_my_album(),mGoodsListBean.isDistributionAgentMark());
        Button mOnKeyShare = findViewById(R.id.btn_detail_share);
        if(roleStatus == DistributionRoleData.ROLE_TYPE_2 && (mGoodsListBean.getPriceArr() != null || mGoodsListBean.getCommodityCampaign()!=null)){
            mOnKeyShare.setText("分享帮卖");
        }else{
            mOnKeyShare.setText("一键分享");
        }
    }

    /**
     * Shared success handler for delete (ret true) and take-down (ret false). The flag only
     * chooses which toast follows; the saved data and broadcast are the same.
     */
    private DeleteItemDataProvider.OnDelCallback getDelCallback(Boolean ret) {
        return new DeleteItemDataProvider.OnDelCallback() {
            @Override
            public void onDelSuc() {
                try {
                    JSONObject result = JsonUtils.getJSONObject();
                    result.put("type", "del_theme");
                    // The bean is serialized with Gson, and the "mExpandable" and "mSubItems" keys
                    // are dropped from the copy that goes into the stored payload.
                    JSONObject goodsData = JsonUtils.getJSONObject(GsonFactory.getSingletonGson().toJson(mGoodsListBean));
                    if (goodsData.has("mExpandable")) {
                        goodsData.remove("mExpandable");
                    }
                    if (goodsData.has("mSubItems")) {
                        goodsData.remove("mSubItems");
                    }
                    result.put("goods", goodsData);
                    // The payload must be saved before notifyGoodsUpdate, which reads this same
                    // preference to build the RxBus message.
                    PrefsUtils.savePrefString(GoodsDetailActivity.this,
                            "js_theme_data", result.toString());
                    notifyGoodsUpdate();//更新自己
                    // The activity closes after the broadcast. An exception earlier in the block
                    // skips the finish, and the error is only printed.
                    finish();
                    if (ret) {
                        Shadow.getService(ICommonService.class).showGoodsOperateToast(3, getClass().getName());
                    } else {
                        CustomToastManager.getInstance().showRemoveToast(true, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDelErr(String err) {
                ToastUtils.showShort(err);
            }
        };
    }

    /**
     * A take-down is refused while the bean is marked illegal, meaning its images or text are
     * still uploading.
     */
    public void showUndercarriageConfirm() {
        if (mGoodsListBean != null && mGoodsListBean.isIllegal()) {
            ToastUtils.showShort("亲，当前商品图文还在上传中，请稍后再操作～");
            return;
        }

        int roleStatus = DistributionRoleData.getDistributionRoleStatus(mGoodsListBean.getDistributionConfig()!=null,
                mGoodsListBean.isIs_my_album(),mGoodsListBean.isDistributionAgentMark());
        // Roles 1 and 3 get a fresh dialog that warns that all agent help-sell items are cleared.
        // Other roles get a cached plain confirmation.
        if(roleStatus != DistributionRoleData.ROLE_TYPE_1 && roleStatus!= DistributionRoleData.ROLE_TYPE_3){
            // Built once and reused. The button lambda reads mGoodsListBean when it is clicked, so
            // it acts on the current item.
            if (mUndercarriageDialog == null) {
                mUndercarriageDialog = new WgDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setSubTitle(getResources().getString(R.string.undercarriage_goods_msg))
                        .setLeftBtnText("取消")
                        .setLeftBtnTextColor(getResources().getColor(R.color._1E2028))
                        .setRightBtnText("下架")
                        .setRightBtnTextColor(getResources().getColor(R.color._FF3333))
                        .setRightBtnClickListener(((view, dialog) -> {
                            mHelper.undercarriageGoods(mGoodsListBean.getGoods_id(), getDelCallback(false));
                        }))
                        .create();
            }
            mUndercarriageDialog.show();
        }else{
            // A new ConfirmDialog is built on every tap, so this warning is never cached.
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(GoodsDetailActivity.this, false);
            builder.setdesc("下架后，所有代理帮卖的商品自动清空，是否下架?");
            builder.setTitle("温馨提示");
            builder.setPositiveButtonTextColor(R.color._FF3333);
            builder.setPositiveButton("下架", (dialog, which) -> {
                mHelper.undercarriageGoods(mGoodsListBean.getGoods_id(), getDelCallback(false));
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            });
            builder.setNegativeButton("取消", (dialog, which) -> {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            });
            builder.create().show();
        }
    }

    /**
     * Delete confirmation. Roles 1 and 3 get a rebuilt dialog with a coloured warning; other roles
     * reuse one cached dialog. Both call delGoods with the delete callback.
     */
    public void showConfirm() {
        int roleStatus = DistributionRoleData.getDistributionRoleStatus(mGoodsListBean.getDistributionConfig()!=null,
                mGoodsListBean.isIs_my_album(),mGoodsListBean.isDistributionAgentMark());
        if(roleStatus == DistributionRoleData.ROLE_TYPE_1 || roleStatus == DistributionRoleData.ROLE_TYPE_3){
            //代理
            String str = "删除后，所有代理帮卖的商品自动清空，是否删除？";
            SpannableString spannableString = new SpannableString(str);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color._FF3333));
            // Colours the characters from index 13 up to, but not including, 17 in the warning
            // text. Changing the sentence needs matching index changes.
            spannableString.setSpan(colorSpan, 13, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            new WgDialog.Builder(this)
                    .setSubTitleSpan(spannableString)
                    .setRightBtnText("删除")
                    .setRightBtnTextColor(mContext.getResources().getColor(R.color._FF3333))
                    .setRightBtnClickListener((view, dialog) -> mHelper.delGoods(mGoodsListBean.getGoods_id(), getDelCallback(true)))
                    .setLeftBtnText("取消")
                    .setLeftBtnTextColor(mContext.getResources().getColor(R.color._1E2028))
                    .create()
                    .show();
        }else{
            if (mMaterialDialog == null) {
                mMaterialDialog = new WgDialog.Builder(this)
                        .setSubTitle(getResources().getString(R.string.delete_goods_msg))
                        .setLeftBtnText("取消")
                        .setLeftBtnTextColor(getResources().getColor(R.color._1E2028))
                        .setRightBtnText("删除")
                        .setRightBtnTextColor(getResources().getColor(R.color._FF3333))
                        .setRightBtnClickListener(((view, dialog) -> mHelper.delGoods(mGoodsListBean.getGoods_id(), getDelCallback(true))))
                        .create();
            }
            mMaterialDialog.show();
        }
    }

    /**
     * Binds every field of mGoodsListBean to the views and returns the display mode chosen from
     * the theme type. It returns ERR_DATA_NULL when there is no bean.
     */
    private int bindDataToView() {
        if (mGoodsListBean == null) {
            return ERR_DATA_NULL;
        }
        boolean is_my_album = mGoodsListBean.isIs_my_album();
        int themeType = mGoodsListBean.getThemeType();
        int viewMode = -1;
        // Delete, top, refresh and take-down controls are shown only for the user's own album
        // items.
        mDetailDel.setVisibility(is_my_album ? View.VISIBLE : View.GONE);
        mDetailTop.setVisibility(is_my_album ? View.VISIBLE : View.GONE);
        mRefreshBtn.setVisibility(is_my_album ? View.VISIBLE : View.GONE);
        mDetailUndercarriage.setVisibility(is_my_album ? View.VISIBLE : View.GONE);
        mDetailTop.setText(mGoodsListBean.getIsTop() == 1 ? "取顶" : "置顶");
        // The lock icon shows for any non-zero personal value, and a value of 0 hides it.
        mIvLock.setVisibility(mGoodsListBean.getPersonal() == 0 ? View.GONE : View.VISIBLE);
        mBtnAddCart.setVisibility(mGoodsListBean.isShowAddCart()?View.VISIBLE:View.GONE);
        // The avatar loads only on the first render that has a non-empty icon URL. Later renders
        // keep the first image even if the bean changes.
        if (!isUserIcon && !TextUtils.isEmpty(mGoodsListBean.getUser_icon())) {
            isUserIcon = true;
            ImageLoader.getInstance().displayCircleImage(this, mGoodsListBean.getUser_icon(), mUserIcon);
        }
        String shopId = null, goodsId = null, link = null;
        if (mGoodsListBean.getFrom() != null) {
            shopId = mGoodsListBean.getFrom().getParent_album_id();
            goodsId = mGoodsListBean.getFrom().getParent_album_name();
            link = mGoodsListBean.getFrom().getLink();
        }
        // For the user's own item the source row shows when a link exists, or when both parent
        // values are non-empty. For another user's item it shows only when the item was already
        // added to the viewer's shop.
        if (mGoodsListBean.isIs_my_album()) {
            mSourceLabel.setText("图片来源");
            mLlSource.setVisibility(TextUtils.isEmpty(link) && (TextUtils.isEmpty(shopId) || TextUtils.isEmpty(goodsId)) ? View.GONE : View.VISIBLE);
        } else {
            mSourceLabel.setText("查看我的");
            mLlSource.setVisibility(mGoodsListBean.isIs_added() ? View.VISIBLE : View.GONE);
        }
        // The cart entrance starts from the bean's flag. The "CONTROLL_CART_ENTRANCE" topic can
        // override it later through showCartEntranceNative.
        mCartEntery.setVisibility(mGoodsListBean.isShowCart()?View.VISIBLE:View.GONE);
        String title = mGoodsListBean.getTitle();
        // The title gets the group-list icon only when the item type is not 4, payment is open and
        // a campaign exists with a price above 0.
        if( mGoodsListBean.getItemType() != 4
                && mGoodsListBean.isOpenPayment()
                && mGoodsListBean.getCommodityCampaign() != null
                && mGoodsListBean.getCommodityCampaign().getPrice() > 0) {
            mTitle.setText(this, title, R.drawable.icon_group_list, "");
        }else{
            mTitle.setText(title, "");
        }
        // Theme 0 chooses by image count: one image gives single-image mode, several give the
        // grid, and none gives text only. Themes 1 and 4 always use the grid, theme 2 is text, and
        // theme 3 is a link card.
        switch (themeType) {
            case 0:
                List<String> imgList = getList(mGoodsListBean);
                if (imgList != null && imgList.size() != 0) {
                    // The count comes from getList, but the single image URL is read from imgsSrc.
                    // With an empty imgsSrc the mode is still single-image, but no image is bound.
                    if (imgList.size() == 1) {
                        viewMode = SINGLE_IMAGE_MODE;
                        switchMode(SINGLE_IMAGE_MODE);
                        List<String> imgsSrc = mGoodsListBean.getImgsSrc();
                        if (imgsSrc != null && imgsSrc.size() > 0) {
                            String imageUrl = imgsSrc.get(0);
                            autoMeasureAndSetImage(imageUrl);
                            bindSingleImageEvent();
                        }
                    } else {
                        viewMode = handleGoods(); //多图
                    }
                } else {
                    viewMode = PRUE_TEXT;
                    switchMode(PRUE_TEXT);
                }
                break;
            case 1:
                viewMode = handleGoods();
                break;
            case 2:
                viewMode = PRUE_TEXT;
                switchMode(viewMode);
                break;
            case 3:
                viewMode = LINK_MODE;
                switchMode(viewMode);
                List<String> imgs = mGoodsListBean.getImgs();
                if (imgs != null && imgs.size() > 0) {
                    String imgUrl = imgs.get(0);
                    // The first image becomes the link thumbnail with the link drawable as
                    // placeholder; with no images the drawable itself is shown.
                    ImageLoader.getInstance().displayImage(DragonApplication.getInstance(), imgUrl, mIvLink, R.drawable.link);
                } else {
                    ImageLoader.getInstance().displayImage(DragonApplication.getInstance(), R.drawable.link, mIvLink, true);
                }
                mLinkDesc.setText(mGoodsListBean.getHref_title());
                bindLinkEvent();
                break;
            case 4:
                viewMode = handleGoods();
                break;
        }
        mDetailName.setText(mGoodsListBean.getShop_name());
        // The "time_type" preference chooses which time is shown: 0, the default and also used
        // when the value is empty, shows share_time, and any other value shows old_share_time.
        // changeTime flips it.
        String value = PrefsUtils.loadPrefString(this, "time_type", "0");
        Integer typeValue = TextUtils.isEmpty(value) ? 0 : Integer.valueOf(value);

        String shareTime = typeValue == 0 ? mGoodsListBean.getShare_time() : mGoodsListBean.getOld_share_time();
        DistributionDataHelper.setShareTimeWithStatus(shareTime,mGoodsListBean.isIs_my_album(),mGoodsListBean.isIs_added(),mGoodsListBean.isMyItemDistributionAgentMark(),mShareTime);

        // A tap on the share time toggles the time type in place. This is the same action as a
        // long press on mDetailTime.
        mShareTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTime();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        String time = mGoodsListBean.getTime();
        if (!TextUtils.isEmpty(time)) {
            mDetailTime.setText(time);
        }
        // The add-to-cart button records analytics source 1; the cart entrance click in initEvent
        // records source 2.
        mBtnAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaStatisticUpload.addCart(1,"商品详情页");
                mHelper.toastCartPopupWindow(mGoodsListBean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A tap on the item time opens the H5 goods list at this item's timestamp, and a long
        // press toggles the time type instead.
        mDetailTime.setOnClickListener(new ChangeTimeListener());
        mDetailTime.setOnLongClickListener(new ChangeTimeLongListener());
        // The remark divider shows only for a non-empty list, but the property view is bound for
        // any non-null list, so an empty list clears its rows.
        List<RemarkBean> list = mHelper.organizedRemarkData(mGoodsListBean, false);
        if (list != null && list.size() > 0) {
            mDecorateView.setVisibility(View.VISIBLE);
        } else {
            mDecorateView.setVisibility(View.GONE);
        }
        if (list != null) {
            // 隐价配置
            mGoodsPropertyView.setGoodsHidePriceBean(mGoodsHidePriceBean);
            mGoodsPropertyView.setData(this, list, new GoodsPropertyView.OnItemClickListener() {
                @Override
                public void onItemClick(TextView view, RemarkBean remarkBean) {
                    // Remark type 7 opens the cart popup for this single item with that remark.
                    // Any other remark copies its trimmed text to the clipboard.
                    if (remarkBean.remarkType == 7) {
                        List<MultiItemEntity> beans = new ArrayList<>();
                        beans.add(mGoodsListBean);
                        mHelper.toastCartPopupWindow(beans, remarkBean);
                    } else {
                        // 其他备注
                        Utils.clipToBoard(mContext, view.getText().toString().trim());
                    }
                }
            });
        }
        return viewMode;
    }

    /**
     * Shows the image grid for the bean. A tap builds the preview list from the bean and opens it
     * at the tapped position.
     */
    private int handleGoods() {
        switchMode(MULTI_IMAGE_MODE);
        mNineImage.setData(0, mGoodsListBean);
        mNineImage.setItemOnClickListener((view, i, i1, goodsBaseBean) -> {
            List<GoodsListBean> beans = new ArrayList<>();
            // Theme type 4 puts one extra image bean at the head of the preview list before the
            // regular entries are appended.
            if(mGoodsListBean.getThemeType() == 4){
                beans.add(BaseMyAlbumFragment.getViewImageBean(mGoodsListBean));
            }
            BaseMyAlbumFragment.handleGoods(mGoodsListBean, beans);
            //主题类型4时预览列表首位多一张图，非首位位置需后移
            PreviewImageModel previewImageModel = PreviewImageModel
                    .newModel(
                            mGoodsListBean.getThemeType() == 4 && i1 != 0 ? i1 + 1 : i1
                            , view, mNineImage
                    );
            // Index example: with theme 4, tapping grid item 2 opens preview index 3, because the
            // extra bean comes first. Tapping item 0 still opens index 0, and other themes keep
            // the index unchanged.
            mHelper.showBigImage(beans, previewImageModel);
        });
        return MULTI_IMAGE_MODE;
    }

    /**
     * Flips the stored time type and redraws both time texts, so the choice carries over to later
     * renders and other reads of the preference.
     */
    public void changeTime() {
        String value = PrefsUtils.loadPrefString(this, "time_type", "0");
        Integer typeVaule = TextUtils.isEmpty(value) ? 0 : Integer.valueOf(value);
        // Toggle between 0 and 1: a stored value of 0 becomes |0-1| = 1 and a stored 1 becomes 0.
        int type = Math.abs(typeVaule - 1);
        PrefsUtils.savePrefString(this, "time_type", String.valueOf(type));
        String time = mGoodsListBean.getTime();
        mDetailTime.setText(time);
        String shareTime = type == 0 ? mGoodsListBean.getShare_time() : mGoodsListBean.getOld_share_time();
        DistributionDataHelper.setShareTimeWithStatus(shareTime,mGoodsListBean.isIs_my_album(),mGoodsListBean.isIs_added(),mGoodsListBean.isMyItemDistributionAgentMark(),mShareTime);
    }


    public List<String> getList(GoodsListBean item) {
        List<String> finalImgs;
        if (item.getImgs() != null && item.getImgs().size() > 0) {
            finalImgs = new ArrayList<>();
            for (int i = 0; i < item.getImgs().size(); i++) {
                String img = item.getImgs().get(i);
                // A replacement reads imgsSrc at the same index, so imgsSrc must be at least that
                // long whenever such an entry appears.
                if (TextUtils.isEmpty(img) || img.startsWith("http://local") || img.startsWith("https://local")) {
                    img = item.getImgsSrc().get(i);
                }
                finalImgs.add(img);
            }
        } else {
            // With no imgs at all, the imgsSrc list itself is returned, not a copy, and it may be
            // null.
            finalImgs = item.getImgsSrc();
        }
        return finalImgs;
    }

    /**
     * Called with the topic value or directly. It sets the cart entrance visibility and re-applies
     * the red-dot preference when the dot view exists.
     */
    @Override
    public void showCartEntranceNative(boolean show) {
        if (show) {
            mCartEntery.setVisibility(View.VISIBLE);
        } else {
            mCartEntery.setVisibility(View.GONE);
        }
        if (redDot != null) {
            showRedDot();
        }
    }

    @Override
    public void showCartEntranceWebView() {

    }

    /**
     * Loads the image once as a Bitmap only to read its size, then sizes mSingleImage and shows
     * the image through ImageLoader. Disk caching of the source data depends on checkStorage().
     */
    private void autoMeasureAndSetImage(String imageUrl) {
        Glide.with(DragonApplication.getInstance())
                .asBitmap()
                .diskCacheStrategy(checkStorage() ? DiskCacheStrategy.DATA : DiskCacheStrategy.NONE)
                .load(imageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The size is read before recycling, because the bitmap is dropped right
                        // away; only its width and height are kept.
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        if (resource != null && !resource.isRecycled()) {
                            resource.recycle();
                        }
                        // The target width is 150 dp in pixels. The fallback measures mFlContent
                        // only when the conversion gives zero or less.
                        int contentWidth = DensityUtil.dp2px(150);
                        if (contentWidth <= 0) {
                            mFlContent.measure(0, 0);
                            contentWidth = mFlContent.getMeasuredWidth();
                        }
                        ViewGroup.LayoutParams params = mSingleImage.getLayoutParams();
                        // Narrower images keep their natural size. Wider ones scale to the target
                        // width; for example, with a 450 px target a 900x600 image becomes
                        // 450x300, since the scale is 0.5.
                        if (width < contentWidth) {
                            params.width = width;
                            params.height = height;
                        } else {
                            params.width = contentWidth;
                            float scale = (float) contentWidth / (float) width;
                            params.height = (int) (scale * height);
                        }
                        mSingleImage.setLayoutParams(params);
                        // Loading is hidden only here for single-image mode, after the layout
                        // params are set; this matches the check in updateUi.
                        ImageLoader.getInstance().displayImage(DragonApplication.getInstance(), imageUrl, mSingleImage);
                        hideLoadingView();
                    }
                });
    }

    /**
     * Two entry paths. A serialized bean renders at once, with no network call. Otherwise the shop
     * and goods ids from the extras are fetched behind the loading view, and rendering waits for
     * loadData.
     */
    protected void initData(Intent intent) {
        mIsAttention = intent.getBooleanExtra("act_is_attention", false);
        mIsFromFans = intent.getBooleanExtra("condition_is_from_fans", false);
        if (intent.hasExtra("goodsListBean")) {
            mGoodsListBean = (GoodsListBean) intent.getSerializableExtra("goodsListBean");
            // The VIEW event carries the viewer's own shop id, the goods id, the platform and the
            // current time in milliseconds.
            if (mIsFirstLoad) {
                UploadDataManager.getInstance()
                        .uploadDataAnalysis(new UploadParams(mGoodsListBean.getSelfShopId(),
                                mGoodsListBean.getGoods_id(), "VIEW", "Android", "" + System.currentTimeMillis()), this);
                mIsFirstLoad = false;
            }
            //详情页显示商品属性
            mGoodsListBean.setShowGoodsProps(true);
            // The ids are kept for pull-to-refresh and later reloads; IS_INIT is cleared only
            // after the first render.
            mShopId = mGoodsListBean.getShop_id();
            mGoodsId = mGoodsListBean.getGoods_id();
            updateUi();
            IS_INIT = false;
        } else {
            // Nothing is bound yet, so the loading view covers the screen until loadData succeeds
            // or fails.
            showLoadingView();
            mShopId = intent.getStringExtra("ACT_ALBUM_ID");
            String goodsId = intent.getStringExtra("ACT_ITEM_ID");
            mGoodsId = goodsId;
            loadData(mShopId, goodsId);
        }
    }

    /**
     * Fetches the item and either renders it through updateUi or shows the error view. Both
     * outcomes finish the pull-to-refresh animation, so it never spins forever.
     */
    final void loadData(String shopId, String goodsId) {
        GetGoodsDetailProvider goodsDetailProvider = new GetGoodsDetailProvider(shopId, goodsId);
        goodsDetailProvider.setCallBack(new CallBack<GoodsDetailBean, Integer>() {
            @Override
            public void success(GoodsDetailBean t, Integer code) {
                if (t != null) {
                    // The success path reads getResult() without a null check; only a null
                    // response object is skipped.
                    mGoodsListBean = t.getResult().getCommodity();

                    updateUi();
                    if (mIsFirstLoad) {
                        UploadDataManager.getInstance()
                                .uploadDataAnalysis(new UploadParams(mGoodsListBean.getSelfShopId(),
                                        mGoodsListBean.getGoods_id(),
                                        "VIEW", "Android", "" + System.currentTimeMillis()), GoodsDetailActivity.this);
                        mIsFirstLoad = false;
                    }
                }
                // IS_INIT is cleared even when the response object is null, so onResume starts
                // applying pending updates from then on.
                IS_INIT = false;
                mGoodsDetail.finishRefresh();
            }

            @Override
            public void failed(GoodsDetailBean t, Integer code) {
                // The content is swapped for the error view. The message from the response, and
                // the target album's name, icon and link, are filled in only when present.
                hideLoadingView();
                mGoodsDetail.setVisibility(View.GONE);
                mDeletedView.setVisibility(View.VISIBLE);
                if (t != null) {
                    // When the response names a target album, the error button opens that album's
                    // home page.
                    if(t.getResult() != null && t.getResult().getTargetAlbum() != null){
                        mErrUserName.setText(t.getResult().getTargetAlbum().getName());
                        ImageLoader.getInstance().displayImage(DragonApplication.getInstance(), t.getResult().getTargetAlbum().getIcon(), mErrUserIcon);
                        mErrBtn.setOnClickListener(view -> {
                            Intent intent = new Intent();
                            intent.setClass(GoodsDetailActivity.this, HomeActivity.class);
                            intent.putExtra("ACT_ALBUM_ID", t.getResult().getTargetAlbum().getId());
                            intent.putExtra("condition_is_from_fans", false);
                            startActivity(intent);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        });
                    }
                    if (!TextUtils.isEmpty(t.errmsg)) {
                        mErrMsg.setText(t.errmsg);
                    }
                }
                mGoodsDetail.finishRefresh();
            }

        }).load();

    }


    /**
     * Looks up every view once. All later binding relies on these fields, so it must run before
     * initData.
     */
    private void initView(View view) {
        redDot = view.findViewById(R.id.red_dot);
        mUserIcon = (ImageView) view.findViewById(R.id.user_icon);

        View detailTitle = view.findViewById(R.id.detail_title);
        mTitle = detailTitle.findViewById(R.id.expand_text_view);
        mDetailTime = (TextView) view.findViewById(R.id.detail_time);
        mLlSource = view.findViewById(R.id.ll_source);
        mSourceLabel = view.findViewById(R.id.tv_detail_source);
        mNineImage = (DynamicItemContainer) view.findViewById(R.id.detail_image);
        mFlContent = (View) view.findViewById(R.id.fl_detail_video);
        mGoodsPropertyView = view.findViewById(R.id.detail_remark_content);

        //底部操作
        mDetailDel = (TextView) view.findViewById(R.id.tv_detail_del);
        mDetailUndercarriage = (TextView) view.findViewById(R.id.tv_detail_undercarriage);
        mDetailTop = (TextView) view.findViewById(R.id.tv_detail_top);
        mDetailDownload = (TextView) view.findViewById(R.id.tv_detail_download);
        mDetailEdit = (TextView) view.findViewById(R.id.tv_detail_edit);
        mOnKeyShare = (Button) view.findViewById(R.id.btn_detail_share);

        mSingleImage = (ImageView) view.findViewById(R.id.iv_single_image);
        mDetailName = (TextView) view.findViewById(R.id.detail_name);
        mContainer = view.findViewById(R.id.rl_container);
        mShareTime = view.findViewById(R.id.tv_detail_share_time);
        mDecorateView = view.findViewById(R.id.remark_decorator);
        mGoodsDetail = view.findViewById(R.id.goods_detail);
        // Pull-to-refresh re-fetches the item using the stored ids, even if it was first shown
        // from a serialized bean.
        mGoodsDetail.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(mShopId, mGoodsId);
            }
        });
        mDeletedView = view.findViewById(R.id.goods_already_deleted);
        mErrMsg = view.findViewById(R.id.tv_err_msg);

        view.findViewById(R.id.remark_decorator);
        mErrUserIcon = view.findViewById(R.id.err_user_icon);
        mErrUserName = view.findViewById(R.id.err_user_name);
        mErrBtn = view.findViewById(R.id.err_btn);

        mLinkContainer = view.findViewById(R.id.ll_link_container);
        mIvLink = view.findViewById(R.id.iv_link);
        mLinkDesc = view.findViewById(R.id.desc);
        mIvLock = view.findViewById(R.id.iv_lock);
        mBtnAddCart = view.findViewById(R.id.gouwuche);
        mRefreshBtn = view.findViewById(R.id.tv_detail_refresh);
        mCartEntery = view.findViewById(R.id.iv_add_cart);
    }

    /**
     * Sets which content views are visible for a display mode. Text mode only hides the media
     * frame and the download action and leaves the other views as they were.
     */
    public void switchMode(int mode) {
        switch (mode) {
            case SINGLE_IMAGE_MODE:
                mFlContent.setVisibility(View.VISIBLE);
                mSingleImage.setVisibility(View.VISIBLE);
                mNineImage.setVisibility(View.GONE);
                mLinkContainer.setVisibility(View.GONE);
                mDetailDownload.setVisibility(View.VISIBLE);
                break;
            case MULTI_IMAGE_MODE:
                mFlContent.setVisibility(View.VISIBLE);
                mSingleImage.setVisibility(View.GONE);
                mNineImage.setVisibility(View.VISIBLE);
                mLinkContainer.setVisibility(View.GONE);
                mDetailDownload.setVisibility(View.VISIBLE);
                break;
            case VIDEO_MODE:
                mFlContent.setVisibility(View.VISIBLE);
                mSingleImage.setVisibility(View.GONE);
                mNineImage.setVisibility(View.GONE);
                mLinkContainer.setVisibility(View.GONE);
                mDetailDownload.setVisibility(View.VISIBLE);
                break;
            // The download action is hidden for text and link items and shown for the image and
            // video modes.
            case PRUE_TEXT:
                mFlContent.setVisibility(View.GONE);
                mDetailDownload.setVisibility(View.GONE);
                break;
            case LINK_MODE:
                mFlContent.setVisibility(View.VISIBLE);
                mSingleImage.setVisibility(View.GONE);
                mNineImage.setVisibility(View.GONE);
                mLinkContainer.setVisibility(View.VISIBLE);
                mDetailDownload.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void goBack() {
        finish();
    }

    /**
     * Opens a full-screen preview at the first entry. Each source URL gets a cloned bean with that
     * URL and goods type 0, so the shared bean itself is not modified.
     */
    public void bindSingleImageEvent() {
        mSingleImage.setOnClickListener(view -> {
            List<String> imageList = mGoodsListBean.getImgsSrc();
            List<GoodsListBean> videos = new ArrayList<>();
            for (int i = 0; i < imageList.size(); i++) {
                GoodsListBean item = mGoodsListBean.clone();
                item.setOriUrl(imageList.get(i));
                item.setGoodsType(0);
                videos.add(item);
            }
            mHelper.showBigImage(videos, PreviewImageModel.newModel(0, view, null));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Opens the item's href in the in-app web view, passing the "href" and "inner" flags.
     */
    public void bindLinkEvent() {
        mLinkContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("url", mGoodsListBean.getHref());
                intent.putExtra("href", true);
                intent.putExtra("inner", true);
                intent.setClass(GoodsDetailActivity.this, AndroidWebviewActivity.class);

                startActivity(intent);

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Order matters: the cart state and red dot refresh first, then any pending "js_theme_data"
     * payload is applied, and finally the preference is cleared so the same payload is never
     * applied twice.
     */
    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        syncCartIconStatus();
        showRedDot();
        // Pending data is ignored until the first render, since before that there is no bean to
        // compare against. It is still cleared below.
        if (!IS_INIT) {
            String data = PrefsUtils.loadPrefString(this, "js_theme_data", "");
            try {
                if(!TextUtils.isEmpty(data)){
                    // The user's own items are replaced whole when the goods ids match; other
                    // items go through checkReload, which copies only selected fields.
                    if(mGoodsListBean.isIs_my_album()){
                        //我的分店直接更新
                        try {
                            GoodsListBean dataBean = GsonUtils.parseJSON(data, GoodsListBean.class);
                            if(TextUtils.equals(mGoodsListBean.getGoods_id(),dataBean.getGoods_id())){
                                mGoodsListBean = dataBean;
                                updateUi();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        checkReload(data);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The payload is cleared on every resume, including when it was for another item or could
        // not be parsed.
        PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_theme_data", "");
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    /**
     * The red dot shows only when the stored value is exactly "1"; a missing value defaults to "0"
     * and hides it.
     */
    private void showRedDot() {
        String showCartRedDot = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_showShopCartRedDot", "0");
        redDot.setVisibility(showCartRedDot.equals("1") ? View.VISIBLE : View.GONE);
    }


    /**
     * Posts "opt_del_goods" with the payload that getDelCallback has just saved, so it must be
     * called after that save.
     */
    private void notifyGoodsUpdate() {
        //通知页面刷新，保证一致性
        GoodsListBeanOptData optData = new GoodsListBeanOptData();
        optData.setOption("opt_del_goods");
        optData.setItemData(PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_theme_data", ""));
        RxBus.getDefault().post(optData);
    }

    /**
     * Asks the server whether the cart should show; the request runs through JsonLoader with no
     * callback here.
     */
    private void syncCartIconStatus() {
        IsShowCartProvider isShowCartProvider = new IsShowCartProvider();
        JsonLoader loader = new JsonLoader(isShowCartProvider);
        loader.load();
    }


    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    /**
     * Removes the subscriber added in initSubcriber before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        NotificationCenter.defaultCenter().unsubscribe("CONTROLL_CART_ENTRANCE", mShowCartSubscriber);
        super.onDestroy();
    }

    /**
     * Applies another screen's change only when the goods id matches the item on screen. It copies
     * the share times, the added flag and, if present, the from data, then re-renders. A null or
     * unparsable payload changes nothing.
     */
    public void checkReload(String data){
        try {
            if(!TextUtils.isEmpty(data)) {
                GoodsListBean dataBean = GsonUtils.parseJSON(data, GoodsListBean.class);
                if (dataBean != null) {
                    if (TextUtils.equals(mGoodsListBean.getGoods_id(), dataBean.getGoods_id())) {
                        //同一商品直接更新本地数据，不重新请求
                        NLog.e("GoodsDetailActivity", "====requestReload=====");
                        mGoodsListBean.setShare_time(dataBean.getShare_time());
                        mGoodsListBean.setOld_share_time(dataBean.getOld_share_time());
                        mGoodsListBean.setIs_added(dataBean.isIs_added());
                        // A null from in the payload keeps the current from, so the source links
                        // are not lost.
                        if (dataBean.getFrom() != null) {
                            mGoodsListBean.setFrom(dataBean.getFrom());
                        }
                        // Set at once from the added flag; the updateUi call that follows
                        // recomputes the row's visibility with the full rules.
                        mLlSource.setVisibility(mGoodsListBean.isIs_added()?View.VISIBLE:View.GONE);
                        updateUi();
                    } else {
                        NLog.e("GoodsDetailActivity", "====unRequestReload=====");
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reloads using the ids held by the current bean rather than the stored mShopId and mGoodsId.
     */
    private void requestReload() {
        loadData(mGoodsListBean.getShop_id(), mGoodsListBean.getGoods_id());
    }

    /**
     * A tap on the item time opens the H5 goods list page for this shop, positioned by the item's
     * timestamp.
     */
    private class ChangeTimeListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Utils.openURLByNewWebview(GoodsDetailActivity.this, UrlConfig.getH5Url("goods_list", mGoodsListBean.getShop_id(), String.valueOf(mGoodsListBean.getTime_stamp()), "", ""));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * A long press on the item time toggles between share_time and old_share_time and consumes the
     * press.
     */
    private class ChangeTimeLongListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            changeTime();
            return true;
        }
    }
}
