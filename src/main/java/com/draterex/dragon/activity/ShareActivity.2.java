package com.draterex.dragon.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.efs.sdk.launch.LaunchManager;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.draterex.base.uploader.Uploader;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.adapter.AlbumAdapter;
import com.draterex.dragon.adapter.DistributionDataHelper;
import com.draterex.dragon.bean.AddSourceFromGoodsBean;
import com.draterex.dragon.bean.GoodsSource;
import com.draterex.dragon.bean.GoodsSourceMedia;
import com.draterex.dragon.bean.ShareIntentData;
import com.draterex.dragon.bean.SkuSettingBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.share.DetailBean;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.EditGoodsDetailUtil;
import com.draterex.dragon.utils.EditGoodsUtil;
import com.draterex.dragon.utils.GsonUtils;
import com.umeng.pagesdk.PageManger;
import com.elronor.wgbridge.bean.service.GoodsDetail;
import com.elronor.wgbridge.bean.service.NotifyData;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgstorage.WgStorage;
import com.yalantis.ucrop.entity.LocalMedia;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareActivity extends BaseTitleActivity {
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private ShareData mShareData;
    private AlbumAdapter albumAdapter;
    private int curSourcePosition;
    private int insertSourceIndex;
    private boolean is_photograph;
    private ClipboardManager mCm;
    private HashMap<String, Integer> mHashMap;
    private ShareIntentData mIntentData;
    private LinearLayout mLlAddSource;
    private LinearLayout mLlAddSourcePopup;
    private LinearLayout mLlEditDetail;
    private Uploader mUploader;
    private QuickPublishingPanel quickPublishingPanel;
    private WebViewDialogManager webViewDialogManager, webViewDialogManagerStock;
    private Context mContext;
    private ShareData mShareDataBak; // 分享数据备份
    private boolean commodityDetailIsChange = false;
    private DetailBean commodityDetail, oldCommodityDetail;
    private boolean isRequestDetailLoading = false;

    // 处理 H5 发来的通知事件
    @EventObserver(event = "event_data")
    public void receiveDetailNotify(NotifyData notifyData) {
        // 获取商品详情数据
        if (!TextUtils.isEmpty(notifyData.eventName) && notifyData.eventName.equals("goodsDetailDataNotify")) {
            if (!TextUtils.isEmpty(notifyData.data)) {
                DetailBean detailBean = GsonUtils.parseJSON(notifyData.data, DetailBean.class);

                if (oldCommodityDetail != null) {
                    // The new detail is compared with the previous one, so the flag can go back to
                    // false. In the else branch the flag is only ever set to true, never cleared.
                    commodityDetailIsChange = !oldCommodityDetail.equals(detailBean);
                }  else {
                    // 原先的商品详情为null，而新数据中有自定义详情，则自定义详情属于新增数据，开启标识
                    if (detailBean != null && detailBean.getCommodityDetailList() != null) {
                        commodityDetailIsChange = true;
                    }
                }

                // This is replaced even when parsing gave null, and the previous detail is passed
                // on for comparison.
                commodityDetail = detailBean;
                EditGoodsDetailUtil.getInstance().showCommodityDetail(detailBean, oldCommodityDetail, listener);
            }
        }

        // 自定义规格相关数据更新
        if (!TextUtils.isEmpty(notifyData.eventName) && notifyData.eventName.equals("updateSkuMutilPrice")) {
            if (!TextUtils.isEmpty(notifyData.data)) {
                refreshSkuData(GsonUtils.parseJSON(notifyData.data, SkuSettingBean.class));
                // 刷新自定义规格的编辑弹窗
                if (webViewDialogManager != null)
                    webViewDialogManager.webViewReloadNew();
            }
        }

        // 库存编辑弹窗在调用库存编辑页面后
        if (!TextUtils.isEmpty(notifyData.eventName) && notifyData.eventName.equals("openMultiStockEditDialog")) {
            // 刷新库存编辑添加页面
            if (webViewDialogManagerStock != null)
                webViewDialogManagerStock.webViewReloadNew();
        }

        // 从我的商品勾选的数据
        if (!TextUtils.isEmpty(notifyData.eventName) && notifyData.eventName.equals("selectGoodsDataNotify")) {
            if (!TextUtils.isEmpty(notifyData.data)) {
                AddSourceFromGoodsBean addSourceFromGoodsBean = GsonUtils.parseJSON(notifyData.data, AddSourceFromGoodsBean.class);
                if (addSourceFromGoodsBean != null && addSourceFromGoodsBean.getSourceList() != null) {
                    // This is set whenever the payload parses with a source list, even an empty
                    // one.
                    mShareData.isMergeGoods = true;     // 标识为合并商品
                    // Use a local counter so sources from one notification go in consecutive slots
                    // and keep their list order. insertSourceIndex itself is not moved.
                    int insertIndex = insertSourceIndex;
                    for (GoodsSource source : addSourceFromGoodsBean.getSourceList()) {
                        ShareData.Source data = new ShareData.Source();
                        data.title = source.getTitle();
                        List<LocalMedia> medias = new ArrayList<>();
                        if (source.getMedias() != null && source.getMedias().size() > 0) {
                            for (GoodsSourceMedia media : source.getMedias()) {
                                if (media.getType().equals("VIDEO")) {
                                    // Each video is inserted at index 0, so videos come before
                                    // images. With several videos, the last one read ends up
                                    // first. Images keep their order.
                                    medias.add(0, Utils.createLocalMedialVideo(media.getUrl(), media.getCover(), mShareData.duration, is_photograph));
                                } else {
                                    medias.add(Utils.createReplaceableMedialImg(media.getUrl(), mShareData.album_id, mShareData.item_id, mShareData.isMyAlbum, is_photograph));
                                }
                            }
                        }
                        data.selectMedia = medias;
                        addSourceList(data, insertIndex);
                        insertIndex++;
                    }
                }

                // 保存goodIds
                if (addSourceFromGoodsBean != null && addSourceFromGoodsBean.getGoodsIdList() != null) {
                    // Created on first use. Later notifications append, so an id sent twice is
                    // stored twice.
                    if (mShareData.mergeAndRemoveIds == null) {
                        mShareData.mergeAndRemoveIds = new ArrayList<>();
                    }
                    mShareData.mergeAndRemoveIds.addAll(addSourceFromGoodsBean.getGoodsIdList());
                }

                // 保存copyitemIds
                if (addSourceFromGoodsBean != null && addSourceFromGoodsBean.getCopyGoodsIdList() != null) {
                    if (mShareData.copyItemIds == null) {
                        mShareData.copyItemIds = new ArrayList<>();
                    }
                    mShareData.copyItemIds.addAll(addSourceFromGoodsBean.getCopyGoodsIdList());
                }
            }
        }

        // This runs for every event on this channel, even unmatched event names, so H5 always
        // receives the current data.
        if (quickPublishingPanel != null) {
            quickPublishingPanel.updateDataCallH5();
        }
    }

    // 保存商品详情
    @EventObserver(event = "save_goods_detail")
    public void saveGoodsDetail(GoodsDetail goodsDetail) {
        NLog.e("SAVE_DETAIL", "saveGoodsDetail:" + goodsDetail.toString());
        Map<String, Object> params = goodsDetail.getParams();
        // Params are stored as a JSON string, and hasDetail marks that a detail now exists.
        mShareData.goodsDetail = JSON.toJSONString(params);
        mShareData.hasDetail = true;
    }

    // 保存商品详情成功
    @EventObserver(event = "save_goods_detail_success")
    public void saveGoodsDetailSuccess() {
        // Mark loading before the request starts, so the listener can tell this detail fetch
        // apart.
        isRequestDetailLoading = true;
        EditGoodsDetailUtil.getInstance().getCommodityDetail(mShareData, listener);
    }

    /**
     * 更新编辑的分享数据
     */
    @EventObserver(event = "update_change_share_data")
    public void updateChangeShareData() {
        EditGoodsUtil.getInstance().updateShareData(mShareData, mIntentData, mHashMap, mShareDataBak, selectMedia);
    }
    /**
     * 主数据源发送本地数据源数据到分享页
     */
    @EventObserver(event = "ADD_SOURCE_FORM_MAIN")
    public void addSourceFormMain(List<LocalMedia> selectMedia) {
        // The helper edits mShareData.sourceList in place, so the adapter must be refreshed
        // afterwards.
        EditGoodsUtil.getInstance().addSourceFormMain(selectMedia, mShareData, curSourcePosition, insertSourceIndex);
        albumAdapter.notifyDataSetChanged();
        // Ten or more sources hides both add entries. Nothing here shows them again if the count
        // drops.
        if (mShareData.sourceList.size() >= 10) {
            mLlAddSource.setVisibility(View.GONE);
            mLlAddSourcePopup.setVisibility(View.GONE);
        }

        // Editing the detail is offered only when there are at least two sources.
        mLlEditDetail.setVisibility(mShareData.sourceList.size() >= 2 ? View.VISIBLE : View.GONE);
        showRecommendShare();
    }

    /**
     * 启动分享页面
     */
    public static void intentMe(Context starter, Intent intent) {
        // setClass replaces any component already in the intent. The cast below needs starter to
        // be an Activity, or it throws ClassCastException. startActivity must come first so the
        // transition applies to this launch.
        intent.setClass(starter, ShareActivity.class);
        starter.startActivity(intent);
        ((Activity) starter).overridePendingTransition(R.anim.anim_bottom_enter, R.anim.anim_bottom_exit);
    }

    /**
     * 启动编辑分享页
     */
    public static void albumStartActivity(Context starter, ArrayList<LocalMedia> data, String tabName) {
        Intent intent = new Intent();
        intent.putExtra("ACT_SHARE_REFERRER_TITLE", tabName);
        handleStartIntent(starter, intent, data);
    }

    /**
     * 启动编辑分享页
     */
    public static void albumStartActivity(Context starter, ArrayList<LocalMedia> data) {
        Intent intent = new Intent();
        handleStartIntent(starter, intent, data);
    }

    public static void albumStartActivity(Context starter, Intent intent, ArrayList<LocalMedia> data) {
        intent.putExtra("selectEdit", true);
        intent.putExtra("ACT_SHARE_REFERRER_TITLE", "图片预览页");
        handleStartIntent(starter, intent, data);
    }

    public static void handleStartIntent(Context starter, Intent intent, ArrayList<LocalMedia> data) {
        // The launch happens only in the callback, with the intent that setIntent prepared, not
        // directly here.
        EditGoodsUtil.getInstance().setIntent(intent, data, (t -> {
            intentMe(starter, t);
        }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so it is included, and ends after the auth check
        // and the pref reset.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        EditGoodsUtil.getInstance().checkPageAuth(this, "page_commodity_edit_android");
        // Each new page starts with the quick-publish flag off.
        PrefsUtils.savePrefBoolean(this, "SHARE_ACTIVITY_IS_QUICK_PUBLISH", false);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View categoryView) {
        // Entry time is stored in milliseconds since the epoch.
        WgStorage.put("goods_edit_view_in_time", System.currentTimeMillis());
        DistributionDataHelper.isFirstLoadConfigCheck = true;
        // The handlers above dereference mShareData, which is only assigned on the next line.
        WgBus.registerObserver( this);
        mShareData = new ShareData();
        mShareDataBak = new ShareData();
        mIntentData = new ShareIntentData();
        initImmersionBar();
        // Clear cached H5 values so data from an earlier session is not reused.
        PrefsUtils.savePrefString(ShareActivity.this, "getSkuMutilPrice","");
        PrefsUtils.savePrefString(ShareActivity.this, "js_app_goods_title_data","");
        String open = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_high_definition", "");
        mCm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        TextUtils.isEmpty(open);


        mContext = this;
        mUploader = new Uploader(false);
        // 初始化vip
        Utils.initVipObject(false);
        initHandler();
        getDistributionDataFromNet();
        initView(categoryView);
        intNotification();
        initData(getIntent());
        showRecommendShare();
        initQuitEditDlg();
    }
}
