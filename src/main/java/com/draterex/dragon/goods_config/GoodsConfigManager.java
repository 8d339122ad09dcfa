/*
 * Builds the list model behind a goods settings screen and writes the user's edits back into a
 * shared ShareData entity. The constructor turns the ids of goods from another album negative and
 * sets up a SkuManager whose sku prices AddPriceManager rules may mark up. initData then builds
 * one ToggleData header that holds every settings row. Rows are edited through the add, remove,
 * change and set methods, and updateShareDataFinally copies them back in a fixed order, returning
 * a status code for dealDataError. generateBackShareData snapshots ShareData so isChanged can
 * detect edits, and most sub-item readers need initData to have run.
 */
package com.draterex.dragon.goods_config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.framework.util.PrefsUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hjq.gson.factory.GsonFactory;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.adapter.DistributionDataHelper;
import com.draterex.dragon.adapter.EditConfigRecyclerAdapter;
import com.draterex.dragon.bean.DistributionRebateAmountBean;
import com.draterex.dragon.bean.FansGroupBean;
import com.draterex.dragon.bean.FormatsBean;
import com.draterex.dragon.bean.SkuDataWrapper;
import com.draterex.dragon.bean.SkusBean;
import com.draterex.dragon.common.ServiceAppConfig;
import com.draterex.dragon.helper.GoodsHelper;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.wgcommon.WgApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品设置管理类
 */
public class GoodsConfigManager {

    private static final String TAG = GoodsConfigManager.class.getSimpleName();
    /**
     * Upper bound on remark-content entries. checkRemarkContentSize and isMaxContentLength fail
     * only when the count exceeds it, so 10 entries still pass and 11 do not.
     */
    private static final int MAX_CONTENT_SIZE = 10;
    /**
     * Character limit applied by spliteTitleByMaxLength.
     */
    private static final int MAX_TITLE_LENGTH = 3000;
    /**
     * Status codes returned by the updateConfig steps and by updateShareDataFinally.
     * UPDATE_SUCCESS means a step passed; -1, which has no constant, means the number or name row
     * was absent.
     */
    public static final int UPDATE_SUCCESS = 100;
    public static final int GOODS_NO_INVALID = 21;
    public static final int GOODS_NAME_INVALID = 31;
    public static final int GOODS_PRICE_MORE_THAN_MAX = 41;
    public static final int GOODS_FORAMTS_INVALID = 51;
    public static final int GOODS_SCALE_INVALID = 71;
    /**
     * Private, although updateShareDataFinally can return it; dealDataError recognises it and
     * shows the limit message.
     */
    private static final int REMARK_CONTENT_SIZE_OVER_SIZE = 61;
    /**
     * Tag list last passed to setTagInfos; getAllTagInfoJson serializes it.
     */
    private List<FansGroupBean.ResultBean.TagsBean> mAllTagInfos = new ArrayList<>();
    /**
     * Lookup from tag id to tag, rebuilt by setTagInfos. getNames resolves ids through it, and
     * while it is empty, unknown ids are left in place rather than dropped.
     */
    private LinkedHashMap<Long, FansGroupBean.ResultBean.TagsBean> mAllTagInfosMap = new LinkedHashMap<>();

    /**
     * Top-level list handed to the adapter. Element 0 is the ToggleData header created by
     * initData; the field stays null until then, which isDataReady reports.
     */
    private List<MultiItemEntity> mItems;

    /**
     * Live entity that this manager reads and edits, shared with the caller.
     */
    private ShareData mShareData;
    /**
     * Snapshot taken by generateBackShareData, used as the baseline for isChanged and
     * isTitleChanged.
     */
    private ShareData mBackShareData;
    private SkuManager mSkuManager;
    /**
     * Cached price rows, loaded lazily. Whichever of getRemarkPriceList, getRemarkPriceBean or
     * addRemarkPrice first gets a non-null list decides whether the cache holds the raw ShareData
     * list or the rebuilt list of types 1 to 5.
     */
    private List<GoodsRemarkPriceBean> remarkPrices;
    private final AddPriceManager mAddRuleManager;
    private boolean hasAutoAddRule = false;
    /**
     * Public flag set by callers; getGroupPriceBean clears it when it processes a positive
     * type-101 group price.
     */
    public boolean isRefreshFromDialog = false;
    /**
     * Source of stored price permissions and tags. updatePricePrivate skips the work without it,
     * but getPriceHistoryNameIfDiff dereferences it, so setHistoryManager must be called before
     * that method.
     */
    private HistoryManager mHistoryManager;

    /**
     * Id correction has to come before initSkuManager, so that the SkuManager and oriSkuPriceMap
     * are built from the negative keys.
     */
    public GoodsConfigManager(ShareData shareData) {
        this.mShareData = shareData;
        mAddRuleManager = new AddPriceManager();
        // isInitSku is a field of ShareData, so a ShareData that already has the flag set is not
        // corrected twice. correctIds also leaves ids that are already negative unchanged, because
        // it negates absolute values.
        if (!mShareData.isInitSku) { //首次初始化时将转发商品的sku等id调整为负数
            correctIds();
            mShareData.isInitSku = true;
        }
        initSkuManager();
    }

    public ShareData getShareData() {
        return mShareData;
    }

    /**
     * Runs once from the constructor, before mItems exists. It therefore parses formats and colors
     * straight from ShareData through getGoodsFormatConfig, rather than from the list row.
     */
    private void initSkuManager() {
        SkuDataWrapper skuDataWrapper = new SkuDataWrapper();
        skuDataWrapper.setDefaultSku(mShareData.sku);
        skuDataWrapper.setSkus(mShareData.skus);
        skuDataWrapper.setSkuPriceMap(mShareData.skuPriceMap);
        skuDataWrapper.setVipCardPriceInfoList(mShareData.vipCardPriceInfoList);
        mSkuManager = new SkuManager(skuDataWrapper, mAddRuleManager);
        GoodsFormatConfig goodsFormatConfig = getGoodsFormatConfig();
        mSkuManager.parseSku(goodsFormatConfig.getFormats(), goodsFormatConfig.getColors());
        // 更新价格数据
        // 保存原始skuPriceMap
        if (!mShareData.isMyAlbum() && mShareData.skus != null && mShareData.skuPriceMap.size() > 0) {
            // Each inner map is copied into oriSkuPriceMap before any markup. Later code such as
            // toInsertTypeWithNahuo can then read the unmarked per-sku prices even after
            // skuPriceMap is changed in place.
            for (Map.Entry<String, HashMap<Integer, String>> item : mShareData.skuPriceMap.entrySet()) {
                HashMap<Integer, String> newPriceMap = new HashMap<>(item.getValue());
                mShareData.oriSkuPriceMap.put(item.getKey(), newPriceMap);
            }
            // These calls run before addSkuPriceByRule, so they see the sku prices before any
            // markup.
            mSkuManager.setParentSkuPrice();
            mSkuManager.initLowestSkuPrice();
            // 尚未加价时按规则给sku价格加价
            if (!mShareData.hadAddPrice) {
                // updateShareDataGoodsPriceArray sets hadAddPrice when a rule exists, which keeps
                // a reopened ShareData from being marked up a second time.
                mSkuManager.addSkuPriceByRule();
            }
        }

        // 计算秒杀活动价格加价
        if (!mShareData.isMyAlbum() && mShareData.mGroupPriceBean != null &&
                !mShareData.mGroupPriceBean.hasInit) {
            // Seckill pricing comes in two shapes. One is a single price inside an activity's
            // config JSON, used when the per-sku activity map is empty; the other is a per-sku map
            // keyed by the string 102. The hasInit flag on the group bean makes this block run
            // once per bean.
            if (mShareData.mGroupPriceBean.skuPriceActivityMap.size() <= 0) {
                for (int i = 0; i < mShareData.mGroupPriceBean.priceActivity.size(); i++) {
                    GroupPriceBean.PriceActivityBean priceActivityBean = mShareData.mGroupPriceBean.priceActivity.get(i);
                    // Only the first activity of type 102 is processed; the loop breaks after
                    // rewriting it.
                    if (priceActivityBean.activityType == 102) {
                        PriceActivityH5Bean.SecKillConfig info = JSON.parseObject(priceActivityBean.config, PriceActivityH5Bean.SecKillConfig.class);
                        //保存原始价格
                        mShareData.mGroupPriceBean.oriSecKillPrice = info.price;
                        if (mAddRuleManager.hasAutoAddRule()) {
                            //价格不为空才进行加价
                            if (!TextUtils.isEmpty(info.price)) {
                                // Example: with a rule present and info.price "50", the price
                                // becomes the string form of getAddedValue(50.0). An empty price
                                // stays empty and is never parsed.
                                info.price = String.valueOf(mAddRuleManager.getAddedValue(Double.parseDouble(info.price)));
                            }
                        } else {
                            // Without a markup rule the seckill price is blanked, so no inherited
                            // activity price is carried over.
                            info.price = "";
                        }
                        // The edited object is serialized back because config is stored as a JSON
                        // string.
                        priceActivityBean.config = JSON.toJSONString(info);
                        break;
                    }
                }
            } else {
                //保存sku的原始活动价格
                mShareData.mGroupPriceBean.oriSkuPriceActivityPrice = GoodsHelper.getSkuPriceNameActivity(mShareData.mGroupPriceBean.skuPriceActivityMap, "102", false);
                if (mAddRuleManager.hasAutoAddRule()) {
                    GoodsHelper.getSkuPriceNameActivity(mShareData.mGroupPriceBean.skuPriceActivityMap, "102", true);
                } else {
                    mShareData.mGroupPriceBean.skuPriceActivityMap = new HashMap<>();
                }
            }
            mShareData.mGroupPriceBean.hasInit = true;
        }
    }

    public void cleanSkuPriceMap() {
        if (mSkuManager != null) {
            mSkuManager.cleanSkuPriceMap();
        }
    }

    /**
     * Each call goes to GoodsDataUtils, keyed by whether this is the user's own album. initData
     * fetches the bean once and passes that same bean to addRemarkPrice and to the list.
     */
    public GoodsHidePriceBean getGoodsHidePriceBean() {
        return GoodsDataUtils.getGoodsHidePriceBean(mShareData.isMyAlbum);
    }

    /**
     * With an empty cache this loads the raw ShareData remarkPrice list, not the rebuilt one. That
     * choice sticks once it yields a non-null list.
     */
    public List<GoodsRemarkPriceBean> getRemarkPriceList() {
        if (remarkPrices == null) {
            remarkPrices = getRemarkPrices(false);
        }

        return remarkPrices;
    }

