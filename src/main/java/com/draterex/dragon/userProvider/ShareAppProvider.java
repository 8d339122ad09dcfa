/*
 * Sends one share of a shop's goods to the hold-theme endpoint by POST and hands the parsed
 * HoldThemeBean to a Callback. The caller builds it with the ShareData and a share type and calls
 * setCallback before the request runs. getCustomParams turns the ShareData into form fields, and
 * parse delivers the bean straight to the callback. onError reports failure only through onFail.
 * After a share is done, the caller uses notifyGoodsUpdate, which runs three analytics steps,
 * saves a JSON snapshot of the share in prefs and updates the share counters in
 * BatchShareGuideNotice.
 */
package com.draterex.dragon.userProvider;

import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.lb.event.lbbus.WgBus;
import com.draterex.base.http.BaseHttpProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.MessageObservale.base.MessageObservableUtil;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.HoldThemeBean;
import com.draterex.dragon.helper.BatchShareGuideNotice;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.statistic.SaStatisticGoods;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.statistic.goods.SaGoodsSaveBean;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.PopNoticeManager;
import com.elronor.wgcommon.WgApp;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareAppProvider extends BaseHttpProvider {
    private static final String TAG = ShareAppProvider.class.getSimpleName();
    public interface Callback {
        void onSuccess(HoldThemeBean dataSourceBean);
        void onFail();
    }
    /**
     * May stay null; every use checks it first, so without setCallback the results are dropped.
     */
    private Callback callback;
    private ShareData mShareData;
    /**
     * Sent as share_type; the values 6 and 7 also ask the server for a mini code.
     */
    private int mShareType;
    private String markCode;
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
    public ShareAppProvider(ShareData shareData, int shareType) {
        this.mShareData = shareData;
        this.mShareType = shareType;
    }
    @Override
    public String getURL() {
        return UrlConfig.getHoldThemeURL();
    }
    @Override
    public boolean supportPost() {
        return true;
    }
    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }
    @Override
    protected HashMap<String, String> getCustomParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("shop_id", mShareData.album_id);
        params.put("goods_id", mShareData.item_id);
        params.put("share_type", mShareType + "");
        // Example: share type 7 gives share_type "7" plus needMiniCode "1", while type 5 sends
        // only share_type "5".
        if (mShareType == 7 || mShareType == 6) {
            params.put("needMiniCode", "1");
        }
        if (!TextUtils.isEmpty(mShareData.add_img_method)) {
            params.put("add_img_method", mShareData.add_img_method);
        }
        if (!TextUtils.isEmpty(mShareData.materialId)) {
            params.put("materialId", mShareData.materialId);
        }
        // The whole id list goes as one JSON string under a single key, and is left out when it is
        // null or empty.
        if (mShareData.materialIdList != null && mShareData.materialIdList.size() > 0) {
            params.put("materialIdList", GsonUtils.toJson(mShareData.materialIdList));
        }
        return params;
    }
    @Override
    public void onSuccess() {
    }
    @Override
    public void onCancel() {
    }
    @Override
    public void onError(int error) {
        if (callback != null) {
            callback.onFail();
        }
    }
    @Override
    public int parse(JSONObject obj) {
        try {
            NLog.e(TAG, "obj = %s", obj.toString());
            // The callback runs inside the try, so an exception from parsing or from
            // callback.onSuccess ends here as -1, and onFail is not called.
            HoldThemeBean bean = GsonUtils.parseJSON(obj.toString(), HoldThemeBean.class);
            if (callback != null) {
                callback.onSuccess(bean);
            }
            return 0;
        } catch (Exception e) {
            NLog.printStackTrace(e);
            return -1;
        }
    }
    /**
     * The analytics steps run in a fixed order: upload stats, the goods-save record (long-click
     * shares only), then the forward counter. After them come the share-time message and the prefs
     * snapshot.
     */
    public void notifyGoodsUpdate(String backUrl) {
        BatchShareGuideNotice.setForwardSaveCount(false, true);

        //统计
        statistic();

        //商品保存统计
        statisticAddGoods(mShareData);
        //埋点[转发]
        forwardCount();

        MessageObservableUtil.sendShareTime(backUrl);
        Map<String, String> resultMap = new HashMap<>();
        // Formatting an Integer with "%s" gives its decimal text; for example, 7 becomes "7".
        resultMap.put("mShareType", String.format("%s", Integer.valueOf(mShareType)));
        resultMap.put("hasSources", mShareData.hasSources() ? "1" : "0");
        resultMap.put("albumId", mShareData.album_id);
        // Each call overwrites the last snapshot, e.g.
        // {"mShareType":"7","hasSources":"1","albumId":"…"} under the key "TAG_SHARE_PANEL".
        PrefsUtils.savePrefString(WgApp.app.getApp(), "TAG_SHARE_PANEL",
                GsonUtils.toJson(resultMap));
        //记录10分钟内转发内两次
        BatchShareGuideNotice.setShareCountInTenMinutes(2);
    }
    /**
     * 转发成功后加1
     */
    private void forwardCount() {
        Object forwardNotice =
                PopNoticeManager.popIsShow(PopNoticeManager.homePageMultiForward);
        // The forward counter moves only while popIsShow returns a non-null notice and the share
        // is not from the user's own album. It also records the icon and shop id of that last
        // forward.
        if (forwardNotice != null && !mShareData.isMyAlbum()) {
            PopNoticeManager.forwardCountIncremental();
            PopNoticeManager.setLastForwardUserIcon(mShareData.userIcon);
            PopNoticeManager.setLastForwardUserShopId(mShareData.album_id);
            WgBus.post("DYNAMIC_FORWARD_EVENT");
        }
    }
    public void statistic() {
        String editType = "";
        if (TextUtils.isEmpty(mShareData.item_id)) {
            editType = "发布商品";
        } else {
            editType = "编辑商品";
        }

        // A saveType of -1 means none was set, so the share's own type is used. Example: saveType
        // -1 and type 1 set only isImage; type 2 or any other value leaves all three flags false.
        int type = mShareData.saveType != -1 ? mShareData.saveType : mShareData.type;
        boolean isWord = false;
        boolean isImage = false;
        boolean isVideo = false;
        if (type == 0) {
            isWord = true;
        } else if (type == 1) {
            isImage = true;
        } else if (type == 3) {
            isVideo = true;
        }
        SaStatisticUpload.addImage(editType, !TextUtils.isEmpty(mShareData.title),
                isWord, isImage, isVideo, mShareData.isMyAlbum ? "编辑自己商品" : "分享上家商品",
                mShareData.isPriceChange);
    }
    private void statisticAddGoods(ShareData data) {
        // Only shares started by a long click produce a goods-save record.
        if (!data.isOnLongClick()) {
            return;
        }
        SaGoodsSaveBean goodsSaveBean = new SaGoodsSaveBean();
        goodsSaveBean.setFunctionType("编辑图文");
        goodsSaveBean.setGoodsId(data.selfGoodsId);
        goodsSaveBean.setAddImgMethod(data.isMyAlbum() ? "一键长按分享" : "一键长按转发");
        int cpImgCount = 0, cpVideoCount = 0;
        // With a sourceList, media are counted across every group, and type 1 counts as video.
        // Example: one group with 3 images and 1 video plus a group with 2 images gives 5 images
        // and 1 video. Without a sourceList, the count is the selected images, plus at most one
        // video when videoURL is set.
        if (data.sourceList != null) {
            List<LocalMedia> cpImgList = new ArrayList<>();
            List<LocalMedia> cpVideoList = new ArrayList<>();
            for (ShareData.Source source : data.sourceList) {
                if (source.selectMedia != null && source.selectMedia.size() > 0) {
                    for (LocalMedia localMedia : source.selectMedia) {
                        // 类型 1 为视频
                        if (localMedia.getType() == 1) {
                            cpVideoList.add(localMedia);
                        } else {
                            cpImgList.add(localMedia);
                        }
                    }
                }
            }
            cpImgCount = cpImgList.size();
            cpVideoCount = cpVideoList.size();
        } else {
            cpImgCount = data.mSelectedImg.size();
            if (!TextUtils.isEmpty(data.videoURL)) {
                cpVideoCount = 1;
            }
        }

        goodsSaveBean.setChoosePTImgs(cpImgCount);
        goodsSaveBean.setChoosePTVideo(cpVideoCount);

        goodsSaveBean.setpTImgs(cpVideoCount);
        goodsSaveBean.setpTIsVideo(cpVideoCount > 0);
        // The group count is the size of sourceList when it has entries, and 1 otherwise.
        goodsSaveBean.setGroups(data.sourceList != null && data.sourceList.size() > 0
                ? data.sourceList.size() : 1);
        goodsSaveBean.setPTIsWord(!TextUtils.isEmpty(data.title));
        goodsSaveBean.setPTIsLink(data.type == 3);

        goodsSaveBean.setTags(getListNum(data.tags));
        goodsSaveBean.setIsCustomWatermark(data.watermark != null && data.watermark.size() > 0);

        // 谁可查看
        String picWhoCanSee = "";
        // Only personal values 0 and 1 map to a visibility label; any other value sends an empty
        // string.
        switch (data.personal) {
            case 0:
                picWhoCanSee = "公开";
                break;
            case 1:
                picWhoCanSee = "私密";
                break;
            default:
                picWhoCanSee = "";
                break;
        }
        goodsSaveBean.setPicWhoCanSee(picWhoCanSee);
        //商品来源
        String from = PrefsUtils.loadPrefString(WgApp.app.getApp(),
                "js_save_theme_from", "");
        // A stored source counts as custom unless it is empty or the literal empty JSON array
        // "[]".
        goodsSaveBean.setIsCustomSource(!TextUtils.isEmpty(from) && !from.equals("[]"));
        //货号位数
        goodsSaveBean.setItemDigits(data.goodsNo != null ? data.goodsNo.length() : 0);
        //商品简称
        goodsSaveBean.setIsAbbreviation(!TextUtils.isEmpty(data.subTitle));
        //是否显示成本价
        boolean isCost = false;
        int priceType = 0;
        // An entry with priceType 1 marks a cost price, and every other entry counts as a tier.
        // Example: priceTypes [1, 2, 3] give isCost true and 2 tiers.
        for (int i = 0; i < data.remarkPrice.size(); i++) {
            if (data.remarkPrice.get(i).priceType == 1) {
                isCost = true;
            } else {
                priceType++;
            }
        }
        goodsSaveBean.setIsCost(isCost);
        //阶梯价数量
        goodsSaveBean.setPriceTypes(priceType);

        String distribute = "";
        // distributionType is boxed, so it is checked for null before being compared with 1 or 2
        // to avoid an unboxing NullPointerException. 1 maps to the commission label, 2 to the
        // markup label, and anything else to an empty string.
        if (data.distributionConfig != null && data.distributionConfig.distributionType != null
                && (data.distributionConfig.distributionType == 1
                || data.distributionConfig.distributionType == 2)) {
            distribute = data.distributionConfig.distributionType == 1 ? "赚佣金" : "加价卖";
        }
        goodsSaveBean.setDistribute(distribute);


        if (data.mGroupPriceBean != null) {
            // Only activity types 101 and 102 set an advertisement label; any other type leaves it
            // unset.
            int type = data.mGroupPriceBean.getActivityType();
            if (type == 101) {
                goodsSaveBean.setAdvertisements("拼团");
            } else if (type == 102) {
                goodsSaveBean.setAdvertisements("秒杀");
            }
        }

        //商品[规格]标题数量
        int formatTitleSize = getListNum(data.formats);
        goodsSaveBean.setSpecifications(formatTitleSize);

        //[规格]颜色数量
        int formatColorSize = getListNum(data.colors);
        goodsSaveBean.setColors(formatColorSize);

        //是否启用[规格金额]:有无sku
        boolean IsSpecificationPriceSetting = false;
        //是否录入[规格货号]:有无一个为非空值(编码)
        boolean isSpecificationCode = false;
        //是否增加[规格多图]:有无一个为非空值(规格图片)
        boolean isSpecificationPic = false;
        boolean stock_num_flag = false;
        // Each flag turns true at the first sku that has that field and then stays true. The loop
        // stops early once all three flags are true.
        if (data.skus != null && !data.skus.isEmpty()) {
            IsSpecificationPriceSetting = true;
            for (int i = 0; i < data.skus.size(); i++) {
                if (!isSpecificationCode) {
                    isSpecificationCode = !TextUtils.isEmpty(data.skus.get(i).getFormatNum());
                }
                if (!stock_num_flag) {
                    stock_num_flag = data.skus.get(i).getStock() != null;
                }
                if (!isSpecificationPic) {
                    isSpecificationPic = !TextUtils.isEmpty(data.skus.get(i).getImg());
                }
                if (isSpecificationCode && stock_num_flag && isSpecificationPic) {
                    break;
                }
            }
        }
        goodsSaveBean.setIsSpecificationPriceSetting(IsSpecificationPriceSetting);
        //是否录入编码：规格编码
        goodsSaveBean.setIsSpecificationCode(isSpecificationCode);
        //是否增加多图：规格多图
        goodsSaveBean.setSpecificationPic(isSpecificationPic);
        //是否录入[全局库存]
        goodsSaveBean.setIsInventory(data.totalStock != null || stock_num_flag);
        //是否设置重量
        boolean weightFlag = false;
        // The weight counts only when the parsed value is above zero; for example, "0" gives false
        // and "1.5" gives true.
        if (!TextUtils.isEmpty(data.mGoodsScale.commodityWeight)) {
            double weight = Double.parseDouble(data.mGoodsScale.commodityWeight);
            if(weight > 0) {
                weightFlag =  true;
            }
        }
        goodsSaveBean.setIsWeight(weightFlag);
        //是否添加[备注]
        goodsSaveBean.setRemarks(data.remarkContent != null ? data.remarkContent.size() : 0);

        // The save time and the new-resources flag are fixed values, not measured ones.
        goodsSaveBean.setTimeInSave(0.0);
        //新资源
        goodsSaveBean.setIsNewResources(false);
        //自动加价
        goodsSaveBean.setAutoChange(data.isAutoAddPrice);
        //自动改名
        goodsSaveBean.setChangeTitle(data.isChangeTitle);
        //是否添加[扩展字段]
        goodsSaveBean.setIsAttributes(!goodsSaveBean.isAddAttributes());
        //记录add_goods
        SaStatisticGoods.addGoods(goodsSaveBean);
    }
    //规格(size)、颜色(color)、属性(attribute)
    private static int getListNum(String data) {
        // Counts the top-level elements of a JSON array string; for example, '["S","M","L"]' gives
        // 3. An empty string, or text that JsonUtils cannot turn into an array, gives 0.
        if (!TextUtils.isEmpty(data)) {
            JSONArray jsonArray = JsonUtils.getJSONArray(data);
            return jsonArray != null ? jsonArray.length() : 0;
        }
        return 0;
    }
}
