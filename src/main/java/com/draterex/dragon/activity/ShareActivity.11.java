package com.draterex.dragon.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.framework.util.PrefsUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hjq.gson.factory.GsonFactory;
import com.draterex.base.utils.ContextUtils;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.adapter.DistributionDataHelper;
import com.draterex.dragon.adapter.EditConfigRecyclerAdapter;
import com.draterex.dragon.common.SoftInputUtil;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.goods_config.DistributionConfigBean;
import com.draterex.dragon.goods_config.ExpressTypeBean;
import com.draterex.dragon.goods_config.GoodsConfigManager;
import com.draterex.dragon.goods_config.GoodsFormatConfig;
import com.draterex.dragon.goods_config.GoodsRemarkContentBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.goods_config.GoodsScaleBean;
import com.draterex.dragon.goods_config.GoodsTotalStockConfig;
import com.draterex.dragon.goods_config.GroupPriceBean;
import com.draterex.dragon.goods_config.PermissionBean;
import com.draterex.dragon.goods_config.PostageTemplateBean;
import com.draterex.dragon.goods_config.ToggleData;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.EditTrackUtils;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.foundation.widget.alert.WgAlertDialog;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends BaseTitleActivity {

    private Context mContext;
    private EditConfigRecyclerAdapter mEditConfigAdapter;
    private GoodsConfigManager mGoodsConfigManager;
    private RecyclerView mRvGoodsConfig;
    private ShareData mShareData;
    private QuickPublishingPanel quickPublishingPanel;
    /**
     * Wires every child click in the config list to its action. Branches cast the row model to the
     * type their view id belongs to, so a view id reused in a row of another type would throw
     * ClassCastException.
     */
    private void setGoodsConfigEvent() {
        mEditConfigAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            // Returns before any state changes, so a click on a null row leaves the edit data and
            // the first-load flag untouched.
            Object model = adapter.getData().get(position);
            if (model == null){
                return;
            }
            // Runs before every branch, so each action below works on the data after
            // updateDataByEditText has run.
            mEditConfigAdapter.updateDataByEditText();
            // Every handled click clears this flag, including clicks whose branch later returns
            // early.
            DistributionDataHelper.isFirstLoadConfigCheck = false;
            switch (view1.getId()) {
                case R.id.bubble_history: //点击回复上次价格
                    List<MultiItemEntity> tempList = mGoodsConfigManager.getData();
                    // The position comes from the adapter's list but indexes the manager's list,
                    // so it is bounds-checked against the manager's size.
                    if (position >= 0 && position < tempList.size()) {
                        MultiItemEntity priceItem = tempList.get(position);
                        if (priceItem != null && priceItem.getItemType() == 2) {
                            GoodsRemarkPriceBean bubbleBean = (GoodsRemarkPriceBean) priceItem;
                            mGoodsConfigManager.updatePricePrivate(bubbleBean.getPriceType());

                            mEditConfigAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case R.id.item_content: //库存
                case R.id.tv_des:
                    EditTrackUtils.getInstance().editClick(mShareData, "库存");
                    GoodsTotalStockConfig goodsTotalStockItem = (GoodsTotalStockConfig) model;
                    editStock(goodsTotalStockItem);
                    break;
                case R.id.format_container_btn: //规格
                case R.id.tv_format_info:
                    EditTrackUtils.getInstance().editClick(mShareData, "规格");
                    gotoSkuSetting(view1, false);
                    break;
                case R.id.iv_remark_menu: //备注下拉菜单点击
                case R.id.tv_remark_content:
                    GoodsRemarkContentBean remarkContentItem = (GoodsRemarkContentBean) model;
                    // Both ids share one case. The menu icon on an already added remark deletes
                    // it; any other click opens the remark editor.
                    boolean isDeleteAction = view1.getId() == R.id.iv_remark_menu;

                    //删除备注
                    if (isDeleteAction && remarkContentItem.isAdded()) {
                        EditTrackUtils.getInstance().editClick(mShareData, "删除备注");
                        mGoodsConfigManager.removeItem(position);
                        mEditConfigAdapter.notifyDataSetChanged();
                    } else {
                        //添加备注/增加备注
                        EditTrackUtils.getInstance().editClick(mShareData, "添加备注");
                        // The limit only blocks new remarks. An existing remark can still be
                        // edited when the list is full.
                        if (!remarkContentItem.isAdded() && !mGoodsConfigManager.isEnableToAddContents()) {
                            ToastUtils.showShort("最多添加10条备注");
                        } else {
                            goToContentSetting(remarkContentItem, position);
                        }
                    }
                    // Checked after a possible removal, so deleting the last remark row drops the
                    // list padding.
                    boolean hasContent = false;
                    for (int i = 0; i < mGoodsConfigManager.getData().size(); i++) {
                        if (mGoodsConfigManager.getData().get(i) instanceof GoodsRemarkContentBean) {
                            hasContent = true;
                            break;
                        }
                    }
                    if (!hasContent) {
                        //没有备注时移除padding
                        mRvGoodsConfig.setPadding(0, 0, 0, 0);
                    }
                    break;
                case R.id.item_scale_content: //重量
                    EditTrackUtils.getInstance().editClick(mShareData, "重量");
                    GoodsScaleBean scaleItem = (GoodsScaleBean) model;
                    if (scaleItem.isEditable()) {
                        gotoSkuSetting(view1, true);
                    }
                    break;

                // The tag holds a saved format set. Its formats and colors replace the current
                // ones, and every entry is flagged for checking.
                case R.id.tv_last_save: //规格气泡
                    EditTrackUtils.getInstance().editClick(mShareData, "规格气泡");
                    if (view1.getTag() != null) {
                        GoodsFormatConfig temp = (GoodsFormatConfig) view1.getTag();
                        boolean needUpdate = false;
                        GoodsFormatConfig goodsFormatConfig = mGoodsConfigManager.getGoodsFormatConfigItem();
                        goodsFormatConfig.setFormats(temp.getFormats());
                        goodsFormatConfig.setColors(temp.getColors());
                        if (goodsFormatConfig.getFormats() != null) {
                            needUpdate = true;
                            for (int i = 0; i < goodsFormatConfig.getFormats().size(); i++) {
                                goodsFormatConfig.getFormats().get(i).setNeedCheck(true);
                            }
                        }
                        if (goodsFormatConfig.getColors() != null) {
                            needUpdate = true;
                            for (int i = 0; i < goodsFormatConfig.getColors().size(); i++) {
                                goodsFormatConfig.getColors().get(i).setNeedCheck(true);
                            }
                        }
                        // Stock and weight are recalculated only when at least one list is
                        // non-null. The quick publishing panel is notified either way.
                        if (needUpdate) {
                            mGoodsConfigManager.updateTotalStock(false, true);
                            mGoodsConfigManager.updateScale("", true);
                            mEditConfigAdapter.notifyDataSetChanged();
                        }

                        if (quickPublishingPanel != null) {
                            quickPublishingPanel.updateDataCallH5();
                        }
                    }
                    break;
                case R.id.distribution_container_btn:
                case R.id.rl_distribution_container: {//stat
                    EditTrackUtils.getInstance().editClick(mShareData, "帮卖分销");
                    TextView tvTabTitle = findViewById(R.id.tv_distribution_config);
                    tvTabTitle.setFocusable(true);
                    tvTabTitle.setFocusableInTouchMode(true);
                    tvTabTitle.requestFocus();
                    RelativeLayout configRl = (RelativeLayout) findViewById(R.id.rl_distribution_container);
                    // The guide dialog is shown while this preference is still "0", its default.
                    // The container is disabled and the permission check below is skipped for this
                    // click.
                    String isFirstClickDistribution = PrefsUtils.loadPrefString(WgApp.app.getApp(), "help_sale_distribution_guide_first", "0");
                    if ("0".equals(isFirstClickDistribution)) {
                        configRl.setEnabled(false);

                        new WgAlertDialog(mContext).builder(R.layout.view_alert_distribution)
                                .setCancelable(false)
                                .setImageUrl("https://img.example/product/bangmai.jpg")
                                .setCustomButton(new DistributionGuideButtonListener(configRl, view1)).show();
                        this.hideProgress();
                        return;
                    }

                    // useDistribution returns false after showing its own dialog when there is no
                    // permission, so nothing else runs.
                    if (!useDistribution(view1)) {
                        //没有权限的时候处理完弹窗直接返回
                        return;
                    }

                    // The row is refreshed only while the container is hidden. The lookup compares
                    // simple class names, so subclasses do not match. If no row matches, index 0
                    // is refreshed.
                    if (configRl.getVisibility() == View.GONE) {
                        DistributionDataHelper.setShowDistributionEntry(true);
                        int distributionIndex = 0;
                        List<MultiItemEntity> dataList = mEditConfigAdapter.getData();
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i).getClass().getSimpleName().equals(DistributionConfigBean.class.getSimpleName())) {
                                distributionIndex = i;
                                break;
                            }
                        }
                        mEditConfigAdapter.notifyItemChanged(distributionIndex);
                        this.hideProgress();
                    }
                    break;
                }

                case R.id.rl_activity_setting_btn:
                    EditTrackUtils.getInstance().editClick(mShareData, "添加活动");
                    ContextUtils.hideImeKeyBoard(ShareActivity.this);

                    // -1 means no activity is chosen yet, so the type menu is shown instead of an
                    // activity page.
                    int activityTypeTmp = -1;
                    if (mShareData.mGroupPriceBean != null) {
                        activityTypeTmp = mShareData.mGroupPriceBean.getActivityType();
                    }
                    //跳h5.未选择活动时，显示弹窗选择活动类型
                    if (activityTypeTmp == -1) {
                        showActivityMenuPop(view1);
                    } else//已选择活动类型，跳转对应活动页
                    {
                        jumpToActivityPage(activityTypeTmp, view1);
                    }
                    break;

                case R.id.tv_price_private_container:
                    EditTrackUtils.getInstance().editClick(mShareData, "设置活动价");
                    jumpToActivityPage(((GroupPriceBean) model).getActivityType(), view1);
                    break;
                case R.id.ll_weight:
                    showWeightChoicePop(view1);
                    break;
                case R.id.ll_add_content:
                    EditTrackUtils.getInstance().editClick(mShareData, "添加备注");
                    if (!mGoodsConfigManager.isEnableToAddContents()) {
                        ToastUtils.showShort("最多添加10条备注");
                    } else {
                        goToContentSetting(null, -1);
                    }
                    break;
                case R.id.me_price:
                    GoodsRemarkPriceBean priceItem = (GoodsRemarkPriceBean) model;
                    EditTrackUtils.getInstance().editClick(mShareData, "输入" + ((GoodsRemarkPriceBean) model).getPriceName());
                    if (priceItem.isSkuPrice()) {
                        gotoSkuSetting(view1, true);
                    }
                    break;
                case R.id.price_bubble: //秒杀气泡
                    List<MultiItemEntity> tempData = mGoodsConfigManager.getData();
                    if (tempData != null && tempData.size() > 0) {
                        MultiItemEntity multiItemEntity = tempData.get(position);
                        if (multiItemEntity != null && multiItemEntity.getItemType() == 7) {
                            GroupPriceBean groupBeanTmp = (GroupPriceBean) multiItemEntity;
                            // Only the first entry with activityType 102 takes the config from the
                            // stored seckill history. If no history is stored, or it has no
                            // activity, that entry keeps its own config.
                            if (groupBeanTmp.priceActivity.size() > 0) {
                                for (int j = 0; j < groupBeanTmp.priceActivity.size(); j++) {
                                    GroupPriceBean.PriceActivityBean activityBeanTmp = groupBeanTmp.priceActivity.get(j);
                                    if (activityBeanTmp.activityType == 102) {
                                        String objStr = PrefsUtils.loadPrefString(this, "seckill_history_price", "");
                                        GroupPriceBean groupPriceBean = JSON.parseObject(objStr, GroupPriceBean.class);
                                        if (groupPriceBean != null && groupPriceBean.priceActivity != null && groupPriceBean.priceActivity.size() > 0) {
                                            activityBeanTmp.config = groupPriceBean.priceActivity.get(0).config;
                                        }
                                        break;
                                    }
                                }
                            }
                            // Both bubble flags are set even when no 102 entry was found.
                            mEditConfigAdapter.isSecKillBubbleClick = true;
                            mEditConfigAdapter.isSecKillBubbleShow = true;
                            mEditConfigAdapter.notifyItemChanged(position);
                        }
                    }
                    break;
                case R.id.group_price: //活动价/活动进货价点中超值活动
                    EditTrackUtils.getInstance().editClick(mShareData, "输入活动价");
                    // The activity check runs before the SKU page can open. That page opens only
                    // when per-SKU activity prices exist.
                    if (!checkActivityEnable()) {
                        return;
                    }
                    if (((GroupPriceBean) model).skuPriceActivityMap.size() > 0) {
                        gotoSkuSetting(view1, true);
                    }
                    break;
                case R.id.ll_toggle_expand://分类展开
                    EditTrackUtils.getInstance().editClick(mShareData, "商品属性(价格)");
                    ToggleData toggleData = (ToggleData) model;
                    expandConfig(toggleData.isExpanded(), position);
                    break;
                case R.id.ll_activity_container: //添加活动
                    EditTrackUtils.getInstance().editClick(mShareData, "添加活动");
                    ContextUtils.hideImeKeyBoard(ShareActivity.this);
                    showActivityChoicePop(view1);
                    break;
                case R.id.hide_price_text: //隐私价格按钮点击
                    EditTrackUtils.getInstance().editClick(mShareData, "更多价格");
                    jumpHidePriceConfigPage();
                    break;
                case R.id.tv_price_private: //隐私价格按钮点击
                    GoodsRemarkPriceBean pricePrivateBean = (GoodsRemarkPriceBean) model;
                    // Type 1 is the purchase price, which the toast describes as visible only to
                    // the owner and not editable.
                    if (pricePrivateBean.getPriceType() == 1) {
                        ToastUtils.showShort("拿货价为您的采购进货价仅您自己可见，不支持修改");
                    } else {
                        String openH5page = "";
                        int priceType = pricePrivateBean.getPriceType();
                        // Types 2 to 5 map to the label used for tracking. Any other type leaves
                        // it empty, so the tracked name is just "设置".
                        switch (priceType) //STAT: 点击设置
                        {
                            case 2:
                                openH5page = "售价";
                                break;
                            case 3:
                                openH5page = "批发价";
                                break;
                            case 4:
                                openH5page = "打包价";
                                break;
                            case 5:
                                openH5page = "代发价";
                                break;
                        }
                        EditTrackUtils.getInstance().editClick(mShareData, String.format("设置%s", openH5page));
                        SaStatisticUpload.whoCanSee(getTitle(), openH5page);

                        // Records which H5 page was opened and which price row it belongs to. The
                        // values are 2 for the short title, 3 for price permissions and 4 for the
                        // numbering rule.
                        h5TypeStatus = 3;
                        //判断当前点击选择价的位置
                        pricePosition = position;
                        //跳转h5的 app_permission_view, 进入企业客户设置
                        PermissionBean bean = new PermissionBean();
                        bean.permission = pricePrivateBean.getPermission();
                        bean.all_groups = mGoodsConfigManager.getAllTagInfos();//全局标签，选择客户
                        bean.select_groups = pricePrivateBean.getTagIds();//原已选择的客户标签
                        bean.priceType = pricePrivateBean.getPriceType();//当前价格类型
                        // Wholesale price also stores its sale-unit fields under a separate key.
                        // Both preferences are written before the webview opens.
                        if (bean.priceType == 3) { //批发价新增
                            bean.miniSaleQty = pricePrivateBean.miniSaleQty;//最小起售量
                            bean.saleUnitName = pricePrivateBean.saleUnitName; //销售单位
                            bean.saleUnitPieceQty = pricePrivateBean.saleUnitPieceQty; //每份数量
                            bean.saleUnitType = pricePrivateBean.saleUnitType; //商品进销存单位
                            bean.mixedMark = pricePrivateBean.mixedMark; //是否拼箱
                            PrefsUtils.savePrefString(WgApp.app.getApp(), "APP_SALE_UNIT_CONFIG", GsonFactory.getSingletonGson().toJson(bean));
                        }
                        String shareString = GsonFactory.getSingletonGson().toJson(bean);
                        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_app_permission_view", shareString);
                        //保存单位信息
                        saveUnitSession(pricePrivateBean);
                        clearFocus();//展示newWebview的时候需要清除焦点
                        Utils.openURLByNewWebview(ShareActivity.this, UrlConfig.getH5Url("app_permission_view"));
                    }
                    break;

                case R.id.auto_create: //自动生成下拉菜单点击
                    try {
                        String title = URLEncoder.encode("发布图文", "UTF-8");
                        // The timestamp makes every opened URL different. h5TypeStatus is set only
                        // after encoding succeeds, and UTF-8 is always supported in Java.
                        String permissionUrl = UrlConfig.getPageUrl("navigatorType=2&t=" + System.currentTimeMillis() + "&referrer_title=" + title + "#/album/goods_num_rule");
                        Utils.openURLByNewWebview(ShareActivity.this, permissionUrl);
                        h5TypeStatus = 4;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.express_container: {
                    // The current express types go through preferences to the H5 dialog and are
                    // read back when it closes. An empty result clears the list.
                    PrefsUtils.savePrefString(ShareActivity.this, "js_goods_edit_expressType", GsonUtils.toJson(mShareData.expressType));
                    String openUrl = UrlConfig.getPageUrl("#/goods/app_express_type");
                    Shadow.getService(ICommonService.class).openWebViewDialog(BaseActivity.topActivity(),
                            openUrl, false, true).setOnDismissListener(dialog -> {
                        String result = PrefsUtils.loadPrefString(ShareActivity.this, "js_goods_edit_expressType");
                        ArrayList<ExpressTypeBean.ExpressType> list;
                        if (TextUtils.isEmpty(result)) {
                            list = new ArrayList<>();
                        } else {
                            list = GsonUtils.jsonToArrayList(result, ExpressTypeBean.ExpressType.class);
                        }
                        List<MultiItemEntity> datas = mGoodsConfigManager.getData();
                        // Position and row type are checked again on dismiss, because the list may
                        // change while the dialog is open. Otherwise the result is dropped.
                        if (position >= 0 && position < datas.size()) {
                            MultiItemEntity itemEntity = datas.get(position);
                            if (itemEntity instanceof ExpressTypeBean) {
                                ((ExpressTypeBean) itemEntity).setExpressType(list);
                                mShareData.expressType = list;
                                mEditConfigAdapter.notifyItemChanged(position);
                            }
                        }
                    });
                    break;
                }
                case R.id.postage_container: {
                    PrefsUtils.savePrefString(ShareActivity.this, "js_goods_edit_postageTemplate", GsonUtils.toJson(mShareData.mPostageTemplate));
                    String openUrl = UrlConfig.getPageUrl("#/goods/app_postage_template");
                    Shadow.getService(ICommonService.class).openWebViewDialog(BaseActivity.topActivity(),
                            openUrl, false, true).setOnDismissListener(dialog -> {
                        String result = PrefsUtils.loadPrefString(ShareActivity.this, "js_goods_edit_postageTemplate");
                        // An empty result keeps the current template, unlike the express dialog
                        // which clears on empty.
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }

                        String templateId = JsonUtils.getString(result, "templateId");
                        String templateName = JsonUtils.getString(result, "templateName");
                        List<MultiItemEntity> datas = mGoodsConfigManager.getData();
                        if (position >= 0 && position < datas.size()) {
                            MultiItemEntity itemEntity = datas.get(position);
                            if (itemEntity instanceof PostageTemplateBean) {
                                PostageTemplateBean bean = ((PostageTemplateBean) itemEntity);
                                bean.setTemplateId(templateId);
                                bean.setTemplateName(templateName);
                                // mShareData now holds the row's own bean, not a separate object.
                                mShareData.mPostageTemplate = bean;
                                mEditConfigAdapter.notifyItemChanged(position);
                            }
                        }
                    });
                    break;
                }
                case R.id.short_name_entrance: {//stat
                    EditTrackUtils.getInstance().editClick(mShareData, "从标题获取");
                    String shortTitle = "";
                    if (mShareData.sourceList != null) {
                        // Only the first source's title is used. An empty title sends an empty
                        // query value.
                        if (mShareData.sourceList.get(0) != null && !TextUtils.isEmpty(mShareData.sourceList.get(0).title)) {
                            shortTitle = mShareData.sourceList.get(0).title;
                        }
                    }
                    try {
                        clearFocus();
                        // URLEncoder turns spaces into "+", which are rewritten as "%20". For
                        // example, "a b" becomes "a+b", then "a%20b".
                        Utils.openURLByNewWebview(ShareActivity.this, UrlConfig.getH5Url(String.format("order/split_words?title=%s", URLEncoder.encode(shortTitle, "UTF-8").replace("+", "%20"))));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Set even when encoding fails and no page opens.
                    h5TypeStatus = 2;
                    break;
                }
            }
        });
    }

    /**
     * -1 until a click opens one of the tracked H5 pages.
     */
    private int h5TypeStatus = -1;
    private int pricePosition;

    /**
     * currentExpand is the state before the click, so a collapsed group expands and an expanded
     * one collapses. The expand state is saved in both cases.
     */
    private void expandConfig(boolean currentExpand, int position) {
        if (!currentExpand) {
            SaStatisticUpload.expandProductCharacter(getTitle(), true);
            mEditConfigAdapter.expand(position, false);
            // One-shot listener that removes itself first, so it reads the distribution tab title
            // only once, after the expanded rows are laid out. The title view may not exist, so
            // null is skipped.
            mRvGoodsConfig.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mRvGoodsConfig.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    TextView tabTitle = findViewById(R.id.tv_distribution_config);
                    if (tabTitle != null) {
                        mEditConfigAdapter.mFirstDistributionStr = tabTitle.getText().toString();
                    }
                }
            });
        } else {
            SaStatisticUpload.expandProductCharacter(getTitle(), false);
            mEditConfigAdapter.collapse(position, false);
            // The keyboard is hidden only when it is showing, since collapsing removes rows that
            // may hold input fields.
            if (mIsShowKeyboard) {
                SoftInputUtil.hideInputMethod(this);
            }
        }
        mGoodsConfigManager.saveExpandState();
        hideAttributePopup();
    }
}