    /**
     * 初始化数据
     *
     * @param updateBySkuOrPrivatePrice 是否是通过修改sku、修改私有价格更新的
     */
    public void initData(boolean updateBySkuOrPrivatePrice) {
        //初始化最内层集合（底层集合或者没有嵌套的集合）
        mItems = new ArrayList<>();
        //第一层：属性配置
        ToggleData toggleData = new ToggleData();
        // Rebuilds the whole model from ShareData on every call: a new mItems with a single
        // ToggleData header, whose sub-items are added in display order. Price rows are inserted
        // right after the format row. The method ends by syncing and snapshotting ShareData, so
        // the freshly built state becomes the isChanged baseline.
        mItems.add(toggleData);

        // The number, name and format rows come first; addRemarkPrice finds the format row by
        // class to decide where the prices go.
        toggleData.addSubItem(getGoodsNumConfig());
        toggleData.addSubItem(getGoodsNameConfig());
        toggleData.addSubItem(getGoodsFormatConfig());

        GoodsHidePriceBean bean = getGoodsHidePriceBean();
        // 加入价格数据
        addRemarkPrice(toggleData.getSubItems(), bean, false, updateBySkuOrPrivatePrice);

        // Passing true lets getGroupPriceBean reprice an inherited group price using the add rule.
        toggleData.addSubItem(getGroupPriceBean(true));

        //分销配置
        toggleData.addSubItem(getDistributionBean());

        // 价格可见设置
        toggleData.addSubItem(bean);

        // Built after the format row is in place, because setTotalStockConfig reads that row to
        // decide whether the total is editable.
        toggleData.addSubItem(getRemarkTotalStockConfig());

        toggleData.addSubItem(mShareData.getGoodsWeightBean());

        // The express-type row appears only when the stored preference is exactly "1". The default
        // "0", or any other value, hides it.
        String goodsExpressMode = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_goods_edit_expressType_show", "0");
        if (!TextUtils.isEmpty(goodsExpressMode) && goodsExpressMode.equals("1")) {
            toggleData.addSubItem(getExpressTypeBean());
        }
        // getPostageTemplateBean and getExpressTypeBean replace the ShareData fields with new
        // empty objects each time initData runs.
        toggleData.addSubItem(getPostageTemplateBean());

        // The add-content button row sits before the remark-content rows, which follow in
        // ShareData order.
        toggleData.addSubItem(new AddContentBean());
        List<GoodsRemarkContentBean> remarkContents = getRemarkContents();
        if (remarkContents != null && remarkContents.size() > 0) {
            for (int i = 0; i < remarkContents.size(); i++) {
                GoodsRemarkContentBean contentBean = remarkContents.get(i);
                // Only the first content row is flagged to show the section title; addItem and
                // removeItem re-flag the first one after edits.
                if (i == 0) {
                    contentBean.setNeedTitle(true);
                }
                contentBean.setMy(mShareData.isMyAlbum);
                toggleData.addSubItem(contentBean);
            }
        }

        // Must run last, so the snapshot matches the rows just built.
        generateBackShareData();
    }

    private GoodsConfig getPostageTemplateBean() {
        mShareData.mPostageTemplate = new PostageTemplateBean();
        return mShareData.mPostageTemplate;
    }

    private GoodsConfig getExpressTypeBean() {
        mShareData.expressType = new ArrayList<>();
        return new ExpressTypeBean(mShareData.expressType);
    }

    /**
     * Creates the distribution config on first use and stores it on ShareData, so later calls and
     * the list share the same bean.
     */
    public DistributionConfigBean getDistributionBean() {
        if (mShareData.distributionConfig == null) {
            mShareData.distributionConfig = new DistributionConfigBean();
        }
        return mShareData.distributionConfig;
    }

