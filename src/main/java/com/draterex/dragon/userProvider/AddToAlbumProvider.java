/*
 * Builds the POST parameters for saving a goods item to an album, reads the server's reply back
 * into a shared AddToAlbumStatus, and spreads the outcome to notifications, event buses, shared
 * preferences and analytics. getParams builds the request from the wrapped AlbumInfo, from
 * preference keys written elsewhere (tags, sources, distribution and group-campaign config) and
 * from the constructor flags. While it does so it also changes AlbumInfo fields and records
 * mDistributeType and mAdvertisements. parse then fills the same status and AlbumInfo from the
 * reply, stores the commodity JSON under js_theme_data and runs statisticAddGoods, which reads the
 * fields getParams recorded. onSuccess, onCancel and onError set mSubscriberStatus to 1, 2 or 3
 * and publish that same status object.
 */
package com.draterex.dragon.userProvider;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.app.framework.notification.NotificationCenter;
import com.app.framework.util.PrefsUtils;
import com.hjq.gson.factory.GsonFactory;
import com.lb.event.lbbus.WgBus;
import com.draterex.base.http.BaseHttpProvider;
import com.draterex.base.http.JsonProvider;
import com.draterex.base.utils.CommonUtils;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.Constants;
import com.draterex.dragon.MessageObservale.base.MessageObservableUtil;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.GoodsSource;
import com.draterex.dragon.bean.GoodsSourceMedia;
import com.draterex.dragon.bean.MaterialBean;
import com.draterex.dragon.bean.SkusBean;
import com.draterex.dragon.bean.SkusNotPriceBean;
import com.draterex.dragon.common.VipObject;
import com.draterex.dragon.goods_config.DistributionConfigAddBean;
import com.draterex.dragon.goods_config.DistributionConfigBean;
import com.draterex.dragon.goods_config.DistributionConfigRebateBean;
import com.draterex.dragon.goods_config.GroupCampaignConfig;
import com.draterex.dragon.goods_config.GroupPriceBean;
import com.draterex.dragon.goods_config.PriceActivityH5Bean;
import com.draterex.dragon.helper.BatchShareGuideNotice;
import com.draterex.dragon.helper.GoodsListBeanOptData;
import com.draterex.dragon.statistic.SaStatisticGoods;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.statistic.goods.SaGoodsSaveBean;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.PopNoticeManager;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IUserService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.save.model.SaveGoodsDetail;
import com.elronor.wgstorage.WgStorage;
import com.yalantis.ucrop.rxbus2.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddToAlbumProvider implements JsonProvider {
    private static final String TAG = AddToAlbumProvider.class.getSimpleName() + "==>:";
    /**
     * The one status object for this save, created in the constructor. getParams changes its
     * AlbumInfo, parse fills it from the reply, and all three callbacks publish this instance, so
     * every listener sees the same object.
     */
    private AddToAlbumStatus mStatus;
    /**
     * Share channel from the constructor. Values 6 and 7 force needMiniCode in getParams, and -1
     * is read in parse and getGoodsFromName as "not shared to another platform".
     */
    private int share_type;
    /**
     * Null unless setMarkCode was called, and sent as mark_code through putNotNull.
     */
    private String markCode;
    private boolean isNeedMiniCode;
    /**
     * Fixed once in the constructor and never recomputed. It picks the home-page notification in
     * onSuccess, the goods-list option in notifyGoodsUpdate, and the publish or edit labels in the
     * statistics.
     */
    private boolean mIsNewGoods;
    /**
     * A value of 1 forces source_type 11 when there is no syncid. The value is also sent unchanged
     * as file_type.
     */
    private int mIsNeedVip;
    /**
     * Only used in parse, where it is ORed with mIsNewGoods into AlbumInfo.isNewGoods before the
     * album info is posted on WgBus.
     */
    private boolean mNewGoodsSaved;
    /**
     * Reset to 0 on every getParams call and set only when a distributionConfig parameter is
     * actually added. statisticAddGoods maps 1 and 2 to its distribute label and anything else to
     * empty.
     */
    private int mDistributeType;
    private CallBack callBack;
    /**
     * Reset to false at the start of the activity block in getParams and set to true only by
     * saveGroupData once it adds commodityCampaign. statisticAddGoods reports it as the group-buy
     * advertisement flag.
     */
    private boolean mAdvertisements; //是否含有广告

    /**
     * detailObject must be non-null, because its ids are read at once. The status keeps a
     * reference to it rather than a copy, so later changes made by getParams and parse land in the
     * caller's AlbumInfo.
     */
    public AddToAlbumProvider(AlbumInfo detailObject, int ActionType, int shareChannel, int NeedVip, boolean isneedMiniCode, boolean newGoodsSaved) {
        mStatus = new AddToAlbumStatus();
        mStatus.mActionType = ActionType;
        mStatus.mAlbumInfo = detailObject;
        share_type = shareChannel;
        mIsNeedVip = NeedVip;
        isNeedMiniCode = isneedMiniCode;
        //item_id,source_item_id为空说明是新增单品
        mIsNewGoods = TextUtils.isEmpty(detailObject.item_id) && TextUtils.isEmpty(detailObject.source_item_id) ? true : false;
        mNewGoodsSaved = newGoodsSaved;

    }

    /**
     * Optional listener. Only onSuccess invokes it, whatever the errcode, and onCancel and onError
     * never do.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setMarkCode(String markCode) {
        this.markCode = markCode;
    }

    @Override
    public String getURL() {
        return UrlConfig.getSaveAlbum();
    }

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }

    /**
     * Besides returning the map, this method writes to state. It may change AlbumInfo (videoImg,
     * mImgSub, commodityWeight, commodityWeightUnit, the group and flash-sale configs) and
     * preferences (CUR_ACTIVITY_TYPE, js_groupCampaignConfig), and it records mAdvertisements and
     * mDistributeType for the statistics that parse triggers later.
     */
    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        BaseHttpProvider.putNotNull(params, "token", Shadow.getService(IUserService.class).getToken());
        BaseHttpProvider.putNotNull(params, "client_type", "android");
        BaseHttpProvider.putNotNull(params, "platform", "app");
        // scheduleConfigStr is an object serialized with fastjson here, not a ready string, so any
        // non-null value is sent as its JSON text.
        if (mStatus.mAlbumInfo.scheduleConfigStr != null) {
            BaseHttpProvider.putNotNull(params, "scheduleConfigStr", JSON.toJSONString(mStatus.mAlbumInfo.scheduleConfigStr));
        }
        // materialId and title pass through StringUtil.toUtf8 and only when non-empty. Other text
        // fields such as subTitle and link_title are sent as they are.
        if (!TextUtils.isEmpty(mStatus.mAlbumInfo.materialId)) {
            BaseHttpProvider.putNotNull(params, "materialId", StringUtil.toUtf8(mStatus.mAlbumInfo.materialId));
        }
        if (!TextUtils.isEmpty(mStatus.mAlbumInfo.mTitle)) {
            BaseHttpProvider.putNotNull(params, "title", StringUtil.toUtf8(mStatus.mAlbumInfo.mTitle));
        }
        // item_id is empty for a new item, so the id parameter then carries whatever putNotNull
        // makes of an empty value. parse later overwrites item_id with the server's goods_id.
        BaseHttpProvider.putNotNull(params, "id", mStatus.mAlbumInfo.item_id);

        // Sent only when non-zero. parse writes the server's digital_watermark back into
        // AlbumInfo, so a second save of the same AlbumInfo carries it.
        if (mStatus.mAlbumInfo.digital_watermark != 0) {
            BaseHttpProvider.putNotNull(params, "digital_watermark", mStatus.mAlbumInfo.digital_watermark + "");
        }

        BaseHttpProvider.putNotNull(params, "source_url", mStatus.mAlbumInfo.mSourceURL);
        BaseHttpProvider.putNotNull(params, "share_type", share_type + "");
        // Tags come from the preference key js_save_theme_tags rather than from AlbumInfo, and
        // default to an empty string when no screen has stored any.
        String tags = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_save_theme_tags", "");
        BaseHttpProvider.putNotNull(params, "tags", tags);

        //保存规格
        if (mStatus.mAlbumInfo.formats != null) {
            BaseHttpProvider.putNotNull(params, "formats", mStatus.mAlbumInfo.formats);
        }
        // statisticAddGoods reads the same js_save_theme_from key to decide whether a custom
        // source was set, so both use one stored value.
        String sources = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_save_theme_from", "");
        BaseHttpProvider.putNotNull(params, "sources", sources);
        //保存权限
        BaseHttpProvider.putNotNull(params, "personal", String.valueOf(mStatus.mAlbumInfo.personal));
        BaseHttpProvider.putNotNull(params, "syncid", mStatus.mAlbumInfo.syncid);
        // source_type is chosen in this order: a non-empty syncid gives 13; otherwise mIsNeedVip 1
        // gives 11; otherwise a non-empty source_album_id gives 100; otherwise mSourceType is
        // used. For example, empty syncid, mIsNeedVip 0 and source_album_id "a1" send "100".
        if (TextUtils.isEmpty(mStatus.mAlbumInfo.syncid)) {
            if (mIsNeedVip == 1) {
                BaseHttpProvider.putNotNull(params, "source_type", "11");
            } else {
                if (TextUtils.isEmpty(mStatus.mAlbumInfo.source_album_id)) {
                    BaseHttpProvider.putNotNull(params, "source_type", mStatus.mAlbumInfo.mSourceType + "");
                } else {
                    //有上家相册时，source_type为100
                    BaseHttpProvider.putNotNull(params, "source_type", "100");
                }
            }
        } else {
            BaseHttpProvider.putNotNull(params, "source_type", "13");
        }
        //type  0 图文 1 视频 3 链接
        BaseHttpProvider.putNotNull(params, "themeType", mStatus.mAlbumInfo.type + "");
        // The parameter is left out rather than sent as 0 when share_type is neither 6 nor 7 and
        // the mini-code flag is false.
        if (share_type == 7 || share_type == 6 || isNeedMiniCode) {
            BaseHttpProvider.putNotNull(params, "needMiniCode", "1");
        }
        BaseHttpProvider.putNotNull(params, "link_url", mStatus.mAlbumInfo.linkHref);
        BaseHttpProvider.putNotNull(params, "duration", mStatus.mAlbumInfo.duration + "");
        // For video posts the first main image becomes videoImg, replacing any earlier value in
        // AlbumInfo. mImgMain must be non-null here whenever type is 1, because size() is called
        // on it.
        if (mStatus.mAlbumInfo.type == 1 && mStatus.mAlbumInfo.mImgMain.size() > 0) {
            mStatus.mAlbumInfo.videoImg = mStatus.mAlbumInfo.mImgMain.get(0);
        }
        BaseHttpProvider.putNotNull(params, "videoImg", mStatus.mAlbumInfo.videoImg);
        if (mStatus.mAlbumInfo.colors != null) {
            BaseHttpProvider.putNotNull(params, "colors", mStatus.mAlbumInfo.colors);
        }
        // Mirrors the constructor's NeedVip value, the same value that can force source_type 11
        // above.
        BaseHttpProvider.putNotNull(params, "file_type", mIsNeedVip + "");
        BaseHttpProvider.putNotNull(params, "videoUrl", mStatus.mAlbumInfo.videoURL);
        BaseHttpProvider.putNotNull(params, "groups", mStatus.mAlbumInfo.groups);
        BaseHttpProvider.putNotNull(params, "batch_share", mStatus.mAlbumInfo.batchShareFlag + "");

        // Image arrays are sent only for types 0, 3 and 4, so a link post (type 3) still uploads
        // its images. Video posts (type 1) rely on videoUrl and videoImg instead.
        if (mStatus.mAlbumInfo.type == 0 || mStatus.mAlbumInfo.type == 4 || mStatus.mAlbumInfo.type == 3) {
            JSONArray json_imgs = JsonUtils.getJSONArray(mStatus.mAlbumInfo.mImgMain);
            if (json_imgs != null) {
                BaseHttpProvider.putNotNull(params, "main_imgs", json_imgs.toString());
            }
            if (mStatus.mAlbumInfo.mImgSub != null && mStatus.mAlbumInfo.mImgSub.size() > 0) {
                // For type 4 the cover image is removed from mImgSub in place before sub_imgs is
                // built. The caller's list therefore loses that entry too, and a repeated call
                // finds nothing more to remove.
                if (mStatus.mAlbumInfo.type == 4) {
                    if (mStatus.mAlbumInfo.videoImg != null && !TextUtils.isEmpty(mStatus.mAlbumInfo.videoImg)) {
                        mStatus.mAlbumInfo.mImgSub.remove(mStatus.mAlbumInfo.videoImg);
                    }
                }
                JSONArray json_imgs_sub = JsonUtils.getJSONArray(mStatus.mAlbumInfo.mImgSub);
                if (json_imgs_sub != null) {
                    BaseHttpProvider.putNotNull(params, "sub_imgs", json_imgs_sub.toString());
                }
            }
        }
        BaseHttpProvider.putNotNull(params, "mark_code", markCode);
        // goodsNum is always present: a null goodsNo is sent as an empty string instead of being
        // left out.
        if (mStatus.mAlbumInfo.goodsNo != null) {
            BaseHttpProvider.putNotNull(params, "goodsNum", mStatus.mAlbumInfo.goodsNo);
        } else {
            BaseHttpProvider.putNotNull(params, "goodsNum", "");
        }
        //副标题
        if (!TextUtils.isEmpty(mStatus.mAlbumInfo.subTitle)) {
            BaseHttpProvider.putNotNull(params, "subTitle", mStatus.mAlbumInfo.subTitle);
        }
        //链接发图 标题
        if (!TextUtils.isEmpty(mStatus.mAlbumInfo.linkTitle)) {
            BaseHttpProvider.putNotNull(params, "link_title", mStatus.mAlbumInfo.linkTitle);
        }
        //是否备注
        if (mStatus.mAlbumInfo.remarkContent != null) {
            BaseHttpProvider.putNotNull(params, "noteArr", GsonUtils.toJson(mStatus.mAlbumInfo.remarkContent));
        }
        //是否核价
        if (null != mStatus.mAlbumInfo.remarkPrice && mStatus.mAlbumInfo.remarkPrice.size() > 0) {
            BaseHttpProvider.putNotNull(params, "priceArr", GsonUtils.toJson(mStatus.mAlbumInfo.remarkPrice));
        }
        //自定义水印
        if (mStatus.mAlbumInfo.watermarks != null) {
            BaseHttpProvider.putNotNull(params, "watermark", GsonUtils.toJson(mStatus.mAlbumInfo.watermarks));
        }
        //tagIds
        if (mStatus.mAlbumInfo.personalTagIds != null) {
            // Ids are copied one by one into a fresh JSONArray, so an empty non-null list still
            // sends "[]".
            JSONArray idArr = JsonUtils.getJSONArray();
            for (int i = 0; i < mStatus.mAlbumInfo.personalTagIds.size(); i++) {
                idArr.put(mStatus.mAlbumInfo.personalTagIds.get(i));
            }
            BaseHttpProvider.putNotNull(params, "personalTagIds", idArr.toString());
        }
        //库存
        if (mStatus.mAlbumInfo.totalStock != null) {
            BaseHttpProvider.putNotNull(params, "totalStock", mStatus.mAlbumInfo.totalStock.toString());
        }
        //库存备注文字
        if (mStatus.mAlbumInfo.stockRemarkContent != null) {
            BaseHttpProvider.putNotNull(params, "stockRemarkContent", mStatus.mAlbumInfo.stockRemarkContent);
        }
        //库存备注图
        if (mStatus.mAlbumInfo.stockRemarkImageUrl != null) {
            BaseHttpProvider.putNotNull(params, "stockRemarkImageUrl", mStatus.mAlbumInfo.stockRemarkImageUrl);
        }

        if (!TextUtils.isEmpty(mStatus.mAlbumInfo.add_img_method)) {
            BaseHttpProvider.putNotNull(params, "add_img_method", mStatus.mAlbumInfo.add_img_method);
        }

        // When skus exist they are sent in two parts: the sku list is rebuilt without prices, and
        // the prices travel separately in skuPriceMap. Neither parameter is sent for a null or
        // empty sku list.
        if (mStatus.mAlbumInfo.skus != null && !mStatus.mAlbumInfo.skus.isEmpty()) {
            // 生成不含价格的规格集合
            List<SkusNotPriceBean> skusNotPriceBeanList = new ArrayList<>();
            for (int i = 0; i < mStatus.mAlbumInfo.skus.size(); i++) {
                SkusBean skusBean = mStatus.mAlbumInfo.skus.get(i);
                SkusNotPriceBean skusNotPriceBean = new SkusNotPriceBean();
                skusNotPriceBean.setId(skusBean.getId());
                skusNotPriceBean.setName(skusBean.getName());
                skusNotPriceBean.setStock(skusBean.getStock());
                skusNotPriceBean.setFormatNum(skusBean.getFormatNum());
                skusNotPriceBean.setQuantity(skusBean.getQuantity());
                skusNotPriceBean.setWeight(skusBean.getWeight());
                skusNotPriceBean.setImg(skusBean.getImg());
                skusNotPriceBeanList.add(skusNotPriceBean);
            }
            // The price-free sku list is serialized with the shared GsonFactory instance, while
            // skuPriceMap goes through GsonUtils.
            BaseHttpProvider.putNotNull(params, "skus", GsonFactory.getSingletonGson().toJson(skusNotPriceBeanList));
            BaseHttpProvider.putNotNull(params, "skuPriceMap", GsonUtils.toJson(mStatus.mAlbumInfo.skuPriceMap));
        }

        if (mStatus.mAlbumInfo.vipCardPriceInfoList != null && mStatus.mAlbumInfo.vipCardPriceInfoList.size() > 0) {
            BaseHttpProvider.putNotNull(params, "vipCardPriceInfoList", GsonUtils.toJson(mStatus.mAlbumInfo.vipCardPriceInfoList));
        }

        // The unit is cleared only when the weight is empty, and this check runs before the range
        // check. For example, weight "" sends unit ""; weight "1~2" with unit "kg" sends weight ""
        // and unit "kg". Both changes are written back into AlbumInfo, so isWeight in the
        // statistics becomes false.
        if (TextUtils.isEmpty(mStatus.mAlbumInfo.commodityWeight)) {
            mStatus.mAlbumInfo.commodityWeightUnit = "";
        }

        if (!TextUtils.isEmpty(mStatus.mAlbumInfo.commodityWeight)) {
            if (mStatus.mAlbumInfo.commodityWeight.contains("~")) {
                mStatus.mAlbumInfo.commodityWeight = "";
            }
        }
        BaseHttpProvider.putNotNull(params, "commodityWeight", mStatus.mAlbumInfo.commodityWeight);
        BaseHttpProvider.putNotNull(params, "commodityWeightUnit", mStatus.mAlbumInfo.commodityWeightUnit);


        //拼团/秒杀活动
        boolean openPayment = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "openPayment", false);
        mAdvertisements = false;
        if (mStatus.mAlbumInfo.groupPriceBean != null && openPayment) {
            // Existing comments mark 101 as group buy and 102 as flash sale. Group buy needs a
            // positive getPrice(). Flash sale needs either a non-empty skuPriceActivityMap or a
            // non-empty priceActivity list, and both must be non-null because size() is called on
            // each.
            if (mStatus.mAlbumInfo.groupPriceBean.getActivityType() == 101) {  //保存拼团相关设置
                if (mStatus.mAlbumInfo.groupPriceBean.getPrice() > 0) {
                    saveGroupData(params);
                }
            } else if (mStatus.mAlbumInfo.groupPriceBean.getActivityType() == 102) {
                if (mStatus.mAlbumInfo.groupPriceBean.skuPriceActivityMap.size() > 0
                        || mStatus.mAlbumInfo.groupPriceBean.priceActivity.size() > 0) {
                    saveSecKillData(params);
                }
            }
        }

        if (mStatus.mAlbumInfo.expressTypeList != null) {
            JSONArray json_expresss = JsonUtils.getJSONArray(mStatus.mAlbumInfo.expressTypeList);
            if (json_expresss != null) {
                BaseHttpProvider.putNotNull(params, "deliveries", json_expresss.toString());
            }
        }

        if (mStatus.mAlbumInfo.shippingTemplateId != null) {
            BaseHttpProvider.putNotNull(params, "shippingTemplateId", mStatus.mAlbumInfo.shippingTemplateId);
        }

        // An upstream item (mSourceType 100) also names its source album and source item, in
        // addition to the generic id parameter above.
        if (mStatus.mAlbumInfo.mSourceType == 100) {
            //上家商品需传来源相册id和商品id
            BaseHttpProvider.putNotNull(params, "album_id", mStatus.mAlbumInfo.source_album_id);
            BaseHttpProvider.putNotNull(params, "item_id", mStatus.mAlbumInfo.source_item_id);
        }

        // The distribution config is parsed from the js_distributionConfig preference. Type 1
        // becomes a rebate bean and any other non-null type becomes an add-price bean. Under a
        // flash sale (102), entries equal to "101" are dropped from the price-type list. The
        // config is sent, and mDistributeType set, only if that list is still non-empty. For
        // example, ["101","1"] becomes ["1"] and is sent, while ["101"] becomes [] and
        // mDistributeType stays 0.
        String distributionBeanJson = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_distributionConfig", "");
        mDistributeType = 0;
        if (!TextUtils.isEmpty(distributionBeanJson)) {
            DistributionConfigBean distributionConfigBean = JSON.parseObject(distributionBeanJson, DistributionConfigBean.class);
            if (distributionConfigBean.distributionType != null) {
                if (distributionConfigBean.distributionType == 1) {
                    DistributionConfigRebateBean rebateBean = new DistributionConfigRebateBean();
                    rebateBean.distributionType = distributionConfigBean.distributionType;
                    // The rebate branch runs only when a groupPriceBean exists; with none, no
                    // distributionConfig is sent for type 1. The add-price branch below runs
                    // either way.
                    if (mStatus.mAlbumInfo.groupPriceBean != null) {
                        if (mStatus.mAlbumInfo.groupPriceBean.getActivityType() == 102) {
                            List<String> types = new ArrayList<>();
                            // fixedRebatePriceTypes must be non-null here, because its length is
                            // read both in this loop and in the check that follows.
                            for (int i = 0; i < distributionConfigBean.fixedRebatePriceTypes.length; i++) {
                                if (!"101".equals(distributionConfigBean.fixedRebatePriceTypes[i])) {
                                    types.add(distributionConfigBean.fixedRebatePriceTypes[i]);
                                }
                            }
                            String[] strs = new String[types.size()];
                            for (int i = 0; i < types.size(); i++) {
                                strs[i] = types.get(i);
                            }
                            rebateBean.fixedRebatePriceTypes = strs;
                        } else {
                            rebateBean.fixedRebatePriceTypes = distributionConfigBean.fixedRebatePriceTypes;
                        }
                        rebateBean.fixedRebateAmountType = distributionConfigBean.fixedRebateAmountType;
                        rebateBean.fixedRebateValue = distributionConfigBean.fixedRebateValue;
                        rebateBean.fixedRebateRate = distributionConfigBean.fixedRebateRate;
                        if (rebateBean.fixedRebatePriceTypes.length > 0) {
                            BaseHttpProvider.putNotNull(params, "distributionConfig", JSON.toJSONString(rebateBean));
                            mDistributeType = rebateBean.distributionType;
                        }
                    }
                } else {
                    DistributionConfigAddBean addBean = new DistributionConfigAddBean();
                    addBean.distributionType = distributionConfigBean.distributionType;
                    if (mStatus.mAlbumInfo.groupPriceBean != null && mStatus.mAlbumInfo.groupPriceBean.getActivityType() == 102) {
                        List<String> types = new ArrayList<>();
                        // freeAddPriceTypes must be non-null, because its length is read here and
                        // again before the config is sent.
                        for (int i = 0; i < distributionConfigBean.freeAddPriceTypes.length; i++) {
                            if (!"101".equals(distributionConfigBean.freeAddPriceTypes[i])) {
                                types.add(distributionConfigBean.freeAddPriceTypes[i]);
                            }
                        }
                        String[] strs = new String[types.size()];
                        for (int i = 0; i < types.size(); i++) {
                            strs[i] = types.get(i);
                        }
                        addBean.freeAddPriceTypes = strs;
                    } else {
                        addBean.freeAddPriceTypes = distributionConfigBean.freeAddPriceTypes;
                    }
                    addBean.freeAddPriceAmountType = distributionConfigBean.freeAddPriceAmountType;
                    addBean.freeAddPriceValue = distributionConfigBean.freeAddPriceValue;
                    addBean.freeAddPriceRate = distributionConfigBean.freeAddPriceRate;
                    if (addBean.freeAddPriceTypes.length > 0) {
                        BaseHttpProvider.putNotNull(params, "distributionConfig", JSON.toJSONString(addBean));
                        mDistributeType = addBean.distributionType;
                    }
                }
            }
        }
        // The whole sourceList is serialized, and sourceList is sent only when the result is
        // non-empty.
        String sourcesList = GsonUtils.toJson(mStatus.mAlbumInfo.sourceList);
        if (!TextUtils.isEmpty(sourcesList)) {
            BaseHttpProvider.putNotNull(params, "sourceList", sourcesList);  //多素材组合商品
        }

        // Each optional id list below becomes a JSON array parameter only when the list is
        // non-null and JsonUtils returns an array for it.
        if (mStatus.mAlbumInfo.shelveItemIds != null) {
            JSONArray shelveItemIdsArray = JsonUtils.getJSONArray(mStatus.mAlbumInfo.shelveItemIds);
            if (shelveItemIdsArray != null) {
                BaseHttpProvider.putNotNull(params, "shelveItemIds", shelveItemIdsArray.toString());
            }
        }
        if (mStatus.mAlbumInfo.copyItemIds != null) {
            JSONArray copyItemIdsArray = JsonUtils.getJSONArray(mStatus.mAlbumInfo.copyItemIds);
            if (copyItemIdsArray != null) {
                BaseHttpProvider.putNotNull(params, "copyItemIds", copyItemIdsArray.toString());
            }
        }

        if (mStatus.mAlbumInfo.materialIdList != null) {
            JSONArray materialIdListArray = JsonUtils.getJSONArray(mStatus.mAlbumInfo.materialIdList);
            if (materialIdListArray != null) {
                BaseHttpProvider.putNotNull(params, "materialIdList", materialIdListArray.toString());
            }
        }
        return params;
    }

    //保存拼团相关设置
    private void saveGroupData(HashMap<String, String> params) {

        // Without a stored group-campaign config nothing is added: commodityCampaign is not sent
        // and mAdvertisements stays false, even though the caller already checked the price.
        String GroupConfigJson = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_groupCampaignConfig", "");

        if (!TextUtils.isEmpty(GroupConfigJson)) {

            mStatus.mAlbumInfo.groupPriceBean.groupCampaignConfig = JSON.parseObject(GroupConfigJson, GroupCampaignConfig.class);

            if (mStatus.mAlbumInfo.groupPriceBean.groupCampaignConfig != null) {
                //拼团人数为0 代表没有设置，置为null
                if (mStatus.mAlbumInfo.groupPriceBean.groupCampaignConfig.peopleNumber == 0) {
                    mStatus.mAlbumInfo.groupPriceBean.groupCampaignConfig = null;
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "js_groupCampaignConfig", "");
                }
            }

            // CUR_ACTIVITY_TYPE is set to 101 only when the bean's price field is positive. This
            // field is read directly, whereas the caller checked getPrice().
            if (mStatus.mAlbumInfo.groupPriceBean.price > 0) {
                PrefsUtils.savePrefInt(WgApp.app.getApp(), "CUR_ACTIVITY_TYPE", 101);
            }
            // The whole groupPriceBean is serialized, including the group-campaign config loaded
            // above when one remains.
            BaseHttpProvider.putNotNull(params, "commodityCampaign", GsonUtils.toJson(mStatus.mAlbumInfo.groupPriceBean));
            mAdvertisements = true;
        }
    }

    //保存秒杀setting
    private void saveSecKillData(HashMap<String, String> params) {
        // Only the first priceActivity entry with activityType 102 is used; the loop breaks after
        // it. If no entry has that type, neither priceActivity nor skuPriceActivityMap is sent,
        // even when the map has entries.
        PriceActivityH5Bean.SecKillConfig secKillConfig;
        for (int i = 0; i < mStatus.mAlbumInfo.groupPriceBean.priceActivity.size(); i++) {
            GroupPriceBean.PriceActivityBean activityBean = mStatus.mAlbumInfo.groupPriceBean.priceActivity.get(i);
            if (activityBean.activityType == 102) {
                // The entry's config string is parsed into SecKillConfig and written back, so only
                // the fields of that class are kept before the whole list is serialized.
                secKillConfig = JSON.parseObject(activityBean.config, PriceActivityH5Bean.SecKillConfig.class);
                activityBean.config = JSON.toJSONString(secKillConfig);
                BaseHttpProvider.putNotNull(params, "priceActivity", JSON.toJSONString(mStatus.mAlbumInfo.groupPriceBean.priceActivity));
                BaseHttpProvider.putNotNull(params, "skuPriceActivityMap", JSON.toJSONString(mStatus.mAlbumInfo.groupPriceBean.skuPriceActivityMap));
                // CUR_ACTIVITY_TYPE becomes 102 when sku-level activity prices exist, or failing
                // that when the config price text parses to a number above 0. For example, an
                // empty map with price "9.9" sets 102, while price "0" leaves the stored value
                // unchanged.
                if (mStatus.mAlbumInfo.groupPriceBean.skuPriceActivityMap.size() > 0) {
                    PrefsUtils.savePrefInt(WgApp.app.getApp(), "CUR_ACTIVITY_TYPE", 102);
                } else if (!TextUtils.isEmpty(secKillConfig.price)
                        && Double.parseDouble(secKillConfig.price) > 0) {
                    PrefsUtils.savePrefInt(WgApp.app.getApp(), "CUR_ACTIVITY_TYPE", 102);
                }
                break;
            }
        }
    }

    @Override
    public void onSuccess() {
        // mErrCode was set in parse, so a reply with errcode 3001 still ends here with status 3
        // and the callback still runs. For a new item with errcode 0, the home-page notification
        // is published before the general status notification.
        if (mStatus.mErrCode == 0) {
            mStatus.mSubscriberStatus = 1;
            if (mIsNewGoods) { //如果发布新图 则添加的时候需要添加到首页
                NotificationCenter.defaultCenter().publish("NOTIF_HOME_ACTIVITY_ADD_ALBUM", mStatus);
            }
        } else {
            mStatus.mSubscriberStatus = 3;
        }
        NotificationCenter.defaultCenter().publish(mStatus);

        if (callBack != null) {
            callBack.success(mStatus);
        }
    }

    @Override
    public void onCancel() {
        // Cancellation sets status 2 and keeps any server message set in parse. The default text
        // is used only when there is none, and the success callback is not invoked.
        mStatus.mSubscriberStatus = 2;
        if (TextUtils.isEmpty(mStatus.mErrMsg)) {
            mStatus.mErrMsg = "添加相册失败，请重试";
        }
        NotificationCenter.defaultCenter().publish(mStatus);
    }

    @Override
    public void onError(int reason) {
        // The reason code is not used. Status 3 is published with the server message, or with the
        // default text if parse left none.
        mStatus.mSubscriberStatus = 3;
        if (TextUtils.isEmpty(mStatus.mErrMsg)) {
            mStatus.mErrMsg = "添加相册失败，请稍后重试";
        }
        NotificationCenter.defaultCenter().publish(mStatus);
    }

    @Override
    public int parse(JSONObject obj) {
        try {
            // 响应中可能带有刷新的token，不输出完整内容
            NLog.e(TAG, "errcode = %s", obj.opt("errcode"));
            mStatus.mErrCode = obj.getInt("errcode");
            mStatus.mErrMsg = obj.getString("errmsg");
            CommonUtils.refreshToken(obj);
            if (obj.has("result")) {

                JSONObject result = obj.getJSONObject("result");
                // itemId is taken only when present in the reply; otherwise the status keeps its
                // previous value.
                if (result.has("itemId")) {
                    mStatus.itemId = JsonUtils.getString(result, "itemId");
                }
                mStatus.mStatus = JsonUtils.getInt(result, "status");
                // album_mini_code is preferred. Only when it is empty is shop_minicode used. For
                // example, album_mini_code "" and shop_minicode "x" leave shopMiniCode "x".
                String album_mini_code = JsonUtils.getString(result, "album_mini_code");
                if (!TextUtils.isEmpty(album_mini_code)) {
                    mStatus.mAlbumInfo.shopMiniCode = album_mini_code;
                }
                if (TextUtils.isEmpty(album_mini_code)) {
                    mStatus.mAlbumInfo.shopMiniCode = JsonUtils.getString(result, "shop_minicode");
                }
                // All six vip_object keys are read with getString, so a missing key throws and
                // parse returns -1. Without vip_object the stored VIP JSON is reset to an empty
                // string.
                if (result.has("vip_object")) {
                    VipObject vipObject = new VipObject();
                    JSONObject vipJson = result.getJSONObject("vip_object");
                    vipObject.desc = vipJson.getString("desc");
                    vipObject.title = vipJson.getString("title");
                    vipObject.leftBtnTxt = vipJson.getString("leftBtnTxt");
                    vipObject.rightBtnTxt = vipJson.getString("rightBtnTxt");
                    vipObject.leftBtnTxtLink = vipJson.getString("leftBtnTxtLink");
                    vipObject.rightBtnTxtLink = vipJson.getString("rightBtnTxtLink");
                    mStatus.mVipObject = vipObject;
                    Shadow.getService(IUserService.class).setVip(vipJson.toString());
                } else {
                    Shadow.getService(IUserService.class).setVip("");
                }

                if (result.has("commodity")) {
                    // An object commodity gets full handling. Any other value is stored as a raw
                    // string under js_theme_data. Both paths then reach statisticAddGoods.
                    if (result.get("commodity") instanceof JSONObject) {
                        // getString on an object value returns its JSON text. That text is parsed
                        // again here by JsonUtils and later by fastjson into a map.
                        String objStr = result.getString("commodity");
                        JSONObject commodity = JsonUtils.getJSONObject(objStr);

                        // isMyAlbum is read first because the materialId remapping below, the
                        // share counters and forwardCount all depend on it.
                        mStatus.mAlbumInfo.isMyAlbum = JsonUtils.getBoolean(commodity, "is_my_album");

                        if (commodity.has("miniapp_path_mine")) {
                            mStatus.mAlbumInfo.meMiniAppPath = commodity.getString("miniapp_path_mine");
                        }
                        if (commodity.has("miniapp_path")) {
                            mStatus.mAlbumInfo.miniappPath = commodity.getString("miniapp_path");
                        }

                        // materialId is cleared when the reply lacks it, so a later save of the
                        // same AlbumInfo does not send a stale id.
                        if (commodity.has("materialId")) {
                            mStatus.mAlbumInfo.materialId = commodity.getString("materialId");
                        } else {
                            mStatus.mAlbumInfo.materialId = "";
                        }

                        //根据sourceIdList重新转换materialIdList字段
                        JSONArray jsonArray = JsonUtils.getJSONArray(commodity, "sourceIdList");
                        if (jsonArray != null && mStatus.mAlbumInfo.materialIdList != null) {
                            List<String> materialIdList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MaterialBean materialBean = GsonUtils.parseJSON(jsonArray.getString(i), MaterialBean.class);
                                if (materialBean != null) {
                                    String key = TextUtils.isEmpty(materialBean.getParentMaterialId()) ? materialBean.getOrderNum() : materialBean.getParentMaterialId();
                                    if (!TextUtils.isEmpty(key)) {
                                        // The inner loop needs at least one current id, even on
                                        // the user's own album. With an empty current list nothing
                                        // is added, and materialIdList becomes empty.
                                        for (String materialId : mStatus.mAlbumInfo.materialIdList) {
                                            if (key.equals(materialId) || mStatus.mAlbumInfo.isMyAlbum) {
                                                materialIdList.add(materialBean.getMaterialId());
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            mStatus.mAlbumInfo.materialIdList = materialIdList;
                        }
                        // The server ids replace the local ones. item_id now holds goods_id, but
                        // mIsNewGoods keeps the value it got in the constructor.
                        mStatus.mAlbumInfo.shopName = JsonUtils.getString(commodity, "shop_name");
                        mStatus.mAlbumInfo.item_id = JsonUtils.getString(commodity, "goods_id");
                        mStatus.mAlbumInfo.album_id = JsonUtils.getString(commodity, "shop_id");
                        //保存自身商品id 相册id
                        mStatus.mAlbumInfo.selfGoodsId = JsonUtils.getString(commodity, "selfGoodsId");
                        mStatus.mAlbumInfo.selfShopId = JsonUtils.getString(commodity, "selfShopId");
                        mStatus.mAlbumInfo.miniapp_name = JsonUtils.getString(commodity, "miniapp_name");
                        mStatus.mAlbumInfo.minapp_link = JsonUtils.getString(commodity, "link");
                        mStatus.mAlbumInfo.digital_watermark = JsonUtils.getLong(commodity, "digital_watermark");
                        mStatus.mAlbumInfo.item_mini_code = JsonUtils.getString(commodity, "item_mini_code");
                        // isNewResources comes from result, not from commodity.
                        mStatus.mAlbumInfo.isNewResources = JsonUtils.getBoolean(result, "isNewResources");

                        // A fresh list replaces the old one. If an element is not an int, the loop
                        // stops at it, keeping the values read so far, and the exception is only
                        // printed.
                        JSONArray addedWatermarks = JsonUtils.getJSONArray(commodity, "addedWatermarks");
                        if (addedWatermarks != null) {
                            mStatus.mAlbumInfo.addedWatermarks = new ArrayList<>();
                            try {
                                for (int i = 0; i < addedWatermarks.length(); i++) {
                                    mStatus.mAlbumInfo.addedWatermarks.add(addedWatermarks.getInt(i));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The commodity map gets an extra newMarketingActivity entry parsed from
                        // marketingActivityJson. It is then serialized with Gson and stored under
                        // js_theme_data, which notifyGoodsUpdate reads back, so this store must
                        // come first.
                        Map<String, Object> dataMap = JSON.parseObject(objStr);
                        dataMap.put("newMarketingActivity", GsonUtils.parseJSON(mStatus.mAlbumInfo.marketingActivityJson, GoodsListBean.Active.class));
                        String json = GsonUtils.toJson(dataMap);
                        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_theme_data", json);
                        // js_newOrderAddCommodity holds only the server goods id as commodityId.
                        Map<String, Object> orderMap = new HashMap<>();
                        orderMap.put("commodityId", mStatus.mAlbumInfo.item_id);
                        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_newOrderAddCommodity", GsonUtils.toJson(orderMap));
                        MessageObservableUtil.sendUpdateGoods(json);

                        BatchShareGuideNotice.setForwardSaveCount(mIsNewGoods, !mStatus.mAlbumInfo.isMyAlbum);
                        // The share flag is true for any share_type other than -1, and only then
                        // is the ten-minute share counter set to 1.
                        PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "SHARE_ACTIVITY_IS_SHARE", share_type != -1);
                        if (share_type != -1) {
                            BatchShareGuideNotice.setShareCountInTenMinutes(1);
                        }

                        WgBus.post("TYPE_SAVE_THEME_DATA", json);
                        // shareType and isNewGoods are set before TYPE_SAVE_ALBUM_INFO is posted,
                        // so receivers of the AlbumInfo see both values.
                        mStatus.mAlbumInfo.shareType = share_type;
                        mStatus.mAlbumInfo.isNewGoods = mIsNewGoods || mNewGoodsSaved;
                        WgBus.post("TYPE_SAVE_ALBUM_INFO", mStatus.mAlbumInfo);
                        NLog.e("========js======Album=========save:", json);
                        // Runs after js_theme_data has been written, because the goods-list update
                        // reloads the item data from that preference.
                        notifyGoodsUpdate();
                    } else {
                        String str = result.getString("commodity");
                        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_theme_data", str);
                    }
                    // Called after the commodity fields are filled, so selfGoodsId and
                    // isNewResources reflect this reply. On the non-object path those fields keep
                    // their earlier values.
                    statisticAddGoods(mStatus.mAlbumInfo);
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here. It is logged and reported as -1, leaving mErrCode
            // and mErrMsg as far as they were set.
            NLog.printStackTrace(e);
            return -1;
        }

        return 0;
    }

    /*
    分享或者编辑后，尝试更新商品列表
     */
    private void notifyGoodsUpdate() {
        // 更新动态列表转发数
        forwardCount();
        // 更新商品列表
        GoodsListBeanOptData data = new GoodsListBeanOptData();
        // The option follows the constructor's new-or-edit decision. The item data is the JSON
        // that parse just stored, or "" if nothing was stored.
        data.setOption(mIsNewGoods ? "opt_new_add_goods" : "opt_edit_goods");
        data.setItemData(PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_theme_data", ""));
        RxBus.getDefault().post(data);
    }

    // 编辑非自身单品 转发数累加1
    private void forwardCount() {
        // The forward counter changes only when the multi-forward popup reports a value and the
        // saved goods are not the user's own. The stored shop id is album_id, which parse set from
        // the reply's shop_id.
        if (PopNoticeManager.popIsShow(PopNoticeManager.homePageMultiForward) != null && !mStatus.mAlbumInfo.isMyAlbum) {
            PopNoticeManager.forwardCountIncremental();  //更新动态列表浮窗转发数
            PopNoticeManager.setLastForwardUserIcon(mStatus.mAlbumInfo.userIcon);
            PopNoticeManager.setLastForwardUserShopId(mStatus.mAlbumInfo.album_id);
            WgBus.post("DYNAMIC_FORWARD_EVENT");
        }
    }

    @Override
    public boolean supportPost() {
        // True, so the request goes out as a POST.
        return true;
    }

    private void statistic() {
        // 保存action
        String saveAction = mIsNewGoods ? "发布商品" : "编辑商品";
        // 是否添加图片
        boolean isAddImage = false, isAddVideo = false, isAddLink = false;
        if (mStatus.mAlbumInfo.type == 0 && mStatus.mAlbumInfo.mImgMain.size() > 0) {
            isAddImage = true;
        } else if (mStatus.mAlbumInfo.type == 1) {
            isAddVideo = true;
        } else if (mStatus.mAlbumInfo.type == 3) {
            isAddLink = true;
        }
        // 是否添加文字
        boolean isAddPhotoText = false;
        if (!TextUtils.isEmpty(mStatus.mAlbumInfo.mTitle)) {
            isAddPhotoText = true;
        }
        // 发图方式
        String way = mStatus.mAlbumInfo.add_img_method;
        if (TextUtils.isEmpty(mStatus.mAlbumInfo.add_img_method)) {
            if (mStatus.mAlbumInfo.mSourceType == 0) {
                way = "自主发图";
            } else if (mStatus.mAlbumInfo.mSourceType == 100) {
                way = "编辑上家商品";
            } else {
                switch (mStatus.mAlbumInfo.mSourceType) {
                    case 2:
                    case 4:
                        way = "淘宝抓图";
                        break;
                    case 3:
                    case 6:
                        way = "天猫抓图";
                        break;
                    case 11:
                        way = "百度";
                        break;
                    case 8:
                        way = "新浪微博";
                        break;
                    case 9:
                        way = "QQ空间";
                        break;
                    default:
                        way = "其他网站图片";
                        break;
                }
            }
        }

        SaStatisticUpload.addImage(saveAction, isAddPhotoText, isAddImage, isAddVideo, isAddLink, mIsNewGoods ? way : (mStatus.mAlbumInfo.isMyAlbum ? "编辑自己商品" : "编辑上家商品"), mStatus.mAlbumInfo.isPriceChange, mStatus.mAlbumInfo.is_photograph, mStatus.mAlbumInfo.product_imgs, mStatus.mAlbumInfo.other_product_information);
    }

    /**
     * 保存单商品相关数据 用于用户行为数据上报
     */
    private void statisticAddGoods(AlbumInfo bean) {
        // Fills one analytics record from the AlbumInfo after parse. It also uses mDistributeType
        // and mAdvertisements from the last getParams call, and share_type through
        // getGoodsFromName.
        SaGoodsSaveBean config = new SaGoodsSaveBean();
        //商品id
        config.setGoodsId(bean.selfGoodsId);
        //商品来源
        config.setAddImgMethod(getGoodsFromName(bean));
        /*
         * 多素材
         * 1.组合商品使用;
         * 2.可以在商品简单图组中解析获取
         */
        int chooseImgs = 0, chooseVideos = 0;
        // With a sourceList, media of type "VIDEO" count as videos and all others as images;
        // getType() must be non-null. For example, sources [IMG, VIDEO] and [IMG] give 2 images
        // and 1 video. Without a sourceList, the main image count and the presence of videoURL are
        // used.
        if (bean.sourceList != null) {
            List<String> pTimgs = new ArrayList<>();
            List<String> pTvideos = new ArrayList<>();
            for (GoodsSource item : bean.sourceList) {
                if (item.getMedias() != null && item.getMedias().size() > 0) {
                    for (GoodsSourceMedia media : item.getMedias()) {
                        if (media.getType().equals("VIDEO")) {
                            pTvideos.add(media.getUrl());
                        } else {
                            pTimgs.add(media.getUrl());
                        }
                    }
                }
            }
            chooseImgs = pTimgs.size();
            chooseVideos = pTvideos.size();
            //设置 【 [添加商品时]从PTImgs中选择图片的数量 】
            config.setChoosePTImgs(chooseImgs);
            //设置 【 [添加商品时]从PTImgs中选取的视频数量 】
            config.setChoosePTVideo(chooseVideos);
        } else {
            chooseImgs = bean.mImgMain.size();
            chooseVideos = TextUtils.isEmpty(bean.videoURL) ? 0 : 1;
            //设置 【 [添加商品时]从PTImgs中选择图片的数量 】
            config.setChoosePTImgs(bean.mImgMain.size());
            //设置 【 [添加商品时]从PTImgs中选取的视频数量 】
            config.setChoosePTVideo(TextUtils.isEmpty(bean.videoURL) ? 0 : 1);
        }
        //设置 【 商品简单图组(组合商品为第一组)中图片的数量 】
        config.setpTImgs(chooseImgs);
        //设置 【 商品简单图组中是否有视频 】
        config.setpTIsVideo(chooseVideos > 0);
        //素材数量
        config.setGroups(bean.sourceList != null && bean.sourceList.size() > 0 ? bean.sourceList.size() : 1);
        // 解析商品detail
        SaveGoodsDetail.GoodsDetailResBean detailBean = SaveGoodsDetail.parseGoodsDetail(bean.goodsDetail);
        /*
         * 设置 【 商品详情中图片的数量 】
         * 需要要处理封面与图片混合的情况
         */
        if (detailBean.videoNum > 0) {
            config.setChooseDetailImgs(Math.max(detailBean.imageNum - detailBean.videoNum, 0));
        } else {
            config.setChooseDetailImgs(detailBean.imageNum);
        }
        //设置 【 商品详情中视频的数量 】
        config.setChooseDetailVideos(detailBean.videoNum);
        config.setCombinedGoods(bean.isMergeGoods);
        config.setDeListCGoods(bean.shelveItemIds != null && bean.shelveItemIds.size() > 0 ? true : false);
        //商品类型
        String goodsType = bean.hasDetail ? "27+3商品" : bean.sourceList != null && bean.sourceList.size() > 1 ? "多素材商品" : "单素材商品";
        config.setGoodsType(goodsType);
        //编辑商品页面停留的时间(秒)
        long time = (long) WgStorage.get("goods_edit_view_in_time");
        config.setTimeInSave((System.currentTimeMillis() - time) * 1.0f / 1000);
        //商品是否使用素材库
        config.setIsNewResources(bean.isNewResources);
        //商品简单图组中是否填写标题
        config.setPTIsWord(!TextUtils.isEmpty(bean.mTitle));
        //商品简单图组中是否链接
        config.setPTIsLink(bean.type == 3);
        //标签的数量
        config.setTags(getListNum(bean.tags));
        //是否自定义图片水印
        config.setIsCustomWatermark(bean.watermarks != null && bean.watermarks.size() > 0 ? true : false);
        //相册可见范围 0：公开  1：私密
        String showCondition = "";
        // Only 0 and 1 get labels; any other personal value is reported as an empty string.
        switch (bean.personal) {
            case 0:
                showCondition = "公开";
                break;
            case 1:
                showCondition = "私密";
                break;
        }
        config.setPicWhoCanSee(showCondition);
        //设置【 是否自定义来源 】
        String localSrc = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_save_theme_from", "");
        // A custom source counts only when the stored value is neither empty nor the empty array
        // "[]".
        config.setIsCustomSource(!TextUtils.isEmpty(localSrc) && !localSrc.equals("[]"));
        //商品货号位数
        config.setItemDigits(bean.goodsNo == null ? 0 : bean.goodsNo.length());
        //商品简称是否填写
        config.setIsAbbreviation(!TextUtils.isEmpty(bean.subTitle));

        boolean priceChange = false;
        int priceTypes = 0;
        // remarkPrice must be non-null here, unlike getParams, which checks for null. priceType 1
        // only sets the cost flag, and every other type is counted. For example, types [1, 2, 3]
        // give isCost true and priceTypes 2.
        for (int i = 0; i < bean.remarkPrice.size(); i++) {
            if (bean.remarkPrice.get(i).priceType == 1) {//成本价
                priceChange = true;
            } else {
                priceTypes++;
            }
        }
        config.setIsCost(priceChange);
        //核价数量
        config.setPriceTypes(priceTypes);
        //分销 1：赚佣金 2：加价卖
        if (mDistributeType == 1 || mDistributeType == 2) {
            config.setDistribute(mDistributeType == 1 ? "赚佣金" : "加价卖");
        } else {
            //未设置
            config.setDistribute("");
        }
        //是否有进行社交广告 目前只有拼团
        config.setAdvertisements(mAdvertisements ? "拼团" : "");
        //商品包含的规格
        config.setSpecifications(getListNum(bean.formats));
        //商品包含的颜色
        config.setColors(getListNum(bean.colors));
        //规格是否设置价格
        boolean priceSetting = false, code = false, stock = false, pic = false;
        // Each flag stays true once any sku sets it, and the scan stops early when all three are
        // true. Having any sku at all counts as price setting.
        if (bean.skus != null && !bean.skus.isEmpty()) {
            priceSetting = true;
            for (int i = 0; i < bean.skus.size(); i++) {
                if (!code) {
                    code = !TextUtils.isEmpty(bean.skus.get(i).getFormatNum()) ? true : false;
                }
                if (!stock) {
                    stock = bean.skus.get(i).getStock() != null ? true : false;
                }
                if (!pic) {
                    pic = !TextUtils.isEmpty(bean.skus.get(i).getImg()) ? true : false;
                }
                //判断code stock pic都为true直接跳出循环
                if (code && stock && pic) {
                    break;
                }
            }
        }
        config.setIsSpecificationPriceSetting(priceSetting);
        //规格是可否设置商家编码
        config.setIsSpecificationCode(code);
        //库存(总库存或者规格库存)
        config.setIsInventory(bean.totalStock != null || stock);
        //商品是否设置重量
        config.setIsWeight(!TextUtils.isEmpty(bean.commodityWeight));
        //是否加入快递模板
        config.setExpress(bean.expressTypeList != null && bean.expressTypeList.size() > 0 ? true : false);
        //是否选择运费
        config.setFreight(!TextUtils.isEmpty(bean.shippingTemplateId));
        //设置备注的数量
        config.setRemarks(bean.remarkContent != null ? bean.remarkContent.size() : 0);
        //设置【 规格图是否填写 】======每个规格只要有图就设置为true
        config.setSpecificationPic(pic);
        //商品是否添加属性
        config.setIsAttributes(!config.isAddAttributes());
        // The labels default to the edit values. A self-posted item (source 0) counts as published
        // only when it is new and add_img_method is neither of the two first-image-share or copy
        // values. Upstream items (source 100) are always labelled as forwarded, and other sources
        // count as published, through batch grab, only when new.
        String isNew = "编辑", function = "编辑图文";
        if (bean.mSourceType == 0) { //自主发图
            if (mIsNewGoods && !(!TextUtils.isEmpty(bean.add_img_method) && (bean.add_img_method.equals("首图分享") || bean.add_img_method.equals("复制图文")))) {
                isNew = "发布";
                function = "新增图文";
            }
        } else if (bean.mSourceType == 100) { //上家商品
            isNew = "转发";
        } else { //抓图商品
            if (mIsNewGoods) {
                isNew = "发布";
                function = "批量抓图";
            }
        }

        //发布方式
        config.setStyle(isNew);
        //功能入口
        config.setFunctionType(function);
        //商售价是否发生调整
        config.setAutoChange(bean.isAutoAddPrice);
        //商品标题是否有修改
        config.setChangeTitle(bean.isChangeTitle);
        SaStatisticGoods.addGoods(config);

        //设置首次编辑、首次上架、首次转发
        if (!TextUtils.isEmpty(isNew)) {
            // Records for the chosen style that it is no longer the first time. isNew is always
            // one of the three literals assigned above, so exactly one key is written.
            switch (isNew) {
                case "发布":
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "SHARE_ACTIVITY_FIRST_PUBLISH", "否");
                    break;
                case "编辑":
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "SHARE_ACTIVITY_FIRST_EDIT", "否");
                    break;
                case "转发":
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "SHARE_ACTIVITY_FIRST_REPOST", "否");
                    break;
                default:
            }
        }
    }


    /**
     * Returns 0 for an empty string or one JsonUtils does not turn into an array; otherwise the
     * array length. For example, ["a","b"] gives 2.
     */
    private static int getListNum(String str) {
        int color = 0;
        if (!TextUtils.isEmpty(str)) {
            JSONArray jsonArray = JsonUtils.getJSONArray(str);
            if (jsonArray != null) {
                color = jsonArray.length();
            }
        }
        return color;
    }

    /**
     * When add_img_method is empty, a label is derived from mSourceType, and sharing (share_type
     * other than -1) changes the upstream wording. For edits, add_img_method is ignored and the
     * label depends only on isMyAlbum and sharing.
     */
    private String getGoodsFromName(AlbumInfo bean) {
        // 分享到其他平台
        boolean shareToOther = -1 != share_type;
        // 发图方式
        String way = bean.add_img_method;
        if (TextUtils.isEmpty(bean.add_img_method)) {
            if (bean.mSourceType == 0) {
                way = "自主发图";
            } else if (bean.mSourceType == 100) {
                way = shareToOther ? "分享上家商品" : "编辑上家商品";
            } else {
                switch (bean.mSourceType) {
                    case 2:
                    case 4:
                        way = "淘宝抓图";
                        break;
                    case 3:
                    case 6:
                        way = "天猫抓图";
                        break;
                    case 11:
                        way = "百度抓图";
                        break;
                    case 8:
                        way = "微博抓图";
                        break;
                    case 9:
                        way = "QQ空间抓图";
                        break;
                    default:
                        way = "其他网站抓图";
                        break;
                }
            }
        }
        if (!mIsNewGoods) {
            if (bean.isMyAlbum) {//编辑自己的商品
                way = (shareToOther ? "分享自己的商品" : "编辑自己商品");
            } else {//编辑别人的商品
                way = (shareToOther ? "分享上家商品" : "编辑上家商品");
            }
        }
        return way;
    }

    /**
     * Invoked only from onSuccess, with the same status instance that is published, for both zero
     * and non-zero errcodes.
     */
    public interface CallBack {
        void success(AddToAlbumStatus msg);
    }
}
