package com.draterex.dragon.activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.app.framework.notification.NotificationCenter;
import com.app.framework.notification.TopicSubscriber;
import com.app.framework.util.PrefsUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hjq.gson.factory.GsonFactory;
import com.lb.event.lbbus.WgBus;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.adapter.DistributionDataHelper;
import com.draterex.dragon.adapter.EditConfigRecyclerAdapter;
import com.draterex.dragon.bean.SkuSettingBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.goods_config.DistributionConfigBean;
import com.draterex.dragon.goods_config.DistributionPriceArrBean;
import com.draterex.dragon.goods_config.GoodsConfigManager;
import com.draterex.dragon.goods_config.GoodsFormatConfig;
import com.draterex.dragon.goods_config.GoodsRemarkContentBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.goods_config.GroupCampaignConfig;
import com.draterex.dragon.goods_config.GroupPriceBean;
import com.draterex.dragon.lib.model.PictureConfig;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.statistic.SaStatisticImpl;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.userProvider.AddToAlbumStatus;
import com.draterex.dragon.userProvider.ServiceStatus;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.wgbridge.WgBridge;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgdetail.utils.DynamicDetailManager;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.WgDialog;
import java.util.List;
import org.json.JSONObject;

public class ShareActivity extends BaseTitleActivity {

    private static final String TAG = ShareActivity.class.getSimpleName();

    private GoodsConfigManager mGoodsConfigManager;
    private EditConfigRecyclerAdapter mEditConfigAdapter;
    private ShareData mShareData;
    private QuickPublishingPanel quickPublishingPanel;
    private WgDialog checkGoodsNumDialog;

    private int h5TypeStatus = -1; // 0:价格配置 1：多sku价格配置
    private boolean mDisOpenPayment;      // 是否开启收款
    private String mDisApplyPayUrl;       // 申请收款的链接
    private String mDisOpenPayType;       // 开通收款的类型
    private Context mContext;
    private boolean mShowDistributionEntrance = true;// 分销入口展示