    /**
     * 将分销配置及当前展示的价格保存到本地
     */
    public void distributionConfigSaveSp(DistributionConfigBean distributionConfigBean) {
        // Builds currentPrices from the prices that getDistributionPriceBeanArr reports as
        // showable. It fills the sale-unit and group entries from stored preferences, orders the
        // list, and persists the whole config as JSON under js_distributionConfig. A null argument
        // does nothing.
        if (distributionConfigBean == null) return;
        List<CurrentPricesBean> currentPrices = new ArrayList<>();
        List<DistributionPriceArrBean> priceArr = this.getDistributionPriceBeanArr();
        for (int j = 0; j < priceArr.size(); j++) {
            DistributionPriceArrBean p = priceArr.get(j);
            CurrentPricesBean defaultPricesBean = new CurrentPricesBean();
            defaultPricesBean.priceType = String.valueOf(p.priceType);
            // Sku-priced entries carry their price text, such as a range, instead of a number;
            // other entries store the price formatted by format2f.
            if (!TextUtils.isEmpty(p.skuPriceName)) {
                defaultPricesBean.content = p.skuPriceName;
            } else {
                defaultPricesBean.content = DistributionDataHelper.format2f(p.price);
            }
            // For price type 3, the sale-unit fields come from the APP_SALE_UNIT_CONFIG
            // preference; when that preference is empty, the entry keeps only its type and
            // content. A JSONException is printed, and the fields set before it remain.
            if (p.priceType == 3) {
                String configJSONObject = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "APP_SALE_UNIT_CONFIG");
                if (!TextUtils.isEmpty(configJSONObject)) {
                    JSONObject jsonObject1 = JsonUtils.getJSONObject(configJSONObject);
                    try {
                        defaultPricesBean.priceType = "3";
                        defaultPricesBean.miniSaleQty = JsonUtils.getString(jsonObject1, "miniSaleQty");
                        defaultPricesBean.saleUnitName = JsonUtils.getString(jsonObject1, "saleUnitName");
                        defaultPricesBean.saleUnitPieceQty = JsonUtils.getString(jsonObject1, "saleUnitPieceQty");
                        defaultPricesBean.saleUnitType = JsonUtils.getString(jsonObject1, "saleUnitType");
                        defaultPricesBean.mixedMark = JsonUtils.getBoolean(jsonObject1, "mixedMark");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 拼团价
            if (p.priceType == 101) {
                // Group-buy entries take directGroup, mixedGroup and peopleNumber from the
                // js_groupCampaignConfig preference when it is present.
                String configJSONObject = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_groupCampaignConfig", "");
                if (!TextUtils.isEmpty(configJSONObject)) {
                    JSONObject jsonObject1 = JsonUtils.getJSONObject(configJSONObject);
                    try {
                        defaultPricesBean.priceType = "101";
                        defaultPricesBean.directGroup = JsonUtils.getBoolean(jsonObject1, "directGroup");
                        defaultPricesBean.mixedGroup = JsonUtils.getBoolean(jsonObject1, "mixedGroup");
                        defaultPricesBean.peopleNumber = JsonUtils.getInt(jsonObject1, "peopleNumber");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            pricesAddSortIndex(currentPrices, defaultPricesBean);
        }
        //排序一下
        Collections.sort(currentPrices, new Comparator<CurrentPricesBean>() {
            @Override
            public int compare(CurrentPricesBean currentPricesBean, CurrentPricesBean t1) {
                // Sorts ascending by sortIndex; the values are small, so the subtraction cannot
                // overflow. Example: entries added as types 2, 4, 3, 5, 101 end up ordered 2, 101,
                // 3, 4, 5.
                return currentPricesBean.sortIndex - t1.sortIndex;
            }
        });
        // The sorted list replaces any previous currentPrices on the caller's bean before the bean
        // is saved.
        distributionConfigBean.currentPrices = currentPrices;

        //将分销的字段存储一份到本地
        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_distributionConfig", JSON.toJSONString(distributionConfigBean));
    }

    //按价格类型设置排序序号后加入列表
    private void pricesAddSortIndex(List<CurrentPricesBean> currentPrices, CurrentPricesBean currentPricesBean) {
        // Maps price type to display order: 2 becomes 1, 101 becomes 2, and 3, 4 and 5 map to
        // themselves. Any other type keeps whatever sortIndex the bean already had.
        if ("2".equals(currentPricesBean.priceType)) {
            currentPricesBean.sortIndex = 1;
        }
        if ("101".equals(currentPricesBean.priceType)) {
            currentPricesBean.sortIndex = 2;
        }
        if ("3".equals(currentPricesBean.priceType)) {
            currentPricesBean.sortIndex = 3;
        }
        if ("4".equals(currentPricesBean.priceType)) {
            currentPricesBean.sortIndex = 4;
        }
        if ("5".equals(currentPricesBean.priceType)) {
            currentPricesBean.sortIndex = 5;
        }
        currentPrices.add(currentPricesBean);
    }

    /**
     * Returns the ShareData group price bean; when none exists, it creates one, sets its activity
     * type from the CUR_ACTIVITY_TYPE preference and stores it. With update true, an inherited
     * positive group price of activity type 101 is repriced: the original moves to parentPrice and
     * price becomes the marked-up value or 0. This applies only to goods that are not the user's
     * own, not shared, and have an item id.
     */
    public GroupPriceBean getGroupPriceBean(boolean update) {
        GroupPriceBean groupPriceBean;
        if (mShareData.mGroupPriceBean != null) {
            groupPriceBean = mShareData.mGroupPriceBean;
            if (mShareData.mGroupPriceBean.price > 0 &&
                    mShareData.mGroupPriceBean.getActivityType() == 101) {
                // 分享相册时不处理价格
                if (!mShareData.isMyAlbum && !mShareData.mGroupPriceBean.isShare() &&
                        mShareData.item_id != null && update) {
                    // Markup needs both an add rule and the openPayment preference. In every other
                    // case the price is cleared to 0 while parentPrice keeps the inherited value.
                    // Example: price 20 with a rule and openPayment on gives parentPrice 20 and
                    // price getAddedValue(20).
                    if (mAddRuleManager.hasAutoAddRule()) {
                        if (PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "openPayment", false)) {
                            if (update) { //修改sku的时候不需要重新计算价格
                                groupPriceBean.setParentPrice(groupPriceBean.getPrice());
                                groupPriceBean.setPrice(mAddRuleManager.getAddedValue(groupPriceBean.getPrice()));
                            }
                        } else {
                            groupPriceBean.setParentPrice(groupPriceBean.getPrice());
                            groupPriceBean.setPrice(0);
                        }
                    } else {
                        groupPriceBean.setParentPrice(groupPriceBean.getPrice());
                        groupPriceBean.setPrice(0);
                    }
                }

                // The dialog flag is consumed here whenever a positive type-101 price is present,
                // whether or not it was repriced.
                if (isRefreshFromDialog) {
                    isRefreshFromDialog = false;
                }
            }
        } else {
            // The new bean is stored on ShareData, so later calls and updateSkusInfos see the same
            // instance.
            groupPriceBean = new GroupPriceBean();
            groupPriceBean.mActivityType = PrefsUtils.loadPrefInt(WgApp.app.getApp(), "CUR_ACTIVITY_TYPE", -1);
            mShareData.mGroupPriceBean = groupPriceBean;
        }
        return groupPriceBean;
    }

    public boolean getHasAutoAddRule() {
        return mAddRuleManager.hasAutoAddRule();
    }

    /**
     * Matches by exact class, so subclasses of GoodsRemarkPriceBean stay in the collection; the
     * iterator must support remove.
     */
    public void removePrice(Iterator iterator) {
        while (iterator.hasNext()) {
            if (iterator.next().getClass() == GoodsRemarkPriceBean.class) {
                iterator.remove();
            }
        }
    }

    /**
     * 加入价格数据
     *
     * @param goodsConfigs 集合
     * @param keepTags     是否应该保留原来选的标签
     */
    public void addRemarkPrice(List goodsConfigs, GoodsHidePriceBean goodsHidePriceBean, boolean
            isAddHistory, boolean keepTags) {
        // Loads the price cache in rebuilt form when it is empty. For each price, it refreshes
        // visibility, tags and sale-unit fields from the hide-price settings where allowed. It
        // then inserts the shown prices just after the last GoodsFormatConfig, keeping their
        // order. Example: with number, name and format rows at 0 to 2, index starts at 3 and the
        // prices go to 3, 4 and so on.
        if (remarkPrices == null) {
            remarkPrices = getRemarkPrices(true);
        }

        if (remarkPrices != null && remarkPrices.size() > 0) {
            int index = 0;
            // 找出数据位置
            for (int i = 0; i < goodsConfigs.size(); i++) {
                if (goodsConfigs.get(i).getClass() == GoodsFormatConfig.class) {
                    index = i + 1;
                }
            }
            for (int i = 0; i < remarkPrices.size(); i++) {
                GoodsRemarkPriceBean remarkPriceBean = remarkPrices.get(i);

                // Settings are copied in four cases: the album is another user's, the item has no
                // id yet, history is being added, or the price is a zero-valued non-sku price.
                // keepTags true still preserves the tags and permission already chosen.
                if (!mShareData.isMyAlbum || TextUtils.isEmpty(mShareData.item_id) || isAddHistory
                        || !remarkPriceBean.isSkuPrice() && remarkPriceBean.getValue() == 0) {
                    GoodsHidePriceBean.HidePriceBean priceBean = goodsHidePriceBean.getPriceBean(remarkPriceBean.getPriceType());
                    if (priceBean != null) {
                        remarkPriceBean.isEdit = priceBean.isVisible();
                    }
                    if (priceBean != null && !keepTags) {
                        remarkPriceBean.setTagIds(priceBean.tagIds);
                        remarkPriceBean.setPermission(priceBean.permission);
                    }

                    remarkPriceBean.setFansNames(getNames(remarkPriceBean.getTagIds()));
                    // Sale-unit fields are copied only for price type 3.
                    if (priceBean != null && remarkPriceBean.getPriceType() == 3) {
                        remarkPriceBean.miniSaleQty = priceBean.miniSaleQty;
                        remarkPriceBean.saleUnitName = priceBean.saleUnitName;
                        remarkPriceBean.saleUnitPieceQty = priceBean.saleUnitPieceQty;
                        remarkPriceBean.saleUnitType = priceBean.saleUnitType;
                        remarkPriceBean.mixedMark = priceBean.mixedMark;

                    }
                }

                // Visibility is recomputed for every price from the hide-price settings, whichever
                // branch ran above.
                remarkPriceBean.isEdit = goodsHidePriceBean.isPriceVisible(remarkPriceBean.getPriceType());
                // In the user's own album only visible prices become rows. For other albums, a
                // price also shows when it has an inherited value or inherited sku price text.
                if (mShareData.isMyAlbum) {
                    if (remarkPriceBean.isEdit) {
                        if (index == 0) {
                            goodsConfigs.add(remarkPriceBean);
                        } else {
                            goodsConfigs.add(index, remarkPriceBean);
                        }

                        index++;
                    }
                } else {
                    if (remarkPriceBean.isEdit || remarkPriceBean.getParentValue() != 0 || !TextUtils.isEmpty(remarkPriceBean.getParentSkuPriceName())) {

                        if (index == 0) {
                            goodsConfigs.add(remarkPriceBean);
                        } else {
                            goodsConfigs.add(index, remarkPriceBean);
                        }

                        index++;
                    }
                }
            }
        }
    }

    /**
     * Total stock row: created empty, then filled by setTotalStockConfig. isSkuEmpty is true for a
     * null or empty sku list.
     */
    public GoodsConfig getRemarkTotalStockConfig() {
        GoodsTotalStockConfig totalStockConfig = new GoodsTotalStockConfig(null);
        boolean isSkuEmpty = mShareData.skus == null || mShareData.skus.size() <= 0;
        setTotalStockConfig(totalStockConfig, isSkuEmpty);
        return totalStockConfig;
    }

    private void setTotalStockConfig(GoodsTotalStockConfig totalStockConfig, boolean isSkuEmpty) {
        // When SkuManager reports stock enabled, the per-goods total is dropped from ShareData and
        // the row shows the sku total plus a shortage state. Otherwise the stored total is shown
        // as is.
        if (mSkuManager.hasEnableStock()) {
            mShareData.totalStock = null;
            setShortageState(totalStockConfig);
            totalStockConfig.setTotalStock(mSkuManager.getTotalStock());
        } else {
            totalStockConfig.setTotalStock(mShareData.totalStock);
        }
        GoodsFormatConfig goodsFormatConfig = getGoodsFormatConfigItem();
        boolean isSkuDataEmpty = true;

        // A missing format row counts as having no formats or colors.
        if (goodsFormatConfig != null) {
            List<FormatsBean> resultColors = goodsFormatConfig.getColors();
            List<FormatsBean> resultFomats = goodsFormatConfig.getFormats();

            if ((resultColors != null && resultColors.size() > 0) ||
                    (resultFomats != null && resultFomats.size() > 0)) {
                isSkuDataEmpty = false;
            }
        }

        // The total is editable only when there are neither skus nor any format or color entries.
        totalStockConfig.setEditable(isSkuDataEmpty && isSkuEmpty);

    }

    /**
     * 在脏检查之前生成备份分享实体，此时分享实体中的属性与列表数据一致
     */
    public void generateBackShareData() {
        // 更新历史记录（参与脏检查）
        backUpShareData();

        // 先clone分享实体，然后存到本地，目的是为了界面重建的时候，数据不丢失
        mBackShareData = ShareData.clone(mShareData);
        // Syncs rows 0 to 4 into ShareData and clones it as the isChanged baseline. The clone is
        // also saved as JSON under share_data_bak, so it can be restored if the screen is
        // recreated.
        PrefsUtils.savePrefString(DragonApplication.getInstance(),
                "share_data_bak", GsonUtils.toJson(mBackShareData));
    }

    /**
     * 分享基础信息是否发生变化
     *
     * @return true:发生变化，false:无变化
     */
    public boolean isChanged() {
        // If both are absent the data counts as unchanged, and a missing snapshot alone counts as
        // changed. Otherwise the result rests on ShareData.equals, so any field it does not
        // compare goes undetected.
        if (mBackShareData == null && mShareData == null) {
            return false;
        } else if (mBackShareData == null) {
            return true;
        }

        // 利用equals脏检查
        return !mBackShareData.equals(mShareData);
    }

    /**
     * 标题字段是否发生变化
     */
    public boolean isTitleChanged() {
        // Each side's key is its title followed by every source title. Example: title "A" with
        // sources "b" and "c" gives "Abc". Editing only a source title still changes the key, so
        // true is returned.
        String oldTitle = "";
        String title = "";
        if (mBackShareData != null) {
            oldTitle = mBackShareData.title;
            if (mBackShareData.sourceList != null && mBackShareData.sourceList.size() > 0) {
                for (ShareData.Source source : mBackShareData.sourceList) {
                    oldTitle = String.format("%s%s", oldTitle, source.title);
                }
            }
        }

        if (mShareData != null) {
            title = mShareData.title;
            if (mShareData.sourceList != null && mShareData.sourceList.size() > 0) {
                for (ShareData.Source source : mShareData.sourceList) {
                    title = String.format("%s%s", title, source.title);
                }
            }
        }
        // Objects.equals handles a null key on either side.
        return !Objects.equals(oldTitle, title);
    }

    private GoodsNumConfig getGoodsNumConfig() {
        GoodsNumConfig goodsNumConfig = new GoodsNumConfig(mShareData.goodsNo);
        goodsNumConfig.setMy(mShareData.isMyAlbum);
        return goodsNumConfig;
    }

    private GoodsNameConfig getGoodsNameConfig() {
        GoodsNameConfig goodsNameConfig = new GoodsNameConfig(mShareData.subTitle);
        goodsNameConfig.setMy(mShareData.isMyAlbum);
        return goodsNameConfig;
    }

    /**
     * showAddNamedo false returns ShareData's remarkPrice list itself; true rebuilds the list of
     * types 1 to 5.
     */
    private List<GoodsRemarkPriceBean> getRemarkPrices(boolean showAddNamedo) {
        return genAllPriceConfig(showAddNamedo);
    }

    /**
     * Mutates the ShareData beans in place. Tag names are resolved, and the added flag is set to
     * whether this is the user's own album, so content from another album starts as not added.
     */
    private List<GoodsRemarkContentBean> getRemarkContents() {
        List<GoodsRemarkContentBean> contentBeans = mShareData.remarkContent;

        if (contentBeans != null) {
            for (int i = 0; i < contentBeans.size(); i++) {
                GoodsRemarkContentBean remarkContent = contentBeans.get(i);
                remarkContent.setFansNames(getNames(remarkContent.getTagIds()));
                remarkContent.setAdded(mShareData.isMyAlbum);
            }
        }

        return contentBeans;
    }

    /**
     * Parses the formats and colors JSON strings from ShareData into a new row; an empty string
     * leaves the corresponding list unset.
     */
    private GoodsFormatConfig getGoodsFormatConfig() {
        GoodsFormatConfig goodsFormatConfig = new GoodsFormatConfig();
        if (!TextUtils.isEmpty(mShareData.formats)) {
            ArrayList<FormatsBean> formats = GsonUtils.jsonToArrayList(mShareData.formats, FormatsBean.class);
            goodsFormatConfig.setFormats(formats);
        }

        if (!TextUtils.isEmpty(mShareData.colors)) {
            ArrayList<FormatsBean> colors = GsonUtils.jsonToArrayList(mShareData.colors, FormatsBean.class);
            goodsFormatConfig.setColors(colors);
        }
        return goodsFormatConfig;
    }

    /**
     * Builds the price rows. Existing beans are indexed by type, and types 1 to 5 are produced in
     * order, with empty beans filling gaps. Each bean is marked as sku or non-sku and given its
     * inherited and own values, and type 1 is moved to the end. A null ShareData list gives null.
     */
    private List<GoodsRemarkPriceBean> genAllPriceConfig(boolean showAddNamedo) {
        List<GoodsRemarkPriceBean> oldPrices = new ArrayList<>();
        List<GoodsRemarkPriceBean> prices = mShareData.remarkPrice;
        if (!showAddNamedo) {
            return prices;
        }
        if (prices == null) {
            return null;
        } else {
            // If two beans share a type, the later one wins. Beans whose type is outside 1 to 5
            // are left out of the result.
            Map<Integer, GoodsRemarkPriceBean> pricesMap = new HashMap<>();
            for (int i = 0; i < prices.size(); i++) {
                GoodsRemarkPriceBean priceBean = prices.get(i);
                pricesMap.put(priceBean.getPriceType(), priceBean);
            }

            for (int index = 1; index < 6; index++) {
                // 取出已存在的价格
                GoodsRemarkPriceBean priceBean = pricesMap.get(index);
                // 如果本地没有该类型的价格
                if (priceBean == null) {
                    priceBean = getEmptyPriceConfig(index);
                }

                priceBean.setFansNames(getNames(priceBean.getTagIds()));
                priceBean.setMy(mShareData.isMyAlbum());

                // For a sku price the single value is zeroed; the price lives in the per-sku map
                // and is shown as price text.
                if (mSkuManager.isSkuPrice(index, mShareData)) {
                    priceBean.setSkuPrice(true);
                    priceBean.setValue(0);
                    // 计算加价部分
                    if (!mShareData.isMyAlbum()) {
                        // For another user's album the inherited text comes from SkuManager, and
                        // the own text is produced only when an add rule exists.
                        priceBean.setParentSkuPriceName(mSkuManager.getParentPriceName(priceBean.getPriceType()));
                        priceBean.setMeSkuPriceName(getMeSkuPriceName(priceBean.getPriceType()));
                        // 没有加价规则时清除该类型的sku价格
                        if (!mAddRuleManager.hasAutoAddRule()) {
                            // Without a rule, this type's entries are removed from every sku in
                            // skuPriceMap, so no inherited sku price is kept for it.
                            cleanSkuPriceMapOfType(priceBean.priceType);
                        }
                    } else {
                        // 编辑
                        priceBean.setMeSkuPriceName(mSkuManager.getSkuPriceName(priceBean.getPriceType()));
                    }

                } else {
                    priceBean.setSkuPrice(false);
                    // 计算加价部分
                    if (!mShareData.isMyAlbum()) {
                        // Type 1 is filled by setNahuoPriceBean from the lowest other price
                        // instead of being marked up.
                        if (priceBean.getPriceType() == 1) { //拿货价单独处理
                            setNahuoPriceBean(priceBean);
                        } else {
                            // The inherited value is saved before value is replaced. Example:
                            // value 100 with an id and no earlier markup becomes parentValue 100
                            // and value getAddValue(100), which is 0 without a rule. A bean
                            // without an id, or one already marked up, gets value 0.
                            priceBean.setParentValue(priceBean.getValue());
                            if (TextUtils.isEmpty(priceBean.getId()) || mShareData.hadAddPrice) {
                                priceBean.setValue(0);
                            } else {
                                priceBean.setValue(getAddValue(priceBean.getValue()));
                            }
                        }
                    } else {
                        // In the user's own album there is no inherited value.
                        priceBean.setParentValue(0);
                    }
                }


                oldPrices.add(priceBean);
            }
        }

        // Moves the type-1 row to the end. Example: types 1, 2, 3, 4, 5 become 2, 3, 4, 5, 1. When
        // the loop reaches the last slot it removes and re-appends the same bean, which leaves the
        // order unchanged.
        for (int i = 0; i < oldPrices.size(); i++) {
            if (oldPrices.get(i).getPriceType() == 1) {
                oldPrices.add(oldPrices.remove(i));
            }
        }

        return oldPrices;
    }

    /**
     * 拿货价格逻辑
     */
    private void setNahuoPriceBean(GoodsRemarkPriceBean priceBean) {
        // For another user's album, sets the type-1 price to the lowest price among the other
        // types. Setting the js_nahuo_price_is_fill preference to "0" turns this off and leaves
        // the bean as built.
        if (priceBean == null || priceBean.getPriceType() != 1) {
            return;
        }

        String js_nahuo_price_is_fill = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_nahuo_price_is_fill", "1");
        if (priceBean.getPriceType() == 1 && !TextUtils.isEmpty(js_nahuo_price_is_fill) && js_nahuo_price_is_fill.equals("0")) {
            return;
        }

        List<GoodsRemarkPriceBean> prices = mShareData.remarkPrice; //所有价格
        List<Double> arr = new ArrayList<>(); //所有填写的价格的值
        if (prices != null && !prices.isEmpty()) {
            for (int i = 0; i < prices.size(); i++) {
                GoodsRemarkPriceBean p = prices.get(i);
                if (p.getValue() > 0) {
                    arr.add(p.getValue());
                }
            }
        }

        //取sku加价前的最低价与非sku价格中不为0的最低价比较，取价格最低的类型
        double skuPriceLowerPrice = mSkuManager.getLowestPriceBeforeAddPrice();//sku加价前最低的
        // currentTypePrice ends as the type whose price is lowest. It stays -1 if no price
        // qualifies, and the bean is then left untouched.
        int currentTypePrice = -1;
        boolean hasJudge = false; //是否已从非sku价格中取过最低价
        boolean hasPriceFirst = false; //是否已有sku价格匹配到最低价
        // These beans come from the same ShareData list genAllPriceConfig is walking, and type 1
        // is handled first there, so the other types still hold their values from before this
        // pass.
        for (int i = 0; i < prices.size(); i++) {
            GoodsRemarkPriceBean p = prices.get(i);
            // Until a non-sku price has been chosen, a sku price is picked when the lower end of
            // its range text equals SkuManager's lowest unmarked sku price. Only the first such
            // sku price is taken. The text is split on ~, so "50~70" gives 50.
            if (p.isSkuPrice() && !hasJudge) {
                //sku区间的最小值是否为最低价
                if (Double.parseDouble(p.getMeSkuPriceName().split("~")[0]) == skuPriceLowerPrice && !hasPriceFirst) {
                    hasPriceFirst = true;
                    currentTypePrice = p.priceType;
                }
                continue;
            }

            //从非sku的价格中找出最小值
            if (skuPriceLowerPrice == 0) {
                // A lowest sku price of 0 means there is no sku baseline, so the first non-sku
                // price seeds the search, even when its value is 0.
                skuPriceLowerPrice = p.getValue();
                currentTypePrice = p.priceType;
                hasJudge = true;
            }
            // A smaller nonzero non-sku price replaces the current choice. Example: lowest sku
            // price 50, with type 2 at "50~70" and type 3 at 40, picks type 2 first and then type
            // 3, so type 1 gets the value 40.
            if (p.getValue() < skuPriceLowerPrice && p.getValue() != 0) {
                skuPriceLowerPrice = p.getValue();
                currentTypePrice = p.priceType;
                hasJudge = true;
            }
        }
        //拿货价取最低价类型的价格
        for (int i = 0; i < prices.size(); i++) {
            // Copies the chosen type's price into the type-1 bean, as sku text or as a number to
            // match the chosen type, and stops at the first match.
            GoodsRemarkPriceBean p = prices.get(i);
            if (currentTypePrice != p.priceType) continue;
            if (p.isSkuPrice()) {
                priceBean.setMeSkuPriceName(p.getMeSkuPriceName());
                priceBean.setSkuPrice(true);
            } else {
                priceBean.setValue(p.getValue());
                priceBean.setSkuPrice(false);
            }
            break;
        }

        //更新下skuprice的值
        for (int i = 0; i < prices.size(); i++) {
            // When the chosen type is a sku price, every sku's type-1 entry is rewritten from the
            // unmarked prices.
            GoodsRemarkPriceBean p = prices.get(i);
            if (currentTypePrice == p.priceType) {
                if (p.isSkuPrice()) {
                    toInsertTypeWithNahuo(currentTypePrice);
                }
            }
        }
    }

    //在所有规格中，将拿货价设为该类型的原始价格
    private void toInsertTypeWithNahuo(int priceType) {
        // For each sku key, key 1 in skuPriceMap takes that sku's original value for priceType
        // from oriSkuPriceMap; skus without an original map are skipped. Example: an original
        // {2:"50"} and priceType 2 put "50" under key 1.
        if (mShareData.skuPriceMap != null && mShareData.skuPriceMap.size() > 0) {
            for (Map.Entry<String, HashMap<Integer, String>> item : mShareData.skuPriceMap.entrySet()) {
                HashMap<Integer, String> newPriceMap = item.getValue();
                HashMap<Integer, String> parentPriceMap = mShareData.oriSkuPriceMap.get(item.getKey());
                if (parentPriceMap != null) {
                    newPriceMap.put(1, parentPriceMap.get(priceType));
                }
            }
        }
    }

    //删除某一类型所有的skuPriceMap中数据
    private void cleanSkuPriceMapOfType(int priceType) {
        // Removes key priceType from every sku's inner map, through the key-set iterator, so the
        // map is not changed under a plain loop.
        if (mShareData.skuPriceMap != null && mShareData.skuPriceMap.size() > 0) {
            for (Map.Entry<String, HashMap<Integer, String>> item : mShareData.skuPriceMap.entrySet()) {
                HashMap<Integer, String> newPriceMap = item.getValue();
                Iterator<Integer> iterator = newPriceMap.keySet().iterator();
                while (iterator.hasNext()) {
                    if (iterator.next() == priceType) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    private void toInsertSkuPriceWithNahuo(double value) {
        if (mShareData.skuPriceMap != null && mShareData.skuPriceMap.size() > 0) {
            for (Map.Entry<String, HashMap<Integer, String>> item : mShareData.skuPriceMap.entrySet()) {
                HashMap<Integer, String> newPriceMap = item.getValue();
                newPriceMap.put(1, String.valueOf(value));
            }
        }
    }

    /**
     * Fresh row for a type that has no bean. Permission starts at 1 for type 1 and at 0 for the
     * others.
     */
    private GoodsRemarkPriceBean getEmptyPriceConfig(int i) {
        GoodsRemarkPriceBean bean = new GoodsRemarkPriceBean();
        bean.setPriceType(i);
        bean.setMy(mShareData.isMyAlbum);

        //拿货价默认权限为1，其余为0
        int defaultType = 0;
        if (bean.getPriceType() == 1)
            defaultType = 1;
        bean.setPermission(defaultType);
        return bean;
    }

    public SkuManager getSkuManager() {
        return mSkuManager;
    }

    /**
     * A null list is ignored, and the previous tags are kept. Otherwise the id map is rebuilt and
     * every existing row re-resolves its names, which can also drop ids that are no longer known.
     */
    public void setTagInfos(List<FansGroupBean.ResultBean.TagsBean> tagInfos) {
        if (tagInfos == null) return;

        this.mAllTagInfos = tagInfos;
        mAllTagInfosMap.clear();
        for (int i = 0; i < tagInfos.size(); i++) {
            FansGroupBean.ResultBean.TagsBean bean = tagInfos.get(i);
            mAllTagInfosMap.put(bean.getTagId(), bean);
        }

        onTagInfoGet();
    }

    /**
     * 获取到标签信息后回调
     */
    private void onTagInfoGet() {
        // Covers both the top-level list and the header's sub-items, since rows may sit in either.
        if (mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                replaceFansIdWithName(mItems.get(i));
            }
        }

        List<GoodsConfig> items = getSubItemData();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                replaceFansIdWithName(items.get(i));
            }
        }
    }

    private void replaceFansIdWithName(MultiItemEntity goodsConfig) {
        if (goodsConfig != null) {
            // Item type 2 is a price row and type 4 a remark-content row; other types carry no tag
            // names here.
            switch (goodsConfig.getItemType()) {
                case 2:
                    GoodsRemarkPriceBean goodsRemarkPriceBean = (GoodsRemarkPriceBean) goodsConfig;
                    goodsRemarkPriceBean.setFansNames(getNames(goodsRemarkPriceBean.getTagIds()));
                    break;
                case 4:
                    GoodsRemarkContentBean remarkContentBean = (GoodsRemarkContentBean) goodsConfig;
                    remarkContentBean.setFansNames(getNames(remarkContentBean.getTagIds()));
                    break;
            }
        }
    }

    /**
     * Joins the names of known tag ids with commas, in list order. Example: ids [7, 9], with 7
     * named A and 9 named B, give "A,B". Ids missing from the map are removed from the caller's
     * list, but only once the map has tags. Before setTagInfos, nothing is removed and the result
     * is an empty string.
     */
    public String getNames(List<Long> tagIds) {
        String names = "";
        if (tagIds != null && tagIds.size() > 0) {
            for (Iterator<Long> iterator = tagIds.iterator(); iterator.hasNext(); ) {
                Long id = iterator.next();
                if (mAllTagInfosMap.get(id) != null) {
                    names += mAllTagInfosMap.get(id).getTagName();
                    if (id != tagIds.get(tagIds.size() - 1)) {
                        names += ",";
                    }
                } else {
                    if (!mAllTagInfosMap.isEmpty()) { //标签已不存在，自动删除
                        iterator.remove();
                    }
                }
            }
        }

        return names;
    }

    public List<MultiItemEntity> getData() {
        return mItems;
    }

    public List<GoodsConfig> getSubItemData() {
        if (mItems != null && mItems.size() > 0) {
            // Casts index 0 to ToggleData, which initData places there; returns null before
            // initData.
            ToggleData parent = (ToggleData) mItems.get(0);
            return parent.getSubItems();
        } else {
            return null;
        }
    }

    public String getAllTagInfoJson() {
        return mAllTagInfos == null ? "" : GsonFactory.getSingletonGson().toJson(mAllTagInfos);
    }

    public List<FansGroupBean.ResultBean.TagsBean> getAllTagInfos() {
        return mAllTagInfos;
    }

    /**
     * Replaces the row at position by removing it and then inserting data at the same position;
     * both halves apply their own bounds checks.
     */
    public void changeItem(int position, GoodsConfig data) {
        removeItem(position);
        addItem(position, data);
    }

    public void addItem(int position, GoodsConfig data) {
        // -1 means append after the last top-level item. Top-level position p maps to sub-item
        // p-1, since index 0 is the header. Positions outside 1 to mItems.size() leave both lists
        // unchanged.
        if (position == -1) {
            position = mItems.size();
        }

        List<GoodsConfig> goodsConfigs = getSubItemData();
        if (position > 0 && position <= mItems.size()) {
            mItems.add(position, data);
            goodsConfigs.add(position - 1, data);
        }

        // After the insert, the first remark-content row is flagged to show the section title;
        // other rows keep their flags.
        for (int i = 0; i < goodsConfigs.size(); i++) {
            GoodsConfig config = goodsConfigs.get(i);
            if (config.getItemType() == 4) {
                ((GoodsRemarkContentBean) config).setNeedTitle(true);
                break;
            }
        }
    }

    public void removeItem(int position) {
        List<GoodsConfig> goodsConfigs = getSubItemData();
        // The upper bound is exclusive here, unlike in addItem, since the position must already
        // hold an item. Afterwards the first remaining content row gets the title flag, so
        // removing the titled row passes the title down.
        if (position > 0 && position < mItems.size()) {
            mItems.remove(position);
            goodsConfigs.remove(position - 1);
        }

        // 更新标题
        for (int i = 0; i < goodsConfigs.size(); i++) {
            GoodsConfig config = goodsConfigs.get(i);
            if (config != null && config.getItemType() == 4) {
                ((GoodsRemarkContentBean) config).setNeedTitle(true);
                break;
            }
        }
    }

    /**
     * Copies the number from the first number row into ShareData; returns -1 when there is no such
     * row.
     */
    private int updateShareDataGoodsNo() {
        List<GoodsConfig> subItemData = getSubItemData();
        for (int i = 0; i < subItemData.size(); i++) {
            if (subItemData.get(i) instanceof GoodsNumConfig) {
                GoodsNumConfig goodsNumConfig = (GoodsNumConfig) subItemData.get(i);
                mShareData.goodsNo = goodsNumConfig.getNum();
                return UPDATE_SUCCESS;
            }
        }
        return -1;
    }

    /**
     * Sets every number row, not only the first.
     */
    public void setShareDataGoodsNo(String number) {
        List<GoodsConfig> subItemData = getSubItemData();
        for (int i = 0; i < subItemData.size(); i++) {
            if (subItemData.get(i) instanceof GoodsNumConfig) {
                GoodsNumConfig goodsNumConfig = (GoodsNumConfig) subItemData.get(i);
                goodsNumConfig.setNum(number);
            }
        }
    }

    /**
     * Same as updateShareDataGoodsNo for the name row, copying into subTitle.
     */
    private int updateShareDataGoodsName() {
        List<GoodsConfig> subItemData = getSubItemData();
        for (int i = 0; i < subItemData.size(); i++) {
            if (subItemData.get(i) instanceof GoodsNameConfig) {
                GoodsNameConfig goodsNumConfig = (GoodsNameConfig) subItemData.get(i);
                mShareData.subTitle = goodsNumConfig.getName();
                return UPDATE_SUCCESS;
            }
        }
        return -1;
    }

    public void setShareDataGoodsName(String number) {
        List<GoodsConfig> subItemData = getSubItemData();
        for (int i = 0; i < subItemData.size(); i++) {
            if (subItemData.get(i) instanceof GoodsNameConfig) {
                GoodsNameConfig goodsNumConfig = (GoodsNameConfig) subItemData.get(i);
                goodsNumConfig.setName(number);
            }
        }
    }

    private int updateShareDataGoodsPriceArray() {
        // 将二级配置中的商品价格设置到一级配置中
        List<GoodsRemarkPriceBean> priceBeans = new ArrayList<>();
        // Collects every price row (type 2) in list order into a new ShareData list. A value of
        // ten million or more stops the step with GOODS_PRICE_MORE_THAN_MAX before ShareData is
        // changed; the negated comparison also rejects NaN.
        List<GoodsConfig> subItemData = getSubItemData();
        for (int i = 0; i < subItemData.size(); i++) {
            GoodsConfig goodsConfig = subItemData.get(i);
            if (goodsConfig == null) {
                continue;
            }
            if (goodsConfig.getItemType() == 2) {
                GoodsRemarkPriceBean bean = (GoodsRemarkPriceBean) goodsConfig;
                if (!(bean.getValue() < 10000000)) {
                    return GOODS_PRICE_MORE_THAN_MAX;
                }

                priceBeans.add(bean);
            }
        }
        mShareData.remarkPrice = priceBeans;
        // Once prices pass through here with a rule, hadAddPrice keeps genAllPriceConfig and
        // initSkuManager from marking them up again.
        if (mAddRuleManager.hasAutoAddRule()) {
            mShareData.hadAddPrice = true;
        }

        return UPDATE_SUCCESS;
    }

    /**
     * Needs the format row; its current formats and colors are serialized back into the ShareData
     * JSON strings.
     */
    private int updateShareDataGoodsForamts() {
        GoodsFormatConfig goodsConfig = getGoodsFormatConfigItem();
        mShareData.formats = goodsConfig.getForamtsJsonStr();
        mShareData.colors = goodsConfig.getColorsJsonStr();
        return UPDATE_SUCCESS;
    }

    /**
     * Replaces remarkContent with the content rows (type 4) in list order, including rows not yet
     * marked added.
     */
    private int updateShareDataGoodsContent() {
        List<GoodsRemarkContentBean> contentBeans = new ArrayList<>();
        List<GoodsConfig> subItemData = getSubItemData();
        for (int i = 0; i < subItemData.size(); i++) {
            GoodsConfig goodsConfig = subItemData.get(i);
            if (goodsConfig == null) {
                continue;
            }

            if (goodsConfig.getItemType() == 4) {
                contentBeans.add((GoodsRemarkContentBean) goodsConfig);
            }
        }
        mShareData.remarkContent = contentBeans;
        return UPDATE_SUCCESS;
    }

    /**
     * Dispatches one sync step by config type; a type without a case, such as 6, reports success.
     */
    private int updateConfig(int configType) {
        int result = UPDATE_SUCCESS;
        switch (configType) {
            case 0:
                result = updateShareDataGoodsNo();
                break;
            case 1:
                result = updateShareDataGoodsName();
                break;
            case 2:
                result = updateShareDataGoodsPriceArray();
                break;
            case 3:
                result = updateShareDataGoodsForamts();
                break;
            case 4:
                result = updateShareDataGoodsContent();
                break;
            case 5:
                result = updateShareDataTotalStock();
                break;
            case 8:
                result = updateScale();
                break;
            case 7:
                result = updateGroup();
                break;
        }

        return result;
    }

    private int updateGroup() {
        List<GoodsConfig> subItemData = getSubItemData();
        for (int i = 0; i < subItemData.size(); i++) {
            if (subItemData.get(i).getItemType() == 7) {
                break;
            }
        }
        return UPDATE_SUCCESS;
    }

    /**
     * Weight row (type 8): an empty or "0" weight is rejected while a postage setting exists.
     * Otherwise the row object itself is stored on ShareData, and a missing row passes.
     */
    private int updateScale() {
        List<GoodsConfig> subItemData = getSubItemData();
        for (int i = 0; i < subItemData.size(); i++) {
            GoodsConfig goodsConfig = subItemData.get(i);
            if (goodsConfig.getItemType() == 8) {
                GoodsScaleBean goods_weight = (GoodsScaleBean) goodsConfig;
                if ((TextUtils.isEmpty(goods_weight.getCommodityWeight())
                        || "0".equals(goods_weight.getCommodityWeight()))
                        && mShareData.mPostage != null) {
                    return GOODS_SCALE_INVALID;
                }
                mShareData.mGoodsScale = (GoodsScaleBean) goodsConfig;
                break;
            }
        }
        return UPDATE_SUCCESS;
    }

    /**
     * Copies the total from the first total stock row (type 5) into ShareData, even when it is
     * null.
     */
    private int updateShareDataTotalStock() {
        List<GoodsConfig> subItemData = getSubItemData();
        for (int i = 0; i < subItemData.size(); i++) {
            GoodsConfig goodsConfig = subItemData.get(i);
            if (goodsConfig.getItemType() == 5) {
                GoodsTotalStockConfig totalStockConfig = (GoodsTotalStockConfig) goodsConfig;
                mShareData.totalStock = totalStockConfig.getTotalStock();
                break;
            }
        }
        return UPDATE_SUCCESS;
    }

    /**
     * 活动更新skuPriceMap
     */
    public void updateSkusInfos(HashMap<String, HashMap<Integer, String>> skuPriceMapHashMap, List<SkusBean> skus) {
        //1.设置数据
        mShareData.mGroupPriceBean.skuPriceActivityMap = new HashMap<>(); //重置
        // Resets the activity map, then splits the incoming per-sku prices and skips empty values.
        // Key 102 goes into skuPriceActivityMap under the string "102"; every other key goes into
        // a new skuPriceMap. Example: {"-1;-2": {2:"10", 102:"8", 3:""}} gives activity {"-1;-2":
        // {"102":"8"}} and prices {"-1;-2": {2:"10"}}. mGroupPriceBean must already exist.
        if (skuPriceMapHashMap != null && skuPriceMapHashMap.size() > 0) {
            HashMap<String, HashMap<Integer, String>> newSkuPriceMap = new HashMap<>();
            for (Map.Entry<String, HashMap<Integer, String>> item : skuPriceMapHashMap.entrySet()) {
                HashMap<Integer, String> priceMap = item.getValue();
                HashMap<String, String> activityPriceMap = new HashMap<>();
                HashMap<Integer, String> shelvePriceMap = new HashMap<>();
                String skuId = item.getKey();
                // A sku whose only values are type 102 or empty does not appear in the new price
                // map.
                for (Map.Entry<Integer, String> item2 : priceMap.entrySet()) {
                    if (TextUtils.isEmpty(item2.getValue())) continue;
                    if (item2.getKey().intValue() == 102) {
                        activityPriceMap.put("102", item2.getValue());
                        mShareData.mGroupPriceBean.skuPriceActivityMap.put(skuId, activityPriceMap);
                    } else {
                        shelvePriceMap.put(item2.getKey(), item2.getValue());
                        newSkuPriceMap.put(item.getKey(), shelvePriceMap);
                    }
                }
            }
            // A null or empty input is stored on ShareData as given.
            skuPriceMapHashMap = newSkuPriceMap;
        }
        mShareData.skuPriceMap = skuPriceMapHashMap;
        mShareData.skus = skus;

        // 更新sku管理类
        mSkuManager.updateSkuManager(mShareData.skuPriceMap, mShareData.skus);

        // 更新sku列表数据(格式类型数据)
        GoodsFormatConfig goodsFormatConfig = getGoodsFormatConfigItem();
        // After the maps change, the format row's formats and colors are parsed again and the
        // price rows re-evaluated, so this needs initData to have run.
        mSkuManager.parseSku(goodsFormatConfig.getFormats(), goodsFormatConfig.getColors());

        // 重新设置价格
        updatePriceForSku();
    }

    /**
     * sku变化后重新计算每个价格勾选框
     */
    private void updatePriceForSku() {
        // Decides again, for each cached price, whether it is a sku price. Sku prices take
        // SkuManager's price text and a zero value; others lose their own sku text but keep their
        // value.
        if (remarkPrices == null) {
            return;
        }
        for (int i = 0; i < remarkPrices.size(); i++) {
            GoodsRemarkPriceBean priceBean = remarkPrices.get(i);
            if (mSkuManager.isSkuPrice(priceBean.getPriceType(), mShareData)) {
                priceBean.setSkuPrice(true);
                priceBean.setMeSkuPriceName(mSkuManager.getSkuPriceName(priceBean.getPriceType()));
                priceBean.setValue(0.0f);
            } else {
                priceBean.setSkuPrice(false);
                priceBean.setMeSkuPriceName("");
            }
        }
    }

    /**
     * These lookups need initData to have run, since getSubItemData returns null before it. Each
     * returns the first match, or null.
     */
    public GoodsFormatConfig getGoodsFormatConfigItem() {
        for (int i = 0; i < getSubItemData().size(); i++) {
            if (getSubItemData().get(i) instanceof GoodsFormatConfig) {
                return (GoodsFormatConfig) getSubItemData().get(i);
            }
        }
        return null;
    }

    public GoodsNumConfig getGoodsGoodsNumConfigItem() {
        for (int i = 0; i < getSubItemData().size(); i++) {
            if (getSubItemData().get(i) instanceof GoodsNumConfig) {
                return (GoodsNumConfig) getSubItemData().get(i);
            }
        }
        return null;
    }

    public GoodsTotalStockConfig getGoodsTotalStockConfigItem() {
        for (int i = 0; i < getSubItemData().size(); i++) {
            if (getSubItemData().get(i) instanceof GoodsTotalStockConfig) {
                return (GoodsTotalStockConfig) getSubItemData().get(i);
            }
        }
        return null;
    }

    /**
     * Searches the list rows, not the price cache, so a price that was not shown in the list is
     * not found here.
     */
    public GoodsRemarkPriceBean getGoodsRemarkPriceBeanItem(int priceType) {
        for (int i = 0; i < getSubItemData().size(); i++) {
            if (getSubItemData().get(i) instanceof GoodsRemarkPriceBean) {
                GoodsRemarkPriceBean bean = (GoodsRemarkPriceBean) getSubItemData().get(i);
                if (bean.getPriceType() == priceType) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * 非我的相册时，将skus、价格表及规格的id调整为负数
     */
    private void correctIds() {
        // Goods from the user's own album, and goods without album_id, keep their ids; the four
        // corrections apply only to goods from another album.
        if (mShareData.isMyAlbum() || TextUtils.isEmpty(mShareData.album_id)) {
            return;
        }
        correctSkuId();
        correctSkuPriceMapId();
        correctSkuActivityPriceMapId();
        correctFormatsId();
    }

    private void correctSkuId() {
        try {
            List<SkusBean> skus = mShareData.skus;
            if (mShareData.isMyAlbum || skus == null) {
                return;
            }
            for (int i = 0; i < skus.size(); i++) {
                SkusBean bean = skus.get(i);
                String id = bean.getId();
                // An id is one number or two joined by ";", and each part becomes minus its
                // absolute value. Example: "12;34" becomes "-12;-34", while "-5" stays "-5".
                String[] skuSplit = id.split(";");
                String correctId = "";
                for (int j = 0; j < skuSplit.length; j++) {
                    correctId += String.valueOf(Math.abs(Long.valueOf(skuSplit[j])) * -1);
                    if (j == 0 && skuSplit.length == 2) {
                        correctId += ";";
                    }
                }
                bean.setId(correctId);
            }
        } catch (NumberFormatException e) {
            // A non-numeric part stops the loop. Beans already processed keep their new ids, and
            // the rest keep the old ones.
            e.printStackTrace();
        }
    }

    private void correctSkuPriceMapId() {
        try {
            HashMap<String, HashMap<Integer, String>> skuPriceMap = mShareData.skuPriceMap;
            if (mShareData.isMyAlbum || skuPriceMap == null) {
                return;
            }
            // New keys are gathered in a separate map before the existing map is cleared and
            // refilled, so the same map instance stays on ShareData. A parse failure before that
            // point leaves the map unchanged.
            HashMap<String, HashMap<Integer, String>> correctSkuPriceMap = new HashMap<>();
            for (String id : skuPriceMap.keySet()) {
                String[] skuSplit = id.split(";");
                String correctId = "";
                for (int j = 0; j < skuSplit.length; j++) {
                    correctId += String.valueOf(Math.abs(Long.valueOf(skuSplit[j])) * -1);
                    if (j == 0 && skuSplit.length == 2) {
                        correctId += ";";
                    }
                }
                correctSkuPriceMap.put(correctId, skuPriceMap.get(id));
            }
            mShareData.skuPriceMap.clear();
            mShareData.skuPriceMap.putAll(correctSkuPriceMap);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void correctSkuActivityPriceMapId() {
        // Skipped when there is no group bean or its activity map is empty; the keys get the same
        // negation as the sku ids.
        if (mShareData == null || mShareData.mGroupPriceBean == null || mShareData.mGroupPriceBean.skuPriceActivityMap.size() == 0) {
            return;
        }
        try {
            HashMap<String, HashMap<String, String>> skuPriceMap = mShareData.mGroupPriceBean.skuPriceActivityMap;
            if (mShareData.isMyAlbum || skuPriceMap == null) {
                return;
            }
            HashMap<String, HashMap<String, String>> correctSkuPriceActivityMap = new HashMap<>();
            for (String id : skuPriceMap.keySet()) {
                String[] skuSplit = id.split(";");
                String correctId = "";
                for (int j = 0; j < skuSplit.length; j++) {
                    correctId += String.valueOf(Math.abs(Long.valueOf(skuSplit[j])) * -1);
                    if (j == 0 && skuSplit.length == 2) {
                        correctId += ";";
                    }
                }
                correctSkuPriceActivityMap.put(correctId, skuPriceMap.get(id));
            }
            mShareData.mGroupPriceBean.skuPriceActivityMap.clear();
            mShareData.mGroupPriceBean.skuPriceActivityMap.putAll(correctSkuPriceActivityMap);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Negates each format id in the formats and colors JSON and writes both back through the
     * shared Gson instance. Example: format ids 3 and -4 become -3 and -4.
     */
    private void correctFormatsId() {
        try {
            if (mShareData.isMyAlbum) {
                return;
            }
            if (!TextUtils.isEmpty(mShareData.formats)) {
                ArrayList<FormatsBean> formatsBeans = GsonUtils.jsonToArrayList(mShareData.formats, FormatsBean.class);
                for (int i = 0; i < formatsBeans.size(); i++) {
                    FormatsBean formatsBean = formatsBeans.get(i);
                    formatsBean.setFormatId(Math.abs(formatsBean.getFormatId()) * -1);
                }
                mShareData.formats = GsonFactory.getSingletonGson().toJson(formatsBeans);
            }

            if (!TextUtils.isEmpty(mShareData.colors)) {
                ArrayList<FormatsBean> formatsBeans = GsonUtils.jsonToArrayList(mShareData.colors, FormatsBean.class);
                for (int i = 0; i < formatsBeans.size(); i++) {
                    FormatsBean formatsBean = formatsBeans.get(i);
                    formatsBean.setFormatId(Math.abs(formatsBean.getFormatId()) * -1);
                }
                mShareData.colors = GsonFactory.getSingletonGson().toJson(formatsBeans);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Without an add rule, the own sku price text is empty and getAddValue returns 0, so the
     * user's own price starts blank.
     */
    private String getMeSkuPriceName(int priceType) {
        return mAddRuleManager.hasAutoAddRule() ? mSkuManager.getSkuPriceName(priceType) : "";
    }

    private double getAddValue(double value) {
        return mAddRuleManager.hasAutoAddRule() ? mAddRuleManager.getAddedValue(value) : 0;
    }

    public void setHistoryManager(HistoryManager historyManager) {
        mHistoryManager = historyManager;
    }

    /**
     * Restores permission and tags for one price row from its history record when both exist, then
     * refreshes the row's tag names. Does nothing without a history manager.
     */
    public void updatePricePrivate(int priceType) {
        if (mHistoryManager != null) {
            GoodsRemarkPriceBean priceBean = getRemarkPriceBean(priceType);
            if (priceBean != null) {
                GoodsRemarkPriceBean remarkPriceBean = mHistoryManager.getPriceHistory(priceType);
                if (remarkPriceBean != null) {
                    priceBean.setPermission(remarkPriceBean.getPermission());
                    priceBean.setTagIds(remarkPriceBean.getTagIds());
                }
                priceBean.setFansNames(getNames(priceBean.getTagIds()));
            }
        }
    }


    /**
     * Compares the list row of priceType with its history record. It returns the history's tag
     * names when the tag lists or permissions differ, or when the row has no tags, and an empty
     * string otherwise. The cached price of that type must also exist.
     */
    public String getPriceHistoryNameIfDiff(int priceType) {
        List<GoodsConfig> goodsConfigs = getSubItemData();
        GoodsRemarkPriceBean newPriceBean = null;
        for (int i = 0; i < goodsConfigs.size(); i++) {
            if (goodsConfigs.get(i) instanceof GoodsRemarkPriceBean) {
                if (((GoodsRemarkPriceBean) goodsConfigs.get(i)).getPriceType() == priceType) {
                    newPriceBean = (GoodsRemarkPriceBean) goodsConfigs.get(i);
                    break;
                }
            }
        }
        if (getRemarkPriceBean(priceType) != null && newPriceBean != null) {
            List<Long> oldTags = newPriceBean.getTagIds();
            GoodsRemarkPriceBean remarkPriceBean = mHistoryManager.getPriceHistory(priceType);
            if (remarkPriceBean != null) {
                List<Long> newTags = remarkPriceBean.getTagIds();
                if (oldTags != null && (!oldTags.equals(newTags) || newPriceBean.getPermission() != remarkPriceBean.getPermission()) || oldTags == null) {
                    return getNames(newTags);
                }
            }
        }
        return "";
    }

    public String getTagHistoryNamesIfDiff() {
        return null;
    }

    public String getConetntHistoryName() {
        return null;
    }

    /**
     * If nothing is cached, this loads the raw ShareData list, so either the cache or
     * ShareData.remarkPrice must be non-null for the loop below.
     */
    public GoodsRemarkPriceBean getRemarkPriceBean(int priceType) {
        if (remarkPrices == null) {
            remarkPrices = getRemarkPrices(false);
        }

        for (int i = 0; i < remarkPrices.size(); i++) {
            if (remarkPrices.get(i).getPriceType() == priceType) {
                return remarkPrices.get(i);
            }
        }
        return null;
    }

    /**
     * Removes zero-valued non-sku prices from ShareData's list in place. Sku prices stay even at
     * value 0, since their prices live in the sku map.
     */
    private void filterZeroPrice() {
        List<GoodsRemarkPriceBean> priceBeans = mShareData.remarkPrice;
        if (priceBeans != null) {
            for (Iterator<GoodsRemarkPriceBean> iterator = priceBeans.iterator(); iterator.hasNext(); ) {
                GoodsRemarkPriceBean priceBean = iterator.next();
                if (priceBean.getValue() == 0 && !priceBean.isSkuPrice()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 过滤掉无用数据
     */
    private void filter() {
        // For another user's album only content marked as added survives; zero prices are filtered
        // in both cases.
        if (!mShareData.isMyAlbum) {
            filterAddedGoodsRemarkContents();
        }
        filterZeroPrice();
    }

    /**
     * Syncs number, name, prices, formats and content into ShareData and ignores the result codes.
     * A price over the limit therefore just leaves the old price list in place.
     */
    public void backUpShareData() {
        updateConfig(0);
        updateConfig(1);
        updateConfig(2);
        updateConfig(3);
        updateConfig(4);
    }

    /**
     * 从商品配置界面回到分享商品编辑界面后，需要更新分享实体的数据
     *
     * @return 说明
     * 100 更新成功
     * -1 未找到商品编号或商品名称配置
     * 41 商品价格大于或者等于1千万
     * 61 推广信息内容数量大于MAX_CONTENT_SIZE
     * 71 设置了运费但未填写重量
     */
    public int updateShareDataFinally() {
        // Runs the sync steps in the order 0, 1, 2, 3, 4, 5, 8, 7 and returns the first failure,
        // leaving the later steps unapplied. Filtering and the content-count check happen only
        // after every step passes.
        int error = updateConfig(0);
        if (error != UPDATE_SUCCESS) {
            return error;
        }

        error = updateConfig(1);
        if (error != UPDATE_SUCCESS) {
            return error;
        }

        error = updateConfig(2);
        if (error != UPDATE_SUCCESS) {
            return error;
        }

        error = updateConfig(3);
        if (error != UPDATE_SUCCESS) {
            return error;
        }

        error = updateConfig(4);
        if (error != UPDATE_SUCCESS) {
            return error;
        }

        error = updateConfig(5);
        if (error != UPDATE_SUCCESS) {
            return error;
        }
        error = updateConfig(8);
        if (error != UPDATE_SUCCESS) {
            return error;
        }
        error = updateConfig(7);
        if (error != UPDATE_SUCCESS) {
            return error;
        }
        filter();

        // 备注字段最多只能有10条
        return checkRemarkContentSize();
    }

    /**
     * Counts remarkContent after filter has run, so for another user's album only added content
     * counts.
     */
    private int checkRemarkContentSize() {
        List<GoodsRemarkContentBean> contentBeans = mShareData.remarkContent;
        if (contentBeans != null && contentBeans.size() > MAX_CONTENT_SIZE) {
            return REMARK_CONTENT_SIZE_OVER_SIZE;
        }
        return UPDATE_SUCCESS;
    }

    //保存配置列表的展开状态
    public void saveExpandState() {
        // Persists whether the header is expanded; nothing is saved before initData.
        if (mItems == null || mItems.size() <= 0) return;
        ToggleData toggleData = (ToggleData) mItems.get(0);
        boolean isExpand = toggleData.isExpanded();
        ServiceAppConfig.saveExpandGoodsConfig(isExpand);
    }

    /**
     * 只保留已添加到相册中的推广信息，用于接口提交
     */
    private void filterAddedGoodsRemarkContents() {
        // Rebuilds remarkContent with only the added entries; a null list becomes an empty one.
        List<GoodsRemarkContentBean> contentBeans = new ArrayList<>();
        if (mShareData.remarkContent != null) {
            for (int i = 0; i < mShareData.remarkContent.size(); i++) {
                GoodsRemarkContentBean contentBean = mShareData.remarkContent.get(i);
                if (contentBean.isAdded()) {
                    contentBeans.add(contentBean);
                }
            }
        }
        mShareData.remarkContent = contentBeans;
    }

    public boolean isDataReady() {
        return mItems != null;
    }

    /**
     * True only with more than MAX_CONTENT_SIZE added content rows, whereas isEnableToAddContents
     * already refuses at 10.
     */
    public boolean isMaxContentLength() {
        List<GoodsConfig> goodsConfigs = getSubItemData();
        int count = 0;
        for (int i = 0; i < goodsConfigs.size(); i++) {
            GoodsConfig goodsConfig = goodsConfigs.get(i);
            if (goodsConfig.getItemType() == 4 && ((GoodsRemarkContentBean) goodsConfig)
                    .isAdded()) {
                count++;
            }
        }
        return count > MAX_CONTENT_SIZE;
    }

    /**
     * Shows a toast for codes 41, 61 and 71; other codes, including -1, produce no message.
     */
    public void dealDataError(int error) {
        if (error == GOODS_PRICE_MORE_THAN_MAX) {
            ToastUtils.showShort("价格输入七位整数包括两位小数");
        } else if (error == REMARK_CONTENT_SIZE_OVER_SIZE) {
            ToastUtils.showShort("最多添加" + MAX_CONTENT_SIZE + "条规格");
        } else if (error == GOODS_SCALE_INVALID) {
            ToastUtils.showShort("请务必填写重量，否则买家下单计算运费时将按照重量为0计算");
        }
    }

    /**
     * For another user's album without an add rule, the result is "0". Otherwise the public prices
     * are sorted ascending and the last or first one is formatted. Example: [50, 30, 80] sorts to
     * [30, 50, 80], giving 80 for the maximum and 30 otherwise; no prices gives 0.
     */
    public String getShareHighestPublicPrice(boolean isMaxPrice) {
        if (!mShareData.isMyAlbum() && !mAddRuleManager.hasAutoAddRule()) {
            return "0";
        }
        double priceNumber = 0;
        List<Double> prices = createNoZeroPriceArr();
        if (prices.size() > 0) {
            Collections.sort(prices);
            priceNumber = prices.get(isMaxPrice ? prices.size() - 1 : 0);
        }

        return StringUtil.getPriceName(priceNumber);
    }

    //是否有可展示的价格
    public boolean hasSettingPrice() {
        // True when at least one price is showable, a nonzero group price included.
        return getDistributionPriceBeanArr().size() > 0;
    }

    /**
     * Collects the values of types 2, 4, 3 and 5 that are visible, have permission 0 and a nonzero
     * value. Sku prices carry value 0, so they are left out.
     */
    public List<Double> createNoZeroPriceArr() {
        GoodsRemarkPriceBean remarkPriceBean = getRemarkPriceBean(2);
        GoodsRemarkPriceBean remarkPricePiFa = getRemarkPriceBean(3);
        GoodsRemarkPriceBean remarkPriceSiChou = getRemarkPriceBean(4);
        GoodsRemarkPriceBean remarkPriceNaHuo = getRemarkPriceBean(5);

        GoodsHidePriceBean goodsHidePriceBean = GoodsDataUtils.getGoodsHidePriceBean(mShareData.isMyAlbum);

        List<Double> prices = new ArrayList<>();
        if (checkPermissionAndZeroOrSkuType(remarkPriceBean, goodsHidePriceBean)) {
            prices.add(remarkPriceBean.getValue());
        }
        if (checkPermissionAndZeroOrSkuType(remarkPriceSiChou, goodsHidePriceBean)) {
            prices.add(remarkPriceSiChou.getValue());
        }
        if (checkPermissionAndZeroOrSkuType(remarkPricePiFa, goodsHidePriceBean)) {
            prices.add(remarkPricePiFa.getValue());
        }
        if (checkPermissionAndZeroOrSkuType(remarkPriceNaHuo, goodsHidePriceBean)) {
            prices.add(remarkPriceNaHuo.getValue());
        }

        return prices;
    }

    /**
     * Collects showable prices in the order 2, 4, 3, 5, each with its value, sku flag and sku
     * text. A type-101 entry for a nonzero group price is added last. Calling getGroupPriceBean
     * with false avoids repricing, but it creates an empty group bean if none exists.
     */
    public List<DistributionPriceArrBean> getDistributionPriceBeanArr() {
        GoodsRemarkPriceBean remarkPriceBean = getRemarkPriceBean(2);
        GoodsRemarkPriceBean remarkPricePiFa = getRemarkPriceBean(3);
        GoodsRemarkPriceBean remarkPriceSiChou = getRemarkPriceBean(4);
        GoodsRemarkPriceBean remarkPriceNaHuo = getRemarkPriceBean(5);

        GoodsHidePriceBean goodsHidePriceBean = GoodsDataUtils.getGoodsHidePriceBean(mShareData.isMyAlbum);

        List<DistributionPriceArrBean> prices = new ArrayList<>();
        if (checkVisibleAndZeroOrSkuType(remarkPriceBean, goodsHidePriceBean)) {
            DistributionPriceArrBean bean = new DistributionPriceArrBean();
            bean.priceType = remarkPriceBean.getPriceType();
            bean.price = remarkPriceBean.getValue();
            bean.isSkuPrice = remarkPriceBean.isSkuPrice();
            bean.skuPriceName = remarkPriceBean.getMeSkuPriceName();
            // A price with zero value and empty sku text is dropped even after passing the
            // visibility check.
            if (bean.price != 0 || !TextUtils.isEmpty(bean.skuPriceName)) {
                prices.add(bean);
            }
        }
        if (checkVisibleAndZeroOrSkuType(remarkPriceSiChou, goodsHidePriceBean)) {
            DistributionPriceArrBean bean = new DistributionPriceArrBean();
            bean.priceType = remarkPriceSiChou.getPriceType();
            bean.price = remarkPriceSiChou.getValue();
            bean.isSkuPrice = remarkPriceSiChou.isSkuPrice();
            bean.skuPriceName = remarkPriceSiChou.getMeSkuPriceName();
            if (bean.price != 0 || !TextUtils.isEmpty(bean.skuPriceName)) {
                prices.add(bean);
            }
        }
        if (checkVisibleAndZeroOrSkuType(remarkPricePiFa, goodsHidePriceBean)) {
            DistributionPriceArrBean bean = new DistributionPriceArrBean();
            bean.priceType = remarkPricePiFa.getPriceType();
            bean.price = remarkPricePiFa.getValue();
            bean.isSkuPrice = remarkPricePiFa.isSkuPrice();
            bean.skuPriceName = remarkPricePiFa.getMeSkuPriceName();
            if (bean.price != 0 || !TextUtils.isEmpty(bean.skuPriceName)) {
                prices.add(bean);
            }
        }
        if (checkVisibleAndZeroOrSkuType(remarkPriceNaHuo, goodsHidePriceBean)) {
            DistributionPriceArrBean bean = new DistributionPriceArrBean();
            bean.priceType = remarkPriceNaHuo.getPriceType();
            bean.price = remarkPriceNaHuo.getValue();
            bean.isSkuPrice = remarkPriceNaHuo.isSkuPrice();
            bean.skuPriceName = remarkPriceNaHuo.getMeSkuPriceName();
            if (bean.price != 0 || !TextUtils.isEmpty(bean.skuPriceName)) {
                prices.add(bean);
            }
        }
        //分组价

        GroupPriceBean groupPriceBean = getGroupPriceBean(false);
        // The group entry carries only type and price, with no sku flag or text.
        if (groupPriceBean.getPrice() != 0 && groupPriceBean.getActivityType() == 101) {
            DistributionPriceArrBean bean = new DistributionPriceArrBean();
            bean.priceType = 101;
            bean.price = groupPriceBean.getPrice();
            prices.add(bean);
        }
        return prices;
    }

    /**
     * Replaces every GroupPriceBean in both the top-level list and the sub-items; initData must
     * have run first.
     */
    public void setGroupPrice(GroupPriceBean groupPriceBean) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i) instanceof GroupPriceBean) {
                mItems.set(i, groupPriceBean);
            }
        }

        for (int i = 0; i < getSubItemData().size(); i++) {
            if (getSubItemData().get(i) instanceof GroupPriceBean) {
                getSubItemData().set(i, groupPriceBean);
            }
        }
    }


    /**
     * Swaps the distribution row in both lists, stores the bean on ShareData and hands the list to
     * the adapter to redraw.
     */
    public void changeDistributionData(DistributionConfigBean distributionConfigBean, EditConfigRecyclerAdapter adapter) {
        //1.先修改distributionConfig
        //2.重新刷新列表
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i) instanceof DistributionConfigBean) {
                mItems.set(i, distributionConfigBean);
            }
        }

        for (int i = 0; i < getSubItemData().size(); i++) {
            if (getSubItemData().get(i) instanceof DistributionConfigBean) {
                getSubItemData().set(i, distributionConfigBean);

            }
        }

        mShareData.distributionConfig = distributionConfigBean;
        adapter.setNewData(getData());
    }

    //是否可见、公开并且价格不是0
    private boolean checkPermissionAndZeroOrSkuType(GoodsRemarkPriceBean remarkPriceBean, GoodsHidePriceBean goodsHidePriceBean) {
        // True for a visible price with permission 0 and a nonzero value; a null bean gives false.
        return (remarkPriceBean != null && goodsHidePriceBean.isPriceVisible(remarkPriceBean.getPriceType()) && remarkPriceBean.getPermission() == 0 && remarkPriceBean.getValue() != 0);
    }

    private boolean checkVisibleAndZeroOrSkuType(GoodsRemarkPriceBean remarkPriceBean, GoodsHidePriceBean goodsHidePriceBean) {
        // True for a visible price that is a sku price or has a nonzero value; permission is not
        // checked.
        return (remarkPriceBean != null && goodsHidePriceBean.isPriceVisible(remarkPriceBean.getPriceType()) && (remarkPriceBean.isSkuPrice() || remarkPriceBean.getValue() != 0));
    }


    /**
     * Cuts titles longer than MAX_TITLE_LENGTH UTF-16 units down to that length; null, empty and
     * shorter titles come back unchanged.
     */
    public String spliteTitleByMaxLength(String title) {
        if (!TextUtils.isEmpty(title) && title.length() > MAX_TITLE_LENGTH) {
            return title.substring(0, MAX_TITLE_LENGTH);
        }
        return title;
    }

    /**
     * Counts added remark-content rows; returns 0 before initData.
     */
    private int getAddedGoodsRemarkContentSize() {
        List<GoodsConfig> goodsConfigs = getSubItemData();
        if (goodsConfigs == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < goodsConfigs.size(); i++) {
            GoodsConfig goodsConfig = goodsConfigs.get(i);
            if (goodsConfig.getItemType() == 4 && ((GoodsRemarkContentBean) goodsConfig)
                    .isAdded()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Allows adding while fewer than 10 content rows are marked added.
     */
    public boolean isEnableToAddContents() {
        return getAddedGoodsRemarkContentSize() < 10;
    }

    /**
     * Recomputes the first total stock row. isClear then empties its total after the
     * recomputation, overriding any sku total.
     */
    public void updateTotalStock(boolean isSkuEmpty, boolean isClear) {
        List<GoodsConfig> goodsConfigs = getSubItemData();
        for (int i = 0; i < goodsConfigs.size(); i++) {
            GoodsTotalStockConfig totalStockConfig;
            if (goodsConfigs.get(i).getItemType() == 5) {
                totalStockConfig = (GoodsTotalStockConfig) goodsConfigs.get(i);
                setTotalStockConfig(totalStockConfig, isSkuEmpty);
                if (isClear) {
                    totalStockConfig.setTotalStock(null);
                }
                break;
            }
        }
    }

    /**
     * Sets weight and editability on the first weight row (type 8); nothing happens if there is
     * none.
     */
    public void updateScale(String goodsWeight, boolean isEditable) {
        List<GoodsConfig> goodsConfigs = getSubItemData();
        for (int i = 0; i < goodsConfigs.size(); i++) {
            GoodsConfig totalStockConfig;
            if (goodsConfigs.get(i).getItemType() == 8) {
                totalStockConfig = goodsConfigs.get(i);
                GoodsScaleBean goodsScaleBean = (GoodsScaleBean) totalStockConfig;
                goodsScaleBean.setCommodityWeight(goodsWeight);
                goodsScaleBean.setEditable(isEditable);
                break;
            }
        }
    }

    /**
     * Derives the shortage state from each sku's stock text, which must parse as an int. The state
     * is 1 when no sku has stock filled in, and 2 when every sku is filled and none is above 0. It
     * is 0 when no filled value is at or below 0, and 3 otherwise; goods without skus get 0.
     * Remaining stock sums the positive values and owed stock sums the negative ones.
     */
    private void setShortageState(GoodsTotalStockConfig totalStockConfig) {
        //状态：0 没有缺货，1 库存都未填写，2 全部缺货，3 部分缺货
        if (totalStockConfig == null) return;
        int shortState = 1;
        int oweNum = 0;     // 欠货数量(合计)
        int getNum = 0;     // 有货的总数(合计)
        if (mSkuManager.hasSku()) {
            List<SkusBean> skusBeanList = mSkuManager.getOriginalSkus();
            int size = skusBeanList.size();
            int countLessZeroNum = 0;   //库存小于0的sku数量
            int countNullNum = 0;   //库存为空的sku数量
            boolean allEmpty = true;
            int countGreaterZeroNum = 0;   //库存大于0的sku数量
            int countEqZeroNum = 0;   //库存等于0的sku数量
            for (int i = 0; i < size; i++) {
                String stockStr = skusBeanList.get(i).getStock();
                if (!TextUtils.isEmpty(stockStr)) {
                    int stockNum = Integer.parseInt(stockStr);
                    if (stockNum > 0) {
                        countGreaterZeroNum++;
                        getNum += stockNum;
                    } else if (stockNum < 0) {
                        countLessZeroNum++;
                        oweNum += stockNum;
                    } else {
                        countEqZeroNum++;
                    }
                    allEmpty = false;
                } else {
                    countNullNum++;
                }
            }
            // Examples: stocks "5", "0" and empty give state 3 with 5 remaining. "-2" and "0" give
            // state 2 with -2 owed. "3" and empty give 0, and all empty keep 1.
            if (!allEmpty) {
                if (countGreaterZeroNum == 0 && countNullNum == 0) {
                    shortState = 2;
                } else if ((countLessZeroNum <= 0 && countEqZeroNum <= 0)
                        || (countGreaterZeroNum <= 0 && countNullNum <= 0)) {
                    shortState = 0;
                } else {
                    shortState = 3;
                }
            }
        } else {
            shortState = 0;
        }
        totalStockConfig.setRemainStock(getNum);
        totalStockConfig.setOweStock(oweNum);
        totalStockConfig.setStockState(shortState);
    }

    /**
     * Adds one rebate bean for each listed price whose type appears in rebatePriceTypes. The price
     * range and rebate amounts accumulate, so each bean holds the running range over all matched
     * prices up to it. productRebateType 2 scales prices by productRebateRate; any other type uses
     * productFixationRebate for both ends. productRebateType must be non-null, since it is
     * unboxed.
     */
    public List<DistributionRebateAmountBean> setDistributionRebateAmounts(List<DistributionPriceArrBean> list, Integer productRebateSetting, String[] rebatePriceTypes, Integer productRebateType, Double productRebateRate, Double productFixationRebate) {
        List<DistributionRebateAmountBean> beans = new ArrayList<>();
        double maxPrice = 0;
        double miniPrice = 0;
        double maxRebatePrice = 0;
        double miniRebatePrice = 0;
        for (int i = 0; i < list.size(); i++) {
            DistributionPriceArrBean distributionPriceArrBean = list.get(i);
            for (String type : rebatePriceTypes) {
                if (type.equals(String.valueOf(distributionPriceArrBean.priceType))) {
                    DistributionRebateAmountBean distributionRebateAmountBean = new DistributionRebateAmountBean();
                    // The first matched non-sku price seeds both ends of the range; a sku price
                    // seeds it further down while the range is still 0 and 0.
                    if (maxPrice == 0 && miniPrice == 0 && !distributionPriceArrBean.isSkuPrice) {
                        maxPrice = distributionPriceArrBean.price;
                        miniPrice = distributionPriceArrBean.price;
                    }
                    if (distributionPriceArrBean.isSkuPrice && !TextUtils.isEmpty(distributionPriceArrBean.skuPriceName)) {
                        double maxSkuPrice = 0;
                        double minSkuPrice = 0;
                        // Sku text is a single price or "min~max". Example: a type 2 price of 100,
                        // then a type 3 sku price "80~120" at rate 0.1, give beans (2: max 10, min
                        // 10) and (3: max 12, min 8).
                        if (distributionPriceArrBean.skuPriceName.contains("~")) { //区间价取最小值和最大值
                            String[] skuPriceArr = distributionPriceArrBean.skuPriceName.split("~");
                            minSkuPrice = Double.parseDouble(skuPriceArr[0]);
                            maxSkuPrice = Double.parseDouble(skuPriceArr[1]);
                        } else {
                            minSkuPrice = Double.parseDouble(distributionPriceArrBean.skuPriceName);
                            maxSkuPrice = Double.parseDouble(distributionPriceArrBean.skuPriceName);
                        }

                        if (maxPrice == 0 && miniPrice == 0) {
                            maxPrice = maxSkuPrice;
                            miniPrice = minSkuPrice;
                        }
                        maxPrice = Math.max(maxPrice, maxSkuPrice);
                        miniPrice = Math.min(miniPrice, minSkuPrice);

                    } else {
                        maxPrice = Math.max(maxPrice, distributionPriceArrBean.price);
                        miniPrice = Math.min(miniPrice, distributionPriceArrBean.price);
                    }

                    // The first percentage rebate sets both ends to maxPrice times the rate before
                    // the min and max are applied.
                    if (productRebateType == 2) { //百分比
                        if (maxRebatePrice == 0 && miniRebatePrice == 0) {
                            maxRebatePrice = maxPrice * productRebateRate;
                            miniRebatePrice = maxRebatePrice;
                        }
                        maxRebatePrice = Math.max(maxRebatePrice, maxPrice * productRebateRate);
                        miniRebatePrice = Math.min(miniRebatePrice, miniPrice * productRebateRate);
                    } else {
                        // A fixed rebate ignores the price range, so every bean gets the same
                        // amount at both ends.
                        maxRebatePrice = productFixationRebate;
                        miniRebatePrice = productFixationRebate;
                    }
                    distributionRebateAmountBean.setPriceType(distributionPriceArrBean.priceType);
                    distributionRebateAmountBean.setMaxAmount(maxRebatePrice);
                    distributionRebateAmountBean.setMiniAmount(miniRebatePrice);
                    beans.add(distributionRebateAmountBean);
                    break;
                }
            }
        }
        return beans;
    }

}
