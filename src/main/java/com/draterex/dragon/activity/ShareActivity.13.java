package com.draterex.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.adapter.DistributionDataHelper;
import com.draterex.dragon.adapter.EditConfigRecyclerAdapter;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.goods_config.DisTitlePriceBean;
import com.draterex.dragon.goods_config.DistributionConfigBean;
import com.draterex.dragon.goods_config.DistributionPriceArrBean;
import com.draterex.dragon.goods_config.GoodsConfig;
import com.draterex.dragon.goods_config.GoodsConfigManager;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.goods_config.GoodsTotalStockConfig;
import com.draterex.dragon.goods_config.GroupCampaignConfig;
import com.draterex.dragon.goods_config.GroupPriceBean;
import com.draterex.dragon.goods_config.PriceActivityH5Bean;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.ScreenUtils;
import com.draterex.dragon.widget.ConfirmDialog;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgwidget.TabMenuView;
import com.elronor.wgwidget.WgDialog;
import com.elronor.wgwidget.bean.ItemMenuBean;
import com.elronor.wgwidget.bean.MenuItem;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends BaseTitleActivity {
    private static final String TAG = ShareActivity.class.getSimpleName();

    private ShareData mShareData;

    private Context mContext;
    private boolean mDisOpenPayment;
    private String mDisOpenPayType;
    private String mDisApplyPayUrl;
    private EditConfigRecyclerAdapter mEditConfigAdapter;
    private GoodsConfigManager mGoodsConfigManager;

    /**
     * Applies the seckill config stored in prefs to the edit list, then clears the stored value.
     */
    private void refreshSecKillData() {
        String secKillPropsJson = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_seckillConfig");

        if (!TextUtils.isEmpty(secKillPropsJson)) {
            // The previous bean is kept before it is replaced, so the check below can compare the
            // new seckill window and quantity with the old ones.
            GroupPriceBean oldGroupPriceBean = mShareData.mGroupPriceBean;
            GroupPriceBean groupPriceBean = JSON.parseObject(secKillPropsJson, GroupPriceBean.class);
            // 102 is the same code as the second entry offered in showActivityMenuPop.
            groupPriceBean.setActivityType(102);
            mShareData.mGroupPriceBean = groupPriceBean;

            List<GoodsConfig> list = this.mGoodsConfigManager.getSubItemData();
            for (int i = 0; i < list.size(); i++) {
                MultiItemEntity entity = list.get(i);
                // Only the first total-stock item is updated. An empty totalStock leaves both the
                // item and mShareData unchanged.
                if (entity instanceof GoodsTotalStockConfig) {
                    GoodsTotalStockConfig totalStockConfig = (GoodsTotalStockConfig) entity;
                    if (!TextUtils.isEmpty(groupPriceBean.totalStock)) {
                        totalStockConfig.setTotalStock(Integer.parseInt(groupPriceBean.totalStock));
                        mShareData.totalStock = Integer.parseInt(groupPriceBean.totalStock);
                    }
                    break;
                }
            }

            this.mGoodsConfigManager.setGroupPrice(groupPriceBean);
            this.mEditConfigAdapter.setNewData(this.mGoodsConfigManager.getData());

            // Any failure here is swallowed, such as no previous bean or an empty priceActivity.
            // The bubble then stays hidden while the rest of the refresh still runs.
            try {
                PriceActivityH5Bean.SecKillConfig secKillConfig = JSON.parseObject(groupPriceBean.priceActivity.get(0).config, PriceActivityH5Bean.SecKillConfig.class);
                PriceActivityH5Bean.SecKillConfig oldSecKillConfig = JSON.parseObject(oldGroupPriceBean.priceActivity.get(0).config, PriceActivityH5Bean.SecKillConfig.class);
                // Show the bubble when the time range or quantity changed
                if (!Objects.equals(secKillConfig.activityTimeStart, oldSecKillConfig.activityTimeStart)
                        || !Objects.equals(secKillConfig.activityTimeEnd, oldSecKillConfig.activityTimeEnd)
                        || !Objects.equals(secKillConfig.quantity, oldSecKillConfig.quantity)) {
                    this.mEditConfigAdapter.isSecKillBubbleShow = true;
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "seckill_history_price", secKillPropsJson);
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            // Both adapter flags are set before notifyDataSetChanged so the rebound items see
            // them.
            this.mEditConfigAdapter.enableUpdateQuantity = false;
            this.mEditConfigAdapter.notifyDataSetChanged();
            // Clearing the key makes each stored config apply once; the next call does nothing
            // until a new value is stored.
            PrefsUtils.savePrefString(WgApp.app.getApp(), "js_seckillConfig", "");
        }
    }

    private void showActivityMenuPop(View v) {
        List<ItemMenuBean> menuList = new ArrayList<>();
        menuList.add(new ItemMenuBean("拼团", null, 101));
        menuList.add(new ItemMenuBean("限时秒杀", null, 102));

        TabMenuView menuView = TabMenuView.create(this);

        menuView.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        menuView.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        menuView.setData(new MenuItem(ScreenUtils.dip2px(this, 80.0F), (itemHolder, itemView, item, position) -> {
            if (item.type == 101) {
                jumpToActivityPage(item.type, v);
            } else if (item.type == 102) {
                jumpToActivityPage(item.type, v);
            }
            // With the NodeConfig flag on, dismiss and show run only while the activity is neither
            // finishing nor destroyed, and show errors are caught. With it off, both run directly.
            if (NodeConfig.crashFixCrashPopupWindowException()) {
                if (!isFinishing() && !isDestroyed()) {
                    menuView.dismiss();
                }
            } else {
                menuView.dismiss();
            }
        }), menuList);

        if (NodeConfig.crashFixCrashPopupWindowException()) {
            try {
                if (!isFinishing() && !isDestroyed()) {
                    menuView.showAsDropDown(v, 0, 0);
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        } else {
            menuView.showAsDropDown(v, 0, 0);
        }
    }

    /**
     * Applies the stored group campaign config. With useInputPrice, the group_price field
     * overrides the stored price, and an empty price becomes 0.0. The distribution show price is
     * recalculated even when no config is stored.
     */
    private void refreshGroupPrice(boolean useInputPrice) {
        String groupCampaignConfigJson = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_groupCampaignConfig", "");

        if (!TextUtils.isEmpty(groupCampaignConfigJson)) {
            GroupPriceBean groupPriceBean;
            // An existing bean is reused so its other fields survive the update.
            if (mShareData.mGroupPriceBean == null) {
                groupPriceBean = new GroupPriceBean();
            } else {
                groupPriceBean = mShareData.mGroupPriceBean;
            }

            TextView addGroup = findViewById(R.id.tv_add_group);
            groupPriceBean.groupCampaignConfig = JSON.parseObject(groupCampaignConfigJson, GroupCampaignConfig.class);
            if (!TextUtils.isEmpty(addGroup.getText().toString())) {
                groupPriceBean.setParentPrice(Double.parseDouble(addGroup.getText().toString()));
            }

            String editText = ((EditText) findViewById(R.id.group_price)).getText().toString();

            if (useInputPrice) {
                groupPriceBean.groupCampaignConfig.price = editText;
            }

            if (!TextUtils.isEmpty(groupPriceBean.groupCampaignConfig.price)) {
                groupPriceBean.setPrice(Double.parseDouble(groupPriceBean.groupCampaignConfig.price));
            } else {
                groupPriceBean.setPrice(0.0);
            }

            // The price chosen above is written back, so later reads of the key see it.
            PrefsUtils.savePrefString(WgApp.app.getApp(), "js_groupCampaignConfig", JSON.toJSONString(groupPriceBean.groupCampaignConfig));

            this.mGoodsConfigManager.isRefreshFromDialog = true;
            this.mGoodsConfigManager.setGroupPrice(groupPriceBean);
            // 101 is the same code as the first entry offered in showActivityMenuPop.
            groupPriceBean.setActivityType(101);
            mShareData.mGroupPriceBean = groupPriceBean;
            this.mEditConfigAdapter.setNewData(this.mGoodsConfigManager.getData());
            this.mEditConfigAdapter.notifyDataSetChanged();
        }


        // Only the first distribution item is recalculated, and only when its distributionType is
        // set.
        List<GoodsConfig> list = this.mGoodsConfigManager.getSubItemData();
        for (int i = 0; i < list.size(); i++) {
            MultiItemEntity entity = list.get(i);
            if (entity instanceof DistributionConfigBean) {
                DistributionConfigBean config = (DistributionConfigBean) entity;
                if (config.distributionType != null) {
                    DistributionDataHelper.calcDistributionShowPriceConfig(config, this.mGoodsConfigManager, false, true);
                    this.mEditConfigAdapter.notifyItemChanged(i);
                }
                break;
            }
        }
    }

    /**
     * Returns true only when online payment is open, the pay type is "joinPay" and a price is
     * already set. Every other path shows a dialog or waits on a request, and returns false.
     * Progress is hidden there, or later in the callback.
     */
    final boolean useDistribution(View v) {
        if (!this.mDisOpenPayment) {
            new WgDialog.Builder(mContext)
                    .setTitle("开通在线收款")
                    .setSubTitle("开通在线收款才可以设置开启帮卖分销～")
                    .setLeftBtnText("不用了")
                    .setLeftBtnTextColor(this.getResources().getColor(R.color._1E2028))
                    .setLeftBtnClickListener((view, dialog) -> {
                    })
                    .setRightBtnText("去开通")
                    .setRightBtnTextColor(this.getResources().getColor(R.color._49C167))
                    .setRightBtnClickListener((view, dialog) -> {
                        // link_from is added only when the URL has a '#' with a non-empty part
                        // after it; otherwise linkForm stays "". With "a#/b" the result is
                        // "a#/b?link_from=…", and with "a#/b?x=1" it is "a#/b?x=1&link_from=…".
                        String linkForm = "";
                        String enter = "商品编辑开启分销";
                        if (mDisApplyPayUrl != null && mDisApplyPayUrl.contains("#")) {
                            // split drops trailing empty strings, so "a#" gives one element and
                            // url2 is "".
                            String[] urls = mDisApplyPayUrl.split("#");
                            String url1 = urls[0];
                            String url2 = urls.length > 1 ? urls[1] : "";
                            if (!TextUtils.isEmpty(url2)) {
                                if (url2.contains("?")) {
                                    linkForm = url1 + "#" + url2 + "&link_from=" +
                                            URLEncoder.encode(enter);
                                } else {
                                    linkForm = url1 + "#" + url2 + "?link_from=" +
                                            URLEncoder.encode(enter);
                                }
                            }
                        }
                        Intent intent = new Intent();
                        intent.putExtra("url", UrlConfig.getPageUrl(linkForm));
                        intent.setClass(view.getContext(), WebviewActivity.class);
                        view.getContext().startActivity(intent);
                        Log.e("link_form", linkForm);
                    })
                    .create()
                    .show();
            hideProgress();
            return false;
        }
        if (!"joinPay".equals(this.mDisOpenPayType)) {
            new WgDialog.Builder(mContext)
                    .setTitle("收款能力升级")
                    .setSubTitle("分销需要升级在线收款发放佣金的能力，请完善申请资料")
                    .setLeftBtnText("不用了").setLeftBtnClickListener((view, dialog) -> {
                    })
                    .setRightBtnText("去完善")
                    .setRightBtnClickListener((view, dialog) -> {
                        Intent intent = new Intent();
                        intent.putExtra("url", UrlConfig.getPageUrl(mDisApplyPayUrl));
                        intent.setClass(view.getContext(), WebviewActivity.class);
                        view.getContext().startActivity(intent);
                    })
                    .create()
                    .show();
            hideProgress();
            return false;
        }

        // Without a set price, a price is first requested for the titles. With no titles, the
        // settings page opens at once.
        if (!this.mGoodsConfigManager.hasSettingPrice()) {
            DisTitlePriceBean priceBean = getDisTitlePriceBean();
            if (priceBean.titleList.size() > 0) {
                // Ask the server for a price recognized from the titles before opening the settings page
                getTitlesPrice(priceBean, new HttpObserver<JSONObject>("commodity/api/v1/titlePrice/getTitlePrice") {
                    @Override
                    protected void onFailure(ApiException e) {
                        NLog.e(TAG, e.toString());
                        // A failed request still leads to the settings page.
                        toDistributionSettingPage(v);
                    }

                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        try {
                            double price = jsonObject.getJSONObject("result").getDouble("price");
                            parseTitlePrice(v, price);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideProgress();
                        }
                    }
                });
                return false;
            } else {
                toDistributionSettingPage(v);
                hideProgress();
                return false;
            }
        } else {
            toDistributionSettingPage(v);
        }

        return true;
    }


    /**
     * Takes the non-empty titles of sourceList when it has entries; otherwise the single title.
     * The list is empty when neither is present.
     */
    private DisTitlePriceBean getDisTitlePriceBean() {
        DisTitlePriceBean bean = new DisTitlePriceBean();
        List<String> titleList = new ArrayList<>();
        if (mShareData.sourceList != null && mShareData.sourceList.size() > 0) {
            for (ShareData.Source source : mShareData.sourceList) {
                if (!TextUtils.isEmpty(source.title)) {
                    titleList.add(source.title);
                }
            }
        } else if (!TextUtils.isEmpty(mShareData.title)) {
            titleList.add(mShareData.title);
        }
        bean.titleList = titleList;
        return bean;
    }

    private void getTitlesPrice(DisTitlePriceBean bean, HttpObserver<JSONObject> callBack) {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getDistriTitlePrice(bean), this, callBack);
    }

    /**
     * A price of 0 means nothing was recognized, so the settings page opens directly. Otherwise a
     * dialog offers to fill the recognized price into the chosen field.
     */
    private void parseTitlePrice(View v, double price) {
        try {
            if (price != 0) {
                List<MultiItemEntity> data = this.mEditConfigAdapter.getData();

                DistributionPriceArrBean disPriceBean = new DistributionPriceArrBean();
                EditText et_item = null;
                TextView tvTitle = null;
                for (int i = 0; i < data.size(); i++) {
                    MultiItemEntity config = data.get(i);
                    if (config instanceof GoodsRemarkPriceBean) {
                        GoodsRemarkPriceBean remarkPrice = (GoodsRemarkPriceBean) config;
                        View itemView = this.mEditConfigAdapter.getHolder(i).itemView;
                        if (remarkPrice.getPriceType() == 2 || remarkPrice.getPriceType() == 3
                                || remarkPrice.getPriceType() == 4 || remarkPrice.getPriceType() == 5) {
                            et_item = itemView.findViewById(R.id.me_price);
                            tvTitle = itemView.findViewById(R.id.price_type);
                            disPriceBean.priceType = remarkPrice.getPriceType();
                            disPriceBean.price = price;
                            // A hidden price field ("已隐藏") does not stop the search, so a visible
                            // one later in the list wins. When every matching field is hidden, the
                            // last matching field stays the target. A GroupPriceBean reached first
                            // ends the search with type 101.
                            if (!et_item.getText().toString().equals("已隐藏")) {
                                break;
                            }
                        }
                    }
                    if (config instanceof GroupPriceBean) {
                        GroupPriceBean groupPriceBean = (GroupPriceBean) config;
                        disPriceBean.priceType = 101;
                        disPriceBean.price = price;
                        break;
                    }
                }

                ConfirmDialog.Builder confirmDialog = new ConfirmDialog.Builder(this, false);
                confirmDialog.setTitle("智能识别到价格");
                String priceStr = "¥" + DistributionDataHelper.format2f(price);
                String tips;
                if (disPriceBean.priceType != 101) {
                    tips = "已识别图文的价格：" + priceStr + "，是否立即填充到" + tvTitle.getText();
                } else {
                    tips = "已识别图文的价格：" + priceStr + "，是否立即填充到" + ((TextView) findViewById(R.id.group_title)).getText();
                }

                // The highlight covers priceStr. If format2f gives "12.50", priceStr is "¥12.50"
                // and end is start + 6.
                int start = tips.indexOf("¥");
                int end = start + priceStr.length();

                confirmDialog.setdesc(Utils.getSpecialColorString(start, end, tips, Color.parseColor("#F64B3E")));

                // et_item is reassigned in the loop, so the lambda needs this effectively final
                // copy.
                EditText finalEt_item = et_item;
                confirmDialog.setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    // The distribution config is narrowed to this one price type before the list
                    // item is changed.
                    insertPriceAndType(disPriceBean);

                    if (disPriceBean.priceType != 101) {
                        if (this.mEditConfigAdapter != null) {
                            for (int j = 0; j < this.mEditConfigAdapter.getData().size(); j++) {
                                MultiItemEntity config = this.mEditConfigAdapter.getData().get(j);
                                if (config instanceof GoodsRemarkPriceBean) {
                                    GoodsRemarkPriceBean bean = (GoodsRemarkPriceBean) config;
                                    // Only the first item with the matching type is updated.
                                    if (bean.priceType == disPriceBean.priceType) {
                                        bean.setSkuPrice(false);
                                        bean.setMeSkuPriceName("");
                                        bean.setValue(price);
                                        this.mEditConfigAdapter.setData(j, bean);
                                        mGoodsConfigManager.changeItem(j, bean);
                                        break;
                                    }
                                }
                            }
                        }
                        finalEt_item.setText(DistributionDataHelper.format2f(price));
                        finalEt_item.setFocusable(true);
                        finalEt_item.setFocusableInTouchMode(true);
                        finalEt_item.requestFocus();
                        finalEt_item.setSelection(finalEt_item.getText().length());
                    } else {
                        // A fresh bean replaces mShareData.mGroupPriceBean, so only the price is
                        // kept from this step.
                        GroupPriceBean groupPriceBean = new GroupPriceBean();
                        EditText group_price = findViewById(R.id.group_price);
                        if (price != 0) {
                            group_price.setText(DistributionDataHelper.format2f(price));
                            groupPriceBean.setPrice(price);
                            mShareData.mGroupPriceBean = groupPriceBean;
                        }
                    }

                    // Both buttons end on the settings page.
                    toDistributionSettingPage(v);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
                confirmDialog.setNegativeButton("重新输入价格", (dialog, which) -> {
                    dialog.dismiss();
                    toDistributionSettingPage(v);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
                confirmDialog.create().show();
                hideProgress();
            } else {
                toDistributionSettingPage(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * With a non-null item, the active price-type list is replaced by that single type. With null,
     * the list is rebuilt from the manager's beans whose priceType is already listed, so types
     * with no bean are dropped. Nothing happens when no config is stored or distributionType is
     * null.
     */
    private void insertPriceAndType(DistributionPriceArrBean item) {
        String configJson = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_distributionConfig");
        if (!TextUtils.isEmpty(configJson)) {
            DistributionConfigBean distributionConfig = JSON.parseObject(configJson, DistributionConfigBean.class);
            if (distributionConfig != null && distributionConfig.distributionType != null) {
                List<DistributionPriceArrBean> changeData = this.mGoodsConfigManager.getDistributionPriceBeanArr();
                String[] fixedRebatePriceTypes;
                // Type 1 keeps its list in fixedRebatePriceTypes; every other type uses
                // freeAddPriceTypes. The write-back below picks the same field.
                if (distributionConfig.distributionType == 1) {
                    fixedRebatePriceTypes = distributionConfig.fixedRebatePriceTypes;
                } else {
                    fixedRebatePriceTypes = distributionConfig.freeAddPriceTypes;
                }
                List<DistributionPriceArrBean> types = new ArrayList<>();
                if (item != null) {
                    types.add(item);
                } else {
                    for (int j = 0; j < changeData.size(); j++) {
                        DistributionPriceArrBean bean = changeData.get(j);
                        // A bean whose type appears twice in the list is added once per match.
                        for (int i = 0; i < fixedRebatePriceTypes.length; i++) {
                            if (fixedRebatePriceTypes[i].equals(String.valueOf(bean.priceType))) {
                                types.add(bean);
                            }
                        }
                    }
                }
                String[] priceTypes = new String[types.size()];
                for (int i = 0; i < priceTypes.length; i++) {
                    priceTypes[i] = String.valueOf(types.get(i).priceType);
                }
                if (distributionConfig.distributionType == 1) {
                    distributionConfig.fixedRebatePriceTypes = priceTypes;
                } else {
                    distributionConfig.freeAddPriceTypes = priceTypes;
                }
                // The prefs copy and the manager get the same updated config.
                PrefsUtils.savePrefString(WgApp.app.getApp(), "js_distributionConfig", JSON.toJSONString(distributionConfig));
                mGoodsConfigManager.changeDistributionData(distributionConfig, this.mEditConfigAdapter);
            }
        }
    }
}