    /**
     * 根据传入价格定位价格输入框并获取焦点
     */
    private void onFocusAndInsert(final String text, final boolean isSeckill) {
        // The search runs 200 ms later so the list has bound its rows. If the first price row has
        // no holder yet, the whole runnable returns: no later row is tried and
        // notifyDataSetChanged is skipped.
        mRvGoodsConfig.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mEditConfigAdapter == null) return;
                for (int i = 0; i < mEditConfigAdapter.getData().size(); i++) {
                    MultiItemEntity item = mEditConfigAdapter.getData().get(i);
                    if (item instanceof GoodsRemarkPriceBean) {
                        if (mEditConfigAdapter.getHolder(i) == null) return;
                        GoodsRemarkPriceBean goodsRemarkPriceBean = (GoodsRemarkPriceBean) item;
                        View viewItem = null;
                        if (mEditConfigAdapter.getHolder(i) != null) {
                            viewItem = mEditConfigAdapter.getHolder(i).itemView;
                        }
                        // Only price rows of type 2, 3, 4 or 5 get focus; rows of other types are
                        // passed over.
                        if (viewItem != null && (goodsRemarkPriceBean.getPriceType() == 2 || goodsRemarkPriceBean.getPriceType() == 3 || goodsRemarkPriceBean.getPriceType() == 4 || goodsRemarkPriceBean.getPriceType() == 5)) {
                            final EditText finalShoujiaEdit = viewItem.findViewById(R.id.me_price);
                            // A field showing the hidden-price text is not edited or focused, and
                            // the search goes on to the next row.
                            if (finalShoujiaEdit != null && !finalShoujiaEdit.getText().toString().equals("已隐藏")) {
                                if (!TextUtils.isEmpty(text)) { //抹去分销配置  分销平均价格置空
                                    String sgGoodsDistributionConfig = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_distributionConfig");
                                    if (!TextUtils.isEmpty(sgGoodsDistributionConfig)) {
                                        DistributionConfigBean distributionConfigBean = JSON.parseObject(sgGoodsDistributionConfig, DistributionConfigBean.class);
                                        if (distributionConfigBean != null) {
                                            distributionConfigBean.inputValue = "";
                                            DistributionPriceArrBean changePriceBean = new DistributionPriceArrBean();
                                            changePriceBean.priceType = goodsRemarkPriceBean.getPriceType();
                                            // A stored value of 0 means no price yet, so the typed
                                            // text is used. With value 0 and text "12.5" the price
                                            // is 12.5; with value 8 it stays 8 whatever the text.
                                            // The text must parse as a double.
                                            changePriceBean.price = goodsRemarkPriceBean.getValue() == 0 ? Double.parseDouble(text) : goodsRemarkPriceBean.getValue();
                                            // A sku-priced row becomes a single-price row holding
                                            // the resolved price.
                                            if (goodsRemarkPriceBean.isSkuPrice()) {
                                                goodsRemarkPriceBean.setSkuPrice(false);
                                                goodsRemarkPriceBean.setValue(changePriceBean.price);
                                            }
                                            // The adapter and the manager are updated at the same
                                            // index so both lists stay in step.
                                            mEditConfigAdapter.setData(i, goodsRemarkPriceBean);
                                            mGoodsConfigManager.changeItem(i, goodsRemarkPriceBean);
                                            insertPriceAndType(changePriceBean);
                                        }
                                    }
                                    finalShoujiaEdit.setText(DistributionDataHelper.format2f(Double.parseDouble(text)));
                                }
                                finalShoujiaEdit.setFocusable(true);
                                finalShoujiaEdit.setFocusableInTouchMode(true);
                                finalShoujiaEdit.requestFocus();
                                finalShoujiaEdit.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        if (inputMethodManager != null) {
                                            inputMethodManager.showSoftInput(finalShoujiaEdit, 0);
                                        }
                                    }
                                }, 200L);
                                // Stop at the first matching price row. The keyboard opens 200 ms
                                // after the focus request so the field already has focus when it
                                // is shown.
                                break;
                            }
                        }
                    }
                    // The loop ends at the first group price item, even when text is empty.
                    if (item instanceof GroupPriceBean) {
                        if (!TextUtils.isEmpty(text)) {   //抹去分销平均价格
                            GroupPriceBean groupPriceBean = (GroupPriceBean) item;
                            // The group field is looked up in the whole activity, not in this
                            // row's view.
                            EditText editText = findViewById(R.id.group_price);
                            editText.setText(text);
                            groupPriceBean.setPrice(Double.parseDouble(text));
                            mShareData.mGroupPriceBean = groupPriceBean;
                            String sgGroupCampaignConfig = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_groupCampaignConfig", "");
                            String sgGoodsDistributionConfig = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_distributionConfig");
                            if (!TextUtils.isEmpty(sgGoodsDistributionConfig)) {
                                DistributionConfigBean distributionConfigBean = JSON.parseObject(sgGoodsDistributionConfig, DistributionConfigBean.class);
                                if (distributionConfigBean != null) {
                                    distributionConfigBean.inputValue = "";
                                    // Only this branch writes the cleared inputValue back to
                                    // prefs; the price-row branch clears it on the parsed copy
                                    // alone.
                                    PrefsUtils.savePrefString(ShareActivity.this, "js_distributionConfig", JSON.toJSONString(distributionConfigBean));
                                }
                            }
                            DistributionPriceArrBean changePriceBean = new DistributionPriceArrBean();
                            changePriceBean.priceType = 101; // 拼团价格类型
                            changePriceBean.price = groupPriceBean.getPrice();
                            insertPriceAndType(changePriceBean);
                        }
                        break;
                    }
                }
                mEditConfigAdapter.notifyDataSetChanged();
            }
        }, 200L);
    }

    /**
     * An empty price still reports to insertPriceAndType, with null.
     */
    private void getFocusableByAttributePrice(String priceStr) {
        if (!TextUtils.isEmpty(priceStr)) {
            onFocusAndInsert(priceStr, false);
        } else {
            insertPriceAndType(null);
        }
    }

    /**
     * 跳转到隐藏价格配置页面
     */
    private void jumpHidePriceConfigPage() {
        SaStatisticUpload.enterPriceManagement(getTitle());
        // Reset to "0" before the price page opens. h5TypeStatus 0 marks that the price page was
        // opened, and 1 marks the sku page.
        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_price_is_save", "0");
        h5TypeStatus = 0;
        clearFocus();
        Utils.openURLByNewWebview(ShareActivity.this, UrlConfig.getH5Url("price_config_setting"));
    }

    /**
     * 分销列表相关
     */
    private void getDistributionDataFromNet() {
        // mContext must be a ComponentActivity; the request is bound to it.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getDistributionUserInfo(WgUser.getUser().getShopId()), (ComponentActivity) mContext, new HttpObserver<JSONObject>("album/api/v1/userCommonSetting/getUserConfig") {
            @Override
            protected void onFailure(ApiException e) {
                NLog.e(TAG, e.toString());
            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                try {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                    mDisOpenPayment = jsonObject1.optBoolean("openPayment");
                    mDisApplyPayUrl = jsonObject1.optString("applyPayUrl");
                    StringBuilder builder = new StringBuilder(mDisApplyPayUrl);
                    // The pay URL uses a hash route, so the query goes after the fragment.
                    // "a#/pay" becomes "a#/pay?from_link_type=goods_edit", and "a#/pay?x=1" gets
                    // "&from_link_type=goods_edit". With no "#" the URL is kept as it came.
                    if (mDisApplyPayUrl.contains("#")) {
                        String[] spt = mDisApplyPayUrl.split("#");
                        String urlFront = spt[0];
                        String urlBack = spt[1];
                        if (!TextUtils.isEmpty(urlBack)) {
                            if (urlBack.contains("?")) {
                                mDisApplyPayUrl = urlFront + "#" + urlBack + "&from_link_type=goods_edit";
                            } else {
                                mDisApplyPayUrl = urlFront + "#" + urlBack + "?from_link_type=goods_edit";
                            }
                        }
                    }
                    mDisOpenPayType = jsonObject1.optString("openPayType");
                    // Any exception above leaves these fields at their previous values; the catch
                    // only prints it.
                    mShareData.isIdentity = jsonObject1.optBoolean("isIdentity");
                    mShareData.authPayScore = jsonObject1.optBoolean("authPayScore");
                    // 分销入口
                    mShowDistributionEntrance = jsonObject1.optBoolean("showDistributionEntrance");
                    mShareData.mShowDistributionEntrance = mShowDistributionEntrance;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getUserSvipInfoData(), (ComponentActivity) mContext, new HttpObserver<JSONObject>("/increase/api/v3/user/vip/getUserSvipInfoData") {
            @Override
            protected void onFailure(ApiException e) {
                NLog.e(TAG, e.toString());
            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                try {
                    JSONObject resultObject = jsonObject.optJSONObject("result");
                    if (resultObject != null) {
                        // A missing vipStatus reads as 0.
                        int vipStatus = resultObject.optInt("vipStatus");
                        SaStatisticImpl.getInstance().setCommonProperty(WgUser.isVip(vipStatus), vipStatus);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 分销设置
     */
    private void toDistributionSettingPage(View view) {
        String sgGroupCampaignConfig = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_groupCampaignConfig", "");
        EditText editText = findViewById(R.id.group_price);
        String groupPrice = editText.getText().toString();
        // A group price is set only when the field and the stored campaign config are both
        // non-empty. An existing mGroupPriceBean is passed on as is, without taking the field's
        // current value.
        if (!TextUtils.isEmpty(groupPrice) && !TextUtils.isEmpty(sgGroupCampaignConfig)) {// 拼团相关
            GroupPriceBean groupPriceBean = mShareData.mGroupPriceBean != null ? mShareData.mGroupPriceBean : new GroupPriceBean();
            if (mShareData.mGroupPriceBean == null) {
                groupPriceBean.setActivityType(101); // 拼团价格类型
                // The field text must parse as a double.
                groupPriceBean.setPrice(Double.parseDouble(groupPrice));
                GroupCampaignConfig groupCampaignConfig = JSON.parseObject(sgGroupCampaignConfig, GroupCampaignConfig.class);
                groupPriceBean.groupCampaignConfig = groupCampaignConfig;
            }
            mGoodsConfigManager.setGroupPrice(groupPriceBean);
        }
        String sgGoodsDistributionConfig = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_distributionConfig");
        // 获取分销配置
        if (!TextUtils.isEmpty(sgGoodsDistributionConfig)) {
            DistributionConfigBean distributionConfigBean = JSON.parseObject(sgGoodsDistributionConfig, DistributionConfigBean.class);
            if (distributionConfigBean != null && distributionConfigBean.distributionType != null) {
                // If either price-type array is present but empty, it is seeded from the first
                // distribution price. The array has one slot per price but only slot 0 is set, so
                // 3 prices give {type of first, null, null}.
                if ((distributionConfigBean.fixedRebatePriceTypes != null && distributionConfigBean.fixedRebatePriceTypes.length == 0)
                        || (distributionConfigBean.freeAddPriceTypes != null && distributionConfigBean.freeAddPriceTypes.length == 0)) {
                    List<DistributionPriceArrBean> distributionPriceBeanArr = mGoodsConfigManager.getDistributionPriceBeanArr();
                    if (distributionPriceBeanArr.size() > 0) {
                        String[] priceType = new String[distributionPriceBeanArr.size()];
                        if (distributionPriceBeanArr.size() > 0)
                            priceType[0] = String.valueOf(distributionPriceBeanArr.get(0).priceType);
                        if (distributionConfigBean.distributionType == 1) { // 固定返点
                            distributionConfigBean.fixedRebatePriceTypes = priceType;
                        } else {
                            distributionConfigBean.freeAddPriceTypes = priceType;
                        }
                    }
                }
                distributionConfigBean.inputValue = "";
                mShareData.distributionConfig = distributionConfigBean;
            }
        } else {
            // With no stored config, an empty config is passed on instead of null.
            DistributionConfigBean distributionConfigBean = new DistributionConfigBean();
            mShareData.distributionConfig = distributionConfigBean;
        }
        mGoodsConfigManager.changeDistributionData(mShareData.distributionConfig, mEditConfigAdapter);
        mGoodsConfigManager.distributionConfigSaveSp(mShareData.distributionConfig);
        String url = UrlConfig.getPageUrl("/static/index.html?#/app_help_sale");
        WebViewDialogManager.create().showWebViewDialog(this, url, new JavascriptHandler.CallBack() {
            @Override
            public void onHalfWindowShowing() {
                // The entry is disabled while the half window is shown so it cannot be opened
                // twice, and it is enabled again on dismiss.
                view.setEnabled(false);
            }

            @Override
            public void onHalfWindowDismiss() {
                super.onHalfWindowDismiss();
                view.setEnabled(true);
                // The config is read again because the page may have changed it. An empty value
                // clears the distribution config, and a non-empty inputValue moves focus to the
                // matching price.
                String sgGoodsDistributionConfig = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_distributionConfig");
                if (!TextUtils.isEmpty(sgGoodsDistributionConfig)) {
                    DistributionConfigBean distributionConfigBean = JSON.parseObject(sgGoodsDistributionConfig, DistributionConfigBean.class);
                    if (distributionConfigBean != null) {
                        mGoodsConfigManager.changeDistributionData(distributionConfigBean, mEditConfigAdapter);
                        getFocusableByAttributePrice(distributionConfigBean.inputValue);
                        mEditConfigAdapter.resetDistributionConfig = false;
                    }
                } else {
                    DistributionDataHelper.cleanDistributionConfig(mGoodsConfigManager, mEditConfigAdapter);
                }
                // Only the first distribution config row is redrawn.
                for (int i = 0; i < mEditConfigAdapter.getData().size(); i++) {
                    if (mEditConfigAdapter.getItem(i) instanceof DistributionConfigBean) {
                        mEditConfigAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                showRecommendShare();
            }
        });
    }

    private TopicSubscriber<ServiceStatus> mQuitSubscriber = new TopicSubscriber<ServiceStatus>() {
        @Override
        public void onEvent(String topic, ServiceStatus event) {
            // 检查栈空否
            checkActivityStack();
        }
    };

    /**
     * 跳转到备注内容设置
     */
    private void goToContentSetting(GoodsRemarkContentBean goodsRemarkContentBean, int pos) {
        Intent intent = new Intent();
        // The content extra is sent only for an existing remark; the position is always sent.
        if (goodsRemarkContentBean != null) intent.putExtra("ACT_ITEM_REMARK_CONTENT", goodsRemarkContentBean);
        intent.putExtra("GOODS_CONFIG_LIST_POS", pos);
        intent.putExtra("private_all_groups", mGoodsConfigManager.getAllTagInfoJson());

        intent.setClass(this, RemarkContentActivity.class);
        clearFocus();
        // 8889 is the request code the result handler uses to recognise this page.
        startActivityForResult(intent, 8889);
    }

    /**
     * 获取sku
     */
    private void getSkuSettingData(boolean hasFormat) {
        GoodsFormatConfig goodsFormatConfig = mGoodsConfigManager.getGoodsFormatConfigItem();
        SkuSettingBean skuSettingBean = new SkuSettingBean();
        skuSettingBean.showSkuSheet = hasFormat;
        if (goodsFormatConfig != null) {
            skuSettingBean.colors = goodsFormatConfig.getColors();
            skuSettingBean.formats = goodsFormatConfig.getFormats();
        }
        skuSettingBean.goodsId = mShareData.selfGoodsId;
        skuSettingBean.skus = mShareData.skus;

        //多sku编辑
        if (mShareData.skuPriceMap != null && mShareData.skuPriceMap.size() > 0) {
            skuSettingBean.skuPriceMap = mShareData.skuPriceMap;
        }
        //秒杀活动价
        if (mShareData.mGroupPriceBean.getActivityType() == 102) {
            if (mDisOpenPayment) {//开通收款的用户显示秒杀价
                skuSettingBean.showSeckillPrice = true;
            } else {
                skuSettingBean.showSeckillPrice = false;
            }
            skuSettingBean.skuPriceActivityMap = mShareData.mGroupPriceBean.skuPriceActivityMap;
        }

        // The weight unit string must parse as an int.
        skuSettingBean.commodityWeightUnit = Integer.parseInt(mShareData.getGoodsWeightBean().getCommodityWeightUnit());

        String testLog = GsonFactory.getSingletonGson().toJson(skuSettingBean);
        // The H5 sku page gets its input through this prefs key, so it has to be written before
        // gotoSkuSetting opens the page.
        PrefsUtils.savePrefString(WgApp.app.getApp(), "getSkuMutilPrice", testLog);
    }

    private void gotoSkuSetting(android.view.View view, boolean hasFormat) {
        getSkuSettingData(hasFormat);
        WgBridge.createOption().setUrl(UrlConfig.getH5Url("goods/edit/sku")).open(ShareActivity.this);
        h5TypeStatus = 1;
        clearFocus();
    }

    /**
     * 图库分享单品超过最大限制dialog提示
     */
    private void showOverSourceMaxDialog(String detailId) {
        new WgDialog.Builder(this)
                .setSubTitle("单个商品最多上传36图+4视频")
                .setLeftBtnText("取消")
                .setRightBtnText("查看我的")
                .setLeftBtnTextColor(getResources().getColor(R.color._1E2028))
                .setRightBtnTextColor(getResources().getColor(R.color._49C167))
                .setRightBtnClickListener((view, dialog) -> {
                    //跳转到单品
                    DynamicDetailManager.getInstance().openDynamicDetail(ShareActivity.this, detailId, WgUser.getUser().getShopId());
                    // The share screen closes once the existing goods detail has been opened.
                    finish();
                })
                .create()
                .show();
    }

    private void handleShareData(AddToAlbumStatus event) {
        // This must run before item_id is overwritten. newGoodsSaved is set only when the goods
        // had no item_id before this save.
        if (TextUtils.isEmpty(mShareData.item_id)) {
            mShareData.newGoodsSaved = true;
        }
        mShareData.item_id = event.mAlbumInfo.item_id;
        mShareData.album_id = event.mAlbumInfo.album_id;
        mShareData.shopName = event.mAlbumInfo.shopName;
        mShareData.selfGoodsId = event.mAlbumInfo.selfGoodsId;
        mShareData.selfShopId = event.mAlbumInfo.selfShopId;
        mShareData.shopMinicode = event.mAlbumInfo.shopMiniCode;
        mShareData.digital_watermark = event.mAlbumInfo.digital_watermark;
        mShareData.addedWatermarks = event.mAlbumInfo.addedWatermarks;
        mShareData.isMyAlbum = event.mAlbumInfo.isMyAlbum;

        // The link and the item mini code are replaced only when the event carries a non-empty
        // value, so earlier values survive.
        if (!TextUtils.isEmpty(event.mAlbumInfo.minapp_link)) {
            mShareData.link = event.mAlbumInfo.minapp_link;
        }

        mShareData.meMiniAppPath = event.mAlbumInfo.meMiniAppPath;
        mShareData.miniappPath = event.mAlbumInfo.miniappPath;
        mShareData.miniappName = event.mAlbumInfo.miniapp_name;
        if (!TextUtils.isEmpty(event.mAlbumInfo.item_mini_code)) {
            mShareData.minicode = event.mAlbumInfo.item_mini_code;
        }
        if (!mShareData.isMyAlbum && !TextUtils.isEmpty(event.mAlbumInfo.meMiniAppPath)) {
            mShareData.meMiniAppPath = event.mAlbumInfo.meMiniAppPath;
        }
        if (mShareData.watermark != null) {
            for (int i = 0; i < mShareData.watermark.size(); i++) {
                // Only the first type-6 watermark gets the shop mini code.
                if (mShareData.watermark.get(i).type == 6) {
                    mShareData.watermark.get(i).content = mShareData.shopMinicode;
                    break;
                }
            }
        }
        // For share types 113 and 125 the first material id is used, or "" when the list is null
        // or empty.
        if (mShareData.shareType == 113 || mShareData.shareType == 125) {
            mShareData.materialId = (event.mAlbumInfo.materialIdList != null && event.mAlbumInfo.materialIdList.size() > 0) ? event.mAlbumInfo.materialIdList.get(0) : "";
        }
    }

    private RecyclerView mRvGoodsConfig;

    @Override
    protected void onDestroy() {
        if (quickPublishingPanel != null) {
            quickPublishingPanel.onDestroy();
        }
        // The dialog is dismissed while the window still exists, then the reference is dropped.
        if (checkGoodsNumDialog != null) {
            if (checkGoodsNumDialog.isShowing()) {
                checkGoodsNumDialog.dismiss();
            }
            checkGoodsNumDialog = null;
        }
        hideProgress();
        super.onDestroy();
        DistributionDataHelper.setShowDistributionEntry(false);
        // 省钱／分销相关
        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_groupCampaignConfig", "");
        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_app_permission_view", "");
        // Every subscriber registered by this screen is removed so no event reaches a destroyed
        // activity.
        NotificationCenter.defaultCenter().unsubscribe("img_data", mImgsSelectSubscriber);
        NotificationCenter.defaultCenter().unsubscribe(AddToAlbumStatus.class, mAddToAlbumSubscriber);
        NotificationCenter.defaultCenter().unsubscribe("getvipobject", mGetVipObjSubscriber);
        NotificationCenter.defaultCenter().unsubscribe("quit_share_act", mQuitSubscriber);
        NotificationCenter.defaultCenter().unsubscribe("NOTIF_HOLD_THEME_ONLY", mHoldThemeOnly);
        NotificationCenter.defaultCenter().unsubscribe("notif_change_single_image", mChangeSingleSubscriber);
        WgBus.unRegisterObserver(this);
        PictureConfig.releaseResultCallback(); //释放回调，防止内存泄露
        Utils.releasePermissionCallback();
    }
}
