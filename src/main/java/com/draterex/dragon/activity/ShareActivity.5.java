package com.draterex.dragon.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.adapter.EditConfigRecyclerAdapter;
import com.draterex.dragon.bean.DigitalWatermarkBean;
import com.draterex.dragon.bean.GoodsSource;
import com.draterex.dragon.bean.GoodsSourceMedia;
import com.draterex.dragon.bean.ShareIntentData;
import com.draterex.dragon.common.ServiceAppConfig;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.dialog.privacy.PrivacyDialog;
import com.draterex.dragon.goods_config.DistributionConfigBean;
import com.draterex.dragon.goods_config.DistributionPriceArrBean;
import com.draterex.dragon.goods_config.GoodsConfigManager;
import com.draterex.dragon.goods_config.HistoryManager;
import com.draterex.dragon.goods_config.HistoryProvider;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.statistic.SaStatisticGoods;
import com.draterex.dragon.userProvider.GetDigitalWatermarkProvider;
import com.draterex.dragon.utils.EditGoodsDetailUtil;
import com.draterex.dragon.utils.EditGoodsUtil;
import com.draterex.dragon.utils.EditTrackUtils;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.widget.CustomEditText;
import com.draterex.dragon.widget.MyScrollView;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.WgFileSave;
import com.elronor.wgfile.save.SaveSourceManager;
import com.yalantis.ucrop.entity.LocalMedia;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareActivity extends BaseTitleActivity {
    private static final String TAG = ShareActivity.class.getSimpleName();
    public View focusView;
    private boolean isSoftKeyBoard;
    private List<LocalMedia> selectMedia = new ArrayList<>();

    private RecyclerView mRvGoodsConfig;
    private View goodsNumEtView;
    private boolean isClickSave;
    private boolean is_photograph;

    private MyScrollView mSv;
    private EditConfigRecyclerAdapter mEditConfigAdapter;
    private boolean isFromLongClick;//长按进入时默认聚焦标题
    private LinearLayout mLlToDetail;
    private TextView mTvDetailMore;
    private RelativeLayout llTags;

    private RecyclerView mRvAlbum;
    private LinearLayout mLlAddSource;
    private LinearLayout mLlAddSourcePopup;

    private GoodsConfigManager mGoodsConfigManager;
    private HashMap<String, Integer> mHashMap;
    private EditConfigRecyclerAdapter.RemarkPriceAndGroupPriceChangeListener mRemarkPriceAndGroupPriceChangeListener;
    private ShareIntentData mIntentData;
    private QuickPublishingPanel quickPublishingPanel;
    private Handler mHandler;
    private ShareData mShareData;
    private String noSelfTags;
    private boolean showPrivateDialog;
    private String setTagURL = "";
    private String setFromURL = "";
    private boolean isRequestDetailLoading = false;

    private void initData(Intent intent) {
        NLog.e(TAG, "========initData==========");

        SaveSourceManager.getInstance().setCurUploadGroupId(mShareData.sourceGroupId);
        initIntent(intent);
        // A nonzero price position keeps the goods config expanded. Price field 2 is focused after
        // 1500 ms.
        if (intent.getIntExtra("ACT_POSITION_PRICE", 0) != 0) {
            ServiceAppConfig.saveExpandGoodsConfig(true);
            mHandler.postDelayed(() -> focusPrice(2), 1500);
        }

        // Tags are stored only for my own album; otherwise an empty string is saved.
        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_save_theme_tags", mShareData.isMyAlbum() ? mShareData.tags : "");
        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_save_theme_from", mShareData.from);
        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_save_theme_groups", mShareData.groups);

        String itemId = mShareData.item_id;
        // When item_id is empty, or the goods is being joined to a theme, both URLs below point at
        // goods id "0" rather than the real item.
        if (TextUtils.isEmpty(mShareData.item_id) || mIntentData.mJoinTheme) {
            itemId = "0";
        }
        this.mShareData.isJoinTheme = this.mIntentData.mJoinTheme;
        mShareData.mJoinTheme = this.mIntentData.mJoinTheme;
        // The t parameter is the current time, so each call builds a URL string that differs from
        // earlier ones.
        setTagURL = UrlConfig.getHost() + "static/index.html?t=" + System.currentTimeMillis() + "#/tags/goods/" + itemId;
        setFromURL = UrlConfig.getHost() + "static/index.html?t=" + System.currentTimeMillis() + "#/from/goods/" + itemId;

        if (mShareData.detail_imgs == null) {
            mShareData.detail_imgs = new ArrayList<>();
        }

        setViewData(mShareData, intent);

        // The mini code is fetched unless this is my goods and a code is already present.
        if (!mIntentData.isMyGoods || TextUtils.isEmpty(mShareData.shopMinicode))
            getShopMiniCode();

        // The returned id is written back into mShareData. On failure the id stays 0.
        if (mShareData.digital_watermark == 0L) {//水印id为0时，请求设置
            GetDigitalWatermarkProvider.getInstance()
                    .setParams(mShareData.item_id, mShareData.album_id)
                    .setCallBack(new CallBack<DigitalWatermarkBean, Integer>() {
                        @Override
                        public void success(DigitalWatermarkBean digitalWatermarkBean, Integer code) {
                            mShareData.digital_watermark = digitalWatermarkBean.digital_watermark;
                        }

                        @Override
                        public void failed(DigitalWatermarkBean digitalWatermarkBean, Integer code) {

                        }
                    }).load();
        }
        // Each selected image is paired with the watermark at the same index. Images beyond the
        // end of addedWatermarks, or all images when it is null, get 0. For example, 3 images and
        // 2 watermarks give the third image 0. A repeated image key keeps the value of its last
        // occurrence.
        mHashMap = new HashMap<>();
        if (mShareData.mSelectedImg != null) {
            for (int i = 0; i < mShareData.mSelectedImg.size(); i++) {
                if (mShareData.addedWatermarks != null && mShareData.addedWatermarks.size() > i) {
                    mHashMap.put(mShareData.mSelectedImg.get(i), mShareData.addedWatermarks.get(i));
                } else {
                    mHashMap.put(mShareData.mSelectedImg.get(i), 0);
                }
            }
        }

        if (mShareData.type == 3) {
            //type 为 3 时隐藏拼接入口
            mLlAddSource.setVisibility(View.GONE);
            mLlAddSourcePopup.setVisibility(View.GONE);
        }

        // A missing preference defaults to 1, which means the detail section is shown.
        int switchOpen = PrefsUtils.loadPrefInt(WgApp.app.getApp(), "goods_detail_switch", 1);
        if (mShareData.type == 3 || switchOpen == 0) {
            //type 为 3 或详情开关关闭时不展示商品详情
            showDetail(View.GONE);
        } else {
            // Set before the request starts, so the loading state is already true while the call
            // is in flight.
            isRequestDetailLoading = true;
            //请求商品详情
            EditGoodsDetailUtil.getInstance().getCommodityDetail(mShareData, listener);
        }

        getWholePriceInfo();
        // Title and price are looked up only for someone else's album, and only when both ids are
        // present.
        if (!mShareData.isMyAlbum() && !TextUtils.isEmpty(mShareData.item_id) && !TextUtils.isEmpty(mShareData.album_id)) {
            findTitlePrice();
        }
        //查询配送信息
        queryShippingTemplate();
        //查询文案解析规则
        queryRule();
        // Without a referrer title the event is recorded as "其他".
        SaStatisticGoods.viewEditGoods(getPageStyle(), intent.hasExtra("ACT_SHARE_REFERRER_TITLE") ? intent.getStringExtra("ACT_SHARE_REFERRER_TITLE") : "其他");
        if (showPrivateDialog) {
            showPrivacyDialog(true);
        }
        // The detail item id is appended on every call. The list is created only when it is still
        // null.
        if (!TextUtils.isEmpty(mShareData.detailItemId)) {
            if (mShareData.copyItemIds == null) {
                mShareData.copyItemIds = new ArrayList<>();
            }
            mShareData.copyItemIds.add(mShareData.detailItemId);
        }
    }

    private void showPrivacyDialog(boolean isShow) {
        if (!isShow) return;
        PrivacyDialog dialog = new PrivacyDialog(this);
        dialog.setOnTimeItemClickListener(data -> updatePersonal(data, false));
        // Without a schedule config the dialog opens with zeros and a null time.
        if (mShareData.scheduleConfigStr != null) {
            dialog.show(mShareData.scheduleConfigStr.getOperateType(),
                    mShareData.scheduleConfigStr.getTimeType(),
                    mShareData.scheduleConfigStr.getOperateTime());
        } else {
            dialog.show(0, 0, null);
        }
    }

    private boolean isRequestMarkCode;

    /**
     * A null, empty or unparsable source list falls back to a single source built from the title
     * and selectMedia.
     */
    private void initSourceList() {
        List<GoodsSource> sourceList = null;
        try {
            if (!TextUtils.isEmpty(mIntentData.sourceListJson)) {
                sourceList = GsonUtils.jsonToArrayList(mIntentData.sourceListJson, GoodsSource.class);
            }
            if (sourceList == null || sourceList.size() == 0) { //当前拼接列表为空
                ShareData.Source source = new ShareData.Source();
                source.title = mShareData.title;
                source.selectMedia = selectMedia;
                addSourceList(source);
            } else {
                for (GoodsSource sourceData : sourceList) {
                    //拼接列表中有数据，需要转换为ShareData的拼接数据结构
                    ShareData.Source tmpSource = new ShareData.Source();
                    tmpSource.sourceId = sourceData.getSourceId();
                    tmpSource.title = sourceData.getTitle();
                    tmpSource.shareTime = sourceData.getShareTime();
                    List<LocalMedia> localMediaList = new ArrayList<>();
                    if (sourceData.getMedias() != null && sourceData.getMedias().size() > 0) {
                        List<GoodsSourceMedia> mediasList = sourceData.getMedias();
                        for (GoodsSourceMedia media : mediasList) {
                            //转换媒体信息
                            if (media.getType().equals("VIDEO")) {
                                localMediaList.add(Utils.createLocalMedialVideo(media.getUrl()
                                        , media.getThumbnail()
                                        , mShareData.duration, is_photograph));
                            } else {
                                localMediaList.add(Utils.createReplaceableMedialImg(media.getUrl(),
                                        mShareData.album_id, mShareData.item_id, mShareData.isMyAlbum, is_photograph));
                            }
                        }
                    }
                    tmpSource.selectMedia = localMediaList;
                    addSourceList(tmpSource);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ShareData.Source source = new ShareData.Source();
            source.title = mShareData.title;
            source.selectMedia = selectMedia;
            addSourceList(source);
        }
        if (isFromLongClick) {
            //长按进入时聚焦标题
            showSoftInputFromLongClick();
        }
    }

    /**
     * This waits for a layout pass so that item 0 of the album list exists before it is focused.
     */
    private void showSoftInputFromLongClick() {
        //布局加载完成后聚焦到标题
        mRvAlbum.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    RecyclerView.LayoutManager layoutManager = mRvAlbum.getLayoutManager();
                    if (layoutManager != null) {
                        View view = layoutManager.findViewByPosition(0);
                        // Returning here leaves the listener attached, so the next layout pass
                        // tries again. The listener is removed only once the code gets past this
                        // point.
                        if (view == null) return;
                        CustomEditText mEtTitle = view.findViewById(R.id.et_title);
                        if (mEtTitle != null) {
                            mEtTitle.setFocusable(true);
                            mEtTitle.setFocusableInTouchMode(true);
                            mEtTitle.requestFocus();
                            // The keyboard is shown 200 ms after focus is requested.
                            mEtTitle.postDelayed(() -> {
                                InputMethodManager imm
                                        = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    imm.showSoftInput(mEtTitle, 0);
                                }

                            }, 200);

                        }
                    }
                    mRvAlbum.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The status bar is white with dark icons, and the navigation bar is transparent with dark
     * icons.
     */
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)             // 顶部状态栏的颜色
                .fitsSystemWindows(false)
                .transparentNavigationBar()
                .flymeOSStatusBarFontColor(R.color.black)  //修改flyme OS状态栏字体颜色
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true, 0.3f)                //状态栏字体为深色
                .init();
    }

    private void initIntent(Intent intent) {
        EditGoodsUtil.getInstance().getIntent(this, intent, mShareData, mHandler, mIntentData);
        noSelfTags = mIntentData.noSelfTags;
        // The watermark code is taken from the intent only for my own goods that carry it.
        // Otherwise it is requested at most once per activity.
        if (mIntentData.isMyGoods && intent.hasExtra("waterMarkCode")) {
            mIntentData.mMarkCode = intent.getStringExtra("waterMarkCode");
            PrefsUtils.savePrefString(this, "waterMarkCode", mIntentData.mMarkCode);
        } else {
            if (!isRequestMarkCode) {
                if (WgFileSave.isOpenWaterMark()) {//水印开关打开时才请求水印码
                    getWaterMarkCode(mShareData);
                }
                // The flag is set even when the watermark switch is off, so a later call will not
                // request the code either.
                isRequestMarkCode = true;
            }
        }
        // 长按进入的标记，直接聚焦标题
        this.isFromLongClick = intent.getBooleanExtra("isFromLongClick", false);
        // 是否显示隐私设置弹窗
        this.showPrivateDialog = intent.getBooleanExtra("showPrivateDialog", false);
    }

    private void initGoodsConfig() {
        // An existing manager is reused, but its history manager is replaced on every call.
        if (mGoodsConfigManager == null) {
            mGoodsConfigManager = new GoodsConfigManager(mShareData);
        }
        mGoodsConfigManager.setHistoryManager(new HistoryManager());
        mRvGoodsConfig = findViewById(R.id.goods_config_rv);
        mEditConfigAdapter = new EditConfigRecyclerAdapter(null, mShareData.isMyAlbum());
        // Edits are forwarded to the quick publishing panel only when one exists.
        mEditConfigAdapter.setUpdateInputCallback(isUpdate -> {
            if (this.quickPublishingPanel != null)
                this.quickPublishingPanel.updateDataCallH5Delay(isUpdate);
        });
        mEditConfigAdapter.setActivityPriceOnFocusChangeListener(hasFocus -> {
            if (hasFocus) {
                checkActivityEnable();
            }
        });
        mEditConfigAdapter.setGoodsConfigManager(mGoodsConfigManager);
        mEditConfigAdapter.setOnFocusChangeListener((view, hasFocus, title) -> {
            boolean isGoodsNoTitle;
            // Only the "货号" field counts as the goods number, and only for my own album or when
            // item_id or album_id is missing.
            isGoodsNoTitle = !TextUtils.isEmpty(title) && "货号".equals(title);
            isGoodsNoTitle = isGoodsNoTitle
                    && (mShareData.isMyAlbum()
                    || TextUtils.isEmpty(mShareData.item_id)
                    || TextUtils.isEmpty(mShareData.album_id));
            if (isGoodsNoTitle) {
                goodsNumEtView = view;
            }
            //1.给标题聚焦  2.给货号失焦
            if (hasFocus) {
                focusView = view; //标记聚焦的输入框
                if(!TextUtils.isEmpty(title)){
                    EditTrackUtils.getInstance().editClick(mShareData, title);// 埋点，编辑页点击
                }
            } else if (isGoodsNoTitle) {
                // The text is captured at blur time. The check then runs 300 ms later and is
                // skipped if isClickSave has become true within that window.
                String beforeNum = ((EditText) view).getText().toString();
                DragonApplication.sHandler.postDelayed(() -> {
                    //失焦校验
                    if (!isClickSave) {
                        goodsNumEtView = null;
                        checkGoodsNumExist(view, beforeNum, null);
                    }
                }, 300);
            }
            updateBottomBar();
        });

        mEditConfigAdapter.setTitle(mShareData.title);
        mEditConfigAdapter.bindToRecyclerView(mRvGoodsConfig);

        mEditConfigAdapter.setHistoryProvider(new HistoryProvider() {

            @Override
            public String getTagsName() {
                return mGoodsConfigManager.getTagHistoryNamesIfDiff();
            }

            @Override
            public String getPriceHistoryName(int parentPos) {
                return mGoodsConfigManager.getPriceHistoryNameIfDiff(parentPos);
            }

            @Override
            public String getContentHistoryNmaes() {
                return mGoodsConfigManager.getConetntHistoryName();
            }
        });
        mEditConfigAdapter.setRemarkPriceAndGroupPriceChangeListener(
                mRemarkPriceAndGroupPriceChangeListener = checked -> {
                    // Returns early until the distribution bean and its type are available.
                    if (mGoodsConfigManager.getDistributionBean() == null ||
                            mGoodsConfigManager.getDistributionBean().distributionType == null) {
                        return;
                    }
                    List<DistributionPriceArrBean> beanList = mGoodsConfigManager.getDistributionPriceBeanArr();
                    DistributionConfigBean distributionConfig = mShareData.distributionConfig;
                    String[] configPriceTypes;
                    if (distributionConfig.distributionType == 1) {
                        configPriceTypes = distributionConfig.fixedRebatePriceTypes;
                    } else {
                        configPriceTypes = distributionConfig.freeAddPriceTypes;
                    }
                    // Keeps only the price types listed in both the bean list and the config, in
                    // bean-list order. For example, beans [1,2,3] and config ["3","1"] give
                    // ["1","3"]. A type repeated in the config is added once per repeat.
                    List<DistributionPriceArrBean> filterArr = new ArrayList<>();
                    for (int i = 0; i < beanList.size(); i++) {
                        DistributionPriceArrBean bean = beanList.get(i);
                        for (int j = 0; j < configPriceTypes.length; j++) {
                            String type = configPriceTypes[j];
                            if (type.equals(String.valueOf(bean.priceType))) {
                                filterArr.add(bean);
                            }
                        }
                    }
                    String[] news = new String[filterArr.size()];
                    for (int i = 0; i < news.length; i++) {
                        news[i] = String.valueOf(filterArr.get(i).priceType);
                    }
                    // The filtered list replaces the array that was read above, then the whole
                    // config is persisted as JSON.
                    if (distributionConfig.distributionType == 1) {
                        distributionConfig.fixedRebatePriceTypes = news;
                    } else {
                        distributionConfig.freeAddPriceTypes = news;
                    }
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "js_distributionConfig", JSON.
                            toJSONString(distributionConfig));
                });
        mRvGoodsConfig.setNestedScrollingEnabled(false);
        setGoodsConfigEvent();
        // 首次进来展示悬浮icon
        DragonApplication.sHandler.postDelayed(ShareActivity.this::showCommodityAttributeGuideBtn, 500);
        mSv.setOnScrollListener(scrollY -> showCommodityAttributeGuideBtn());
        llTags.getViewTreeObserver().addOnScrollChangedListener(() -> {
            showCommodityAttributeGuideBtn();
        });
    }

    // 展示商品属性引导按钮
    private void showCommodityAttributeGuideBtn() {
        try {
            Rect scrollBounds = new Rect();
            // Falls back to the whole config list when holder 0 is not bound.
            View recyclerItemView = mRvGoodsConfig;
            if (mEditConfigAdapter != null && mEditConfigAdapter.getHolder(0) != null) {
                recyclerItemView = mEditConfigAdapter.getHolder(0).itemView.findViewById(R.id.ll_attribute);
            }
            if (recyclerItemView == null) return;
            boolean visible = recyclerItemView.getLocalVisibleRect(scrollBounds);
            Log.i(TAG, "onScrolled: " + visible + scrollBounds.top + "   " + scrollBounds.bottom);
            // A positive top with no visible part means the block is above the visible area.
            if (!visible && scrollBounds.top > 0) {
                if (mLlToDetail.getVisibility() == View.GONE && !isSoftKeyBoard) {
                    mLlToDetail.setVisibility(View.VISIBLE);
                    mTvDetailMore.setText("更多属性");
                    // The button fades in over 400 ms while shifting 8 px down.
                    ObjectAnimator moveIn = ObjectAnimator.ofFloat(mLlToDetail, "translationY", 0f, 8f);
                    ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(mLlToDetail, "alpha", 0f, 1f);
                    AnimatorSet animatorSet = new AnimatorSet();
                    //设置动画时间
                    animatorSet.setDuration(400);
                    animatorSet.playTogether(animatorAlpha, moveIn);
                    animatorSet.start();
                }
            } else {
                mLlToDetail.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The click listener is reassigned on every call, so only the latest one is active.
        mLlToDetail.setOnClickListener(v -> {
            //点击列表tag：更多属性
            EditTrackUtils.getInstance().editClick(mShareData, "更多属性");// 埋点，编辑页点击
            if (ServiceAppConfig.isExpandGoodsConfig()) {
                // Scrolls so the config list sits 12 dp below the top edge.
                mSv.smoothScrollTo(0, mRvGoodsConfig.getTop() - CommonUtils.dip2px(WgApp.app.getApp(), 12.0F));
            } else {
                // The first group is expanded first. The scroll waits 100 ms so it uses the list
                // position after expanding.
                mEditConfigAdapter.expand(0, false);
                new Handler().postDelayed(() -> mSv.smoothScrollTo(0, mRvGoodsConfig.getTop() - CommonUtils.dip2px(WgApp.app.getApp(), 12.0F)), 100);
            }
            // The extra guide callback fires only when the label is something other than "更多属性".
            if (mTvDetailMore != null && !"更多属性".equals(mTvDetailMore.getText().toString())) {
                String pageStyle = getPageStyle();
                Shadow.getService(ICommonService.class).toastGuideClick("文案价", pageStyle, "");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * initGoodsConfig must run first, because it creates the manager that initData is called on.
     */
    private void fetchGoodsConfigEntry() {
        initGoodsConfig();
        mGoodsConfigManager.initData(mIntentData.isCopy);
        List<MultiItemEntity> list = mGoodsConfigManager.getData();
        mEditConfigAdapter.setNewData(list);

        // 商品属性列表是否默认展开
        if (ServiceAppConfig.isExpandGoodsConfig()) {
            mEditConfigAdapter.expandAll();
        }
        requestFansData(null);
    }
}
