package com.draterex.dragon.activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.adapter.EditConfigRecyclerAdapter;
import com.draterex.dragon.bean.FormatsBean;
import com.draterex.dragon.bean.SkusBean;
import com.draterex.dragon.bean.SkusBeanCopy;
import com.draterex.dragon.goods_config.DistributionConfigBean;
import com.draterex.dragon.goods_config.GoodsConfig;
import com.draterex.dragon.goods_config.GoodsConfigManager;
import com.draterex.dragon.goods_config.GoodsFormatConfig;
import com.draterex.dragon.goods_config.GoodsScaleBean;
import com.draterex.dragon.goods_config.GoodsTotalStockConfig;
import com.draterex.dragon.goods_config.GroupPriceBean;
import com.draterex.dragon.goods_config.PriceActivityH5Bean;
import com.draterex.dragon.helper.GoodsHelper;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ScreenUtils;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.foundation.widget.alert.WgAlertDialog;
import com.elronor.home.model.bean.EditSkusBean;
import com.elronor.home.utils.HomeUtils;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.TabMenuView;
import com.elronor.wgwidget.WgDialog;
import com.elronor.wgwidget.bean.ItemMenuBean;
import com.elronor.wgwidget.bean.MenuItem;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareActivity extends BaseTitleActivity {

    private Context mContext;
    private WebViewDialogManager webViewDialogManager;
    //规格界面：提示用户开通在线收款的弹窗
    private WgDialog mOpenPaymentDialog;
    //规格界面：开通在线收款详情页
    private String mDisApplyPayUrl;
    private boolean mDisOpenPayment;
    private ShareData mShareData;
    //设置界面适配器
    private EditConfigRecyclerAdapter mEditConfigAdapter;
    //配置管理类
    private GoodsConfigManager mGoodsConfigManager;

    //库存设置界面：获取数据，利于页面跳转后界面初始化
    private void getStockSettingData(boolean isRefreshTotalStock) {
        EditSkusBean editSkusBean = new EditSkusBean();
        editSkusBean.setGoods_id(mShareData.item_id);
        editSkusBean.setShop_id(mShareData.album_id);
        // SKUs already held in mShareData take precedence: when non-empty they are passed through
        // as-is and the format config is not read.
        if (mShareData.skus == null || mShareData.skus.size() == 0) {
            GoodsFormatConfig goodsFormatConfig = mGoodsConfigManager.getGoodsFormatConfigItem();
            // With no format config, or with both color and format lists null, only the total
            // stock from mShareData is sent and no SKU list is set.
            if (goodsFormatConfig == null || (goodsFormatConfig.getFormats() == null && goodsFormatConfig.getColors() == null)) {
                editSkusBean.setTotalStock(mShareData.totalStock != null ? String.valueOf(mShareData.totalStock) : null);
            } else {
                //库存设置规格数据
                List<SkusBean> skus = new ArrayList<>();
                SkusBean skusBean;
                if (goodsFormatConfig.getColors() != null && goodsFormatConfig.getColors().size() > 0) {
                    if (goodsFormatConfig.getFormats() != null && goodsFormatConfig.getFormats().size() > 0) {
                        for (FormatsBean colorsBean : goodsFormatConfig.getColors()) {
                            for (FormatsBean formatsBean : goodsFormatConfig.getFormats()) {
                                skusBean = new SkusBean();
                                // Colors and formats combine as a cross product, colors outer.
                                // Each SKU id is "colorId;formatId" and its name is "colorName
                                // formatName", so 2 colors and 3 formats give 6 SKUs.
                                skusBean.setId(colorsBean.getFormatId() + ";" + formatsBean.getFormatId());
                                skusBean.setName(colorsBean.getFormatName() + " " + formatsBean.getFormatName());
                                skus.add(skusBean);
                            }
                        }
                    } else {
                        for (FormatsBean colorsBean : goodsFormatConfig.getColors()) {
                            skusBean = new SkusBean();
                            skusBean.setId(String.format("%s", colorsBean.getFormatId()));
                            skusBean.setName(colorsBean.getFormatName());
                            skus.add(skusBean);
                        }
                    }
                } else if (goodsFormatConfig.getFormats() != null && goodsFormatConfig.getFormats().size() > 0) {
                    for (FormatsBean formatsBean : goodsFormatConfig.getFormats()) {
                        skusBean = new SkusBean();
                        skusBean.setId(String.format("%s", formatsBean.getFormatId()));
                        skusBean.setName(formatsBean.getFormatName());
                        skus.add(skusBean);
                    }
                }
                editSkusBean.setSkus(skus);
                // Total stock comes from the total stock config only when the caller asks for a
                // refresh and the lists existed but produced no SKUs, e.g. both lists empty.
                if (isRefreshTotalStock && skus.size() == 0) {
                    //库存设置总库存
                    GoodsTotalStockConfig goodsTotalStockConfig = mGoodsConfigManager.getGoodsTotalStockConfigItem();
                    editSkusBean.setTotalStock(goodsTotalStockConfig.getTotalStock() != null ? String.valueOf(goodsTotalStockConfig.getTotalStock()) : null);
                }
            }
        } else {
            editSkusBean.setSkus(mShareData.skus);
        }
        editSkusBean.setStockRemarkContent(mShareData.stockRemarkContent);
        editSkusBean.setStockRemarkImageUrl(mShareData.stockRemarkImageUrl);

        // The page reads the whole bean from this prefs key, so it must be written before the page
        // opens.
        PrefsUtils.savePrefString(mContext, "js_getCommodityEditInfo", GsonUtils.toJson(editSkusBean));
    }


    /**
     * 拼团价格选择弹窗
     */
    private void showActivityChoicePop(View anchor) {
        final TextView mHeadTitle = findViewById(R.id.group_title);
        mHeadTitle.setTextColor(getResources().getColor(R.color._49C167));
        final ImageView iv_mShareType = findViewById(R.id.iv_type_arrow);
        iv_mShareType.setBackgroundResource(R.drawable.ic_green_up_down_arrow);
        List<ItemMenuBean> itemMenuBeans = new ArrayList<>();

        ItemMenuBean itemMenuBean = new ItemMenuBean("拼团价", null, 101);
        itemMenuBeans.add(itemMenuBean);

        ItemMenuBean itemMenuBean1 = new ItemMenuBean("秒杀价", null, 102);
        itemMenuBeans.add(itemMenuBean1);
        // Preselect the current activity type. Any type other than 101 or 102 leaves both
        // unselected.
        if (mShareData.mGroupPriceBean.getActivityType() == 101) {
            itemMenuBean.isSelected = true;
        } else if (mShareData.mGroupPriceBean.getActivityType() == 102) {
            itemMenuBean1.isSelected = true;
        }

        final TabMenuView view = TabMenuView.create(this);
        // The height is four 44dp rows, even though this menu has two items.
        view.setHeight(ScreenUtils.dip2px(this, 44) * 4);
        view.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

        MenuItem item = new MenuItem(ScreenUtils.dip2px(this, 120), (binding, rootView, bean, position) -> {
            // Tapping the item already selected only closes the popup and changes no data.
            if (bean.isSelected()) {
                // When this switch is on, dismiss only if the activity is still alive and the
                // popup is showing. Otherwise dismiss directly.
                if (NodeConfig.crashFixCrashPopupWindowException()) {
                    if (!ShareActivity.this.isFinishing() && !ShareActivity.this.isDestroyed()) {
                        if (view.isShowing()) {
                            view.dismiss();
                        }
                    }
                } else {
                    view.dismiss();
                }
                return;
            }

            mShareData.mGroupPriceBean.setActivityType(bean.type);
            // Switching to seckill adds a default seckill config only when no activity config
            // exists, so existing entries are kept.
            if (bean.type == 102) {
                //秒杀价：没有活动配置时补充默认秒杀配置
                if (mShareData.mGroupPriceBean.priceActivity.size() == 0) {
                    GroupPriceBean.PriceActivityBean priceActivityBean = new GroupPriceBean.PriceActivityBean();
                    priceActivityBean = GoodsHelper.getSecKillConfig(priceActivityBean);
                    mShareData.mGroupPriceBean.priceActivity.add(priceActivityBean);
                }
            }

            // Every group price row gets the updated bean. Distribution rows are redrawn too,
            // without replacing their data.
            for (int i = 0; i < mEditConfigAdapter.getData().size(); i++) {
                if (mEditConfigAdapter.getItem(i) instanceof GroupPriceBean) {
                    mEditConfigAdapter.setData(i, mShareData.mGroupPriceBean);
                    mEditConfigAdapter.notifyItemChanged(i);
                }
                if (mEditConfigAdapter.getItem(i) instanceof DistributionConfigBean) {
                    mEditConfigAdapter.notifyItemChanged(i);
                }
            }


            if (NodeConfig.crashFixCrashPopupWindowException()) {
                if (!ShareActivity.this.isFinishing() && !ShareActivity.this.isDestroyed()) {
                    if (view.isShowing()) {
                        view.dismiss();
                    }
                }
            } else {
                view.dismiss();
            }
        });
        // Any dismissal, including tapping outside, restores the title color and arrow that were
        // set green when opening.
        view.setOnDismissListener(() -> {
            mHeadTitle.setTextColor(getResources().getColor(R.color._1E2028));
            iv_mShareType.setBackgroundResource(R.drawable.ic_gray_up_down_arrow);
        });
        view.setData(item, itemMenuBeans);

        // Under the switch, showing is skipped for a finishing or destroyed activity, and show
        // errors are caught and printed.
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            if (!ShareActivity.this.isFinishing() && !ShareActivity.this.isDestroyed()) {
                try {
                    // The popup is shifted 16dp left and 4dp up from the anchor.
                    view.showAsDropDown(anchor, -HomeUtils.dip2px(this, 16), -HomeUtils.dip2px(this, 4));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            view.showAsDropDown(anchor, -HomeUtils.dip2px(this, 16), -HomeUtils.dip2px(this, 4));
        }
    }


    /**
     * 单品重量单位下拉视图列表
     */
    private void showWeightChoicePop(View anchor) {
        final TextView mHeadTitle = findViewById(R.id.item_weight_title);
        mHeadTitle.setTextColor(getResources().getColor(R.color._49C167));
        final ImageView iv_mShareType = findViewById(R.id.iv_weight_arrow);
        iv_mShareType.setBackgroundResource(R.drawable.ic_green_up_down_arrow);
        List<ItemMenuBean> itemMenuBeans = new ArrayList<>();

        itemMenuBeans.add(new ItemMenuBean("kg", null, 0));
        itemMenuBeans.add(new ItemMenuBean("g", null, 1));
        itemMenuBeans.add(new ItemMenuBean("ct", null, 2));
        // The weight unit is stored as the menu type string: "0" for kg, "1" for g, "2" for ct.
        String commodityWeightUnit = mShareData.getGoodsWeightBean().getCommodityWeightUnit();
        for (ItemMenuBean menuBean : itemMenuBeans) {
            menuBean.isSelected = commodityWeightUnit.equals(String.format("%s", menuBean.type));
        }

        final TabMenuView view = TabMenuView.create(this);
        view.setHeight(ScreenUtils.dip2px(this, 44) * 4);
        view.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

        MenuItem item = new MenuItem(ScreenUtils.dip2px(this, 82), (binding, rootView, bean, position) -> {
            // The unit is saved to prefs before the selected check, so picking the current unit
            // still writes it.
            PrefsUtils.savePrefString(WgApp.app.getApp(), "GOODS_COMMODITY_WEIGHT_UNIT", String.format("%s", bean.type));
            if (bean.isSelected()) {
                if (NodeConfig.crashFixCrashPopupWindowException()) {
                    if (!ShareActivity.this.isFinishing() && !ShareActivity.this.isDestroyed()) {
                        if (view.isShowing()) {
                            view.dismiss();
                        }
                    }
                } else {
                    view.dismiss();
                }
                return;
            }

            mShareData.mGoodsScale.setCommodityWeightUnit(String.format("%s", bean.type));
            // Changing the unit clears the goods weight and every non-null SKU weight, so they
            // have to be entered again.
            mShareData.mGoodsScale.commodityWeight = "";
            if (mShareData.skus != null && mShareData.skus.size() > 0) {
                for (int i = 0; i < mShareData.skus.size(); i++) {
                    if (mShareData.skus.get(i) != null) {
                        mShareData.skus.get(i).setWeight("");
                    }
                }
            }
            // Only the first scale row is replaced and redrawn.
            for (int i = 0; i < mEditConfigAdapter.getData().size(); i++) {
                if (mEditConfigAdapter.getItem(i) instanceof GoodsScaleBean) {
                    mEditConfigAdapter.setData(i, mShareData.mGoodsScale);
                    mEditConfigAdapter.notifyItemChanged(i);
                    break;
                }
            }

            if (NodeConfig.crashFixCrashPopupWindowException()) {
                if (!ShareActivity.this.isFinishing() && !ShareActivity.this.isDestroyed()) {
                    if (view.isShowing()) {
                        view.dismiss();
                    }
                }
            } else {
                view.dismiss();
            }
        });
        view.setOnDismissListener(() -> {
            mHeadTitle.setTextColor(getResources().getColor(R.color._1E2028));
            iv_mShareType.setBackgroundResource(R.drawable.ic_gray_up_down_arrow);
        });
        view.setData(item, itemMenuBeans);
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            if (!ShareActivity.this.isFinishing() && !ShareActivity.this.isDestroyed()) {
                try {
                    view.showAsDropDown(anchor, -HomeUtils.dip2px(this, 16), -HomeUtils.dip2px(this, 4));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            view.showAsDropDown(anchor, -HomeUtils.dip2px(this, 16), -HomeUtils.dip2px(this, 4));
        }
    }

    /****************************************H5页面针对秒杀默认数据处理*********************************************************/

    /**
     * 判断是否开通支付
     */
    private boolean checkActivityEnable() {
        // The payment flag defaults to false when never saved. The prompt dialog is built once and
        // reused on later calls.
        boolean openPayment = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "openPayment", false);
        if (!openPayment) {
            //提示未开通在线收款
            if (mOpenPaymentDialog == null) {
                mOpenPaymentDialog = new WgDialog.Builder(mContext)
                        .setTitle("开通在线收款")
                        .setSubTitle("开通在线收款才可以设置商品活动价")
                        .setLeftBtnText("不用了")
                        .setLeftBtnTextColor(getResources().getColor(R.color._1E2028))
                        .setLeftBtnClickListener((v, dialog) -> {

                        })
                        .setRightBtnText("去开通")
                        .setRightBtnTextColor(getResources().getColor(R.color._49C167))
                        .setRightBtnClickListener((v, dialog) -> {
                            Intent intent = new Intent();
                            intent.putExtra("url", UrlConfig.getPageUrl(mDisApplyPayUrl));
                            intent.setClass(v.getContext(), WebviewActivity.class);
                            v.getContext().startActivity(intent);
                        }).create();
            }
            mOpenPaymentDialog.show();
            // Progress is hidden here because this path returns false and the caller stops.
            hideProgress();
        }
        return openPayment;
    }

    /**
     * 跳转到H5拼团/秒杀设置页面
     *
     * @param type      101拼团 其他秒杀
     * @param mShareBtn 触发跳转的按钮
     */
    private void jumpToActivityPage(int type, View mShareBtn) {

        // Without online payment only the prompt dialog is shown and nothing opens.
        if (!checkActivityEnable()) {
            return;
        }
        if (101 == type) {
            // The intro dialog shows while the flag is still the default "0". It cannot be
            // cancelled, and the flag becomes "1" only when its button is tapped, so the price
            // dialog opens from there.
            if ("0".equals(PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_focus_group_buy_price_first", "0"))) {
                new WgAlertDialog(mContext).builder(R.layout.view_alert_group_new).setCancelable(false).setImageUrl("https://images.example/groupbuyer.gif")
                        .setCustomButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PrefsUtils.savePrefString(WgApp.app.getApp(), "js_focus_group_buy_price_first", "1");
                                showGroupPriceDialog(mShareBtn);
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        }).show();
                hideProgress();
            } else {
                showGroupPriceDialog(mShareBtn);
            }
        } else {
            // Refresh the seckill prefs data before opening the page so it starts from the current
            // edits.
            refreshSecKillSettingPage();

            String url = UrlConfig.getPageUrl("static/index.html#seckill_from_app");
            // Only the seckill dialog manager is kept in a field. The group price dialog uses a
            // new one each time.
            webViewDialogManager = WebViewDialogManager.create();
            webViewDialogManager.showWebViewDialog(this, url, new JavascriptHandler.CallBack() {
                @Override
                public void onHalfWindowShowing() {
                    // The share button stays disabled while the half window is open. It is enabled
                    // again on dismiss, before the data is reloaded.
                    mShareBtn.setEnabled(false);
                }

                @Override
                public void onHalfWindowDismiss() {
                    super.onHalfWindowDismiss();
                    mShareBtn.setEnabled(true);
                    refreshSecKillData();
                }
            });
        }
    }

    private void showGroupPriceDialog(View mShareBtn) {
        // Group price data is refreshed with true before the page opens and with false after it
        // closes.
        refreshGroupPrice(true);

        String url = UrlConfig.getPageUrl("static/index.html#/group_edit/" + WgUser.getUser().getShopId());
        WebViewDialogManager.create().showWebViewDialog(this, url, new JavascriptHandler.CallBack() {
            @Override
            public void onHalfWindowShowing() {
                mShareBtn.setEnabled(false);
            }

            @Override
            public void onHalfWindowDismiss() {
                super.onHalfWindowDismiss();
                mShareBtn.setEnabled(true);
                refreshGroupPrice(false);
            }


        });
    }

    /**
     * Builds the seckill page data from the current edits and stores it in prefs as JSON.
     */
    private void refreshSecKillSettingPage() {
        PriceActivityH5Bean h5Bean = new PriceActivityH5Bean();
        List<PriceActivityH5Bean.PriceActivityH5> priceActivity;
        // Activity data and the per-SKU activity map are added only when mDisOpenPayment is true.
        // The format, SKU and stock data below are always added.
        if (mDisOpenPayment) {
            priceActivity = new ArrayList<>();
            if (mShareData.mGroupPriceBean != null) {
                EditText goodsPrice = (EditText) findViewById(R.id.group_price);
                String goodsPriceStr = goodsPrice.getText().toString();
                if (mShareData.mGroupPriceBean.priceActivity.size() > 0) {
                    PriceActivityH5Bean.PriceActivityH5 priceActivityH5;
                    PriceActivityH5Bean.SecKillConfig killConfig;
                    GroupPriceBean.PriceActivityBean activityBean;
                    for (int i = 0; i < mShareData.mGroupPriceBean.priceActivity.size(); i++) {
                        activityBean = mShareData.mGroupPriceBean.priceActivity.get(i);
                        priceActivityH5 = new PriceActivityH5Bean.PriceActivityH5();
                        // Only the first seckill entry with a non-empty config is sent. With none,
                        // priceActivity stays unset rather than being set to an empty list.
                        if (activityBean.activityType == 102 && !TextUtils.isEmpty(activityBean.config)) {
                            killConfig = JSON.parseObject(activityBean.config, PriceActivityH5Bean.SecKillConfig.class);
                            PriceActivityH5Bean.SecKillConfig secKillConfig = new PriceActivityH5Bean.SecKillConfig();
                            secKillConfig.activityTimeStart = killConfig.activityTimeStart;
                            secKillConfig.activityTimeEnd = killConfig.activityTimeEnd;
                            secKillConfig.quantity = killConfig.quantity;
                            // A price holding "~" is a range such as "10~20", so no single seckill
                            // price is sent and the price stays unset.
                            if (!goodsPriceStr.contains("~")) {
                                secKillConfig.price = goodsPriceStr;
                            }
                            priceActivityH5.activityType = activityBean.activityType;
                            priceActivityH5.config = secKillConfig;
                            priceActivity.add(priceActivityH5);
                            h5Bean.priceActivity = priceActivity;

                            break;
                        }
                    }
                }
                h5Bean.skuPriceActivityMap = mShareData.mGroupPriceBean.skuPriceActivityMap;
            }
        }


        //添加规格数据
        GoodsFormatConfig goodsFormatConfig = mGoodsConfigManager.getGoodsFormatConfigItem();
        h5Bean.colors = goodsFormatConfig.getColors();
        h5Bean.formats = goodsFormatConfig.getFormats();

        List<SkusBean> skus1 = mGoodsConfigManager.getSkuManager().getOriginalSkus();
        List<SkusBeanCopy> data = new ArrayList<>();
        SkusBeanCopy skusBeanCopy;
        SkusBean goodsSkusBean;
        for (int i = 0; i < skus1.size(); i++) {
            goodsSkusBean = skus1.get(i);
            skusBeanCopy = new SkusBeanCopy();
            skusBeanCopy.setId(goodsSkusBean.getId());
            skusBeanCopy.setName(goodsSkusBean.getName());
            skusBeanCopy.setPrice(goodsSkusBean.getPrice());
            if (!TextUtils.isEmpty(goodsSkusBean.getStock())) {
                // A non-empty stock must be an integer string, e.g. "12" becomes 12. An empty
                // stock is left unset.
                skusBeanCopy.setStock(Integer.parseInt(goodsSkusBean.getStock()));
            }
            skusBeanCopy.setFormatNum(goodsSkusBean.getFormatNum());
            skusBeanCopy.setQuantity(goodsSkusBean.getQuantity());
            skusBeanCopy.setWeight(goodsSkusBean.getWeight());
            skusBeanCopy.setImg(goodsSkusBean.getImg());
            data.add(skusBeanCopy);
        }
        h5Bean.skus = data;

        if (mShareData.remarkPrice != null) {
            h5Bean.priceArr = mShareData.remarkPrice;
        }

        //重新设置数量
        List<GoodsConfig> goodsConfigs = mGoodsConfigManager.getSubItemData();
        // Only the first total stock config is used. Its value is also copied back into
        // mShareData. A null total gives "" for the page and null in mShareData.
        for (GoodsConfig goodsConfig : goodsConfigs) {
            if (goodsConfig instanceof GoodsTotalStockConfig) {
                GoodsTotalStockConfig goodsTotalStockConfig = (GoodsTotalStockConfig) goodsConfig;
                if (goodsTotalStockConfig.getTotalStock() != null) {
                    h5Bean.totalStock = String.valueOf(goodsTotalStockConfig.getTotalStock());
                } else {
                    h5Bean.totalStock = "";
                }
                mShareData.totalStock = goodsTotalStockConfig.getTotalStock();
                break;
            }
        }

        if (mShareData.sku != null) {
            h5Bean.sku = mShareData.sku;
        }

        if (mShareData.skuPriceMap != null && mShareData.skuPriceMap.size() > 0) {
            HashMap<String, HashMap<String, String>> skuPriceMap = new HashMap<>();
            // Inner Integer keys become strings, e.g. {"a":{1:"9.9"}} becomes {"a":{"1":"9.9"}},
            // before the map goes into the JSON for the page.
            for (Map.Entry<String, HashMap<Integer, String>> entry : mShareData.skuPriceMap.entrySet()) {
                HashMap<Integer, String> priceList = entry.getValue();
                HashMap<String, String> priceListNew = new HashMap<>();
                for (Map.Entry<Integer, String> integerStringEntry : priceList.entrySet()) {
                    priceListNew.put(String.valueOf(integerStringEntry.getKey()), integerStringEntry.getValue());
                }
                skuPriceMap.put(entry.getKey(), priceListNew);
            }
            h5Bean.skuPriceMap = skuPriceMap;
        }

        if (!TextUtils.isEmpty(mShareData.goodsId)) {
            h5Bean.goodsId = mShareData.goodsId;
        }

        // The seckill page reads this prefs key, so this write happens before the web dialog is
        // created.
        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_seckillGoods", JSON.toJSONString(h5Bean));

    }

}
