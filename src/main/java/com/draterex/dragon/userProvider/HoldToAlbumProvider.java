/*
 * Posts a share of an album item to the backend. When the reply carries a result object, it is
 * passed to the page and share statistics are recorded. The request carries the user token, the
 * shop and goods ids, the share type and the mark code. parse sends the result to a
 * BaseResponseCallback as JSON text, or to a Handler as message 108, depending on which
 * constructor built the object. It then runs notifyGoodsUpdate, which logs an upload event,
 * updates the multi-forward popup counters, logs a detailed goods-save event for long-press
 * shares, and broadcasts the share time.
 */
package com.draterex.dragon.userProvider;

import android.os.Handler;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.hjq.gson.factory.GsonFactory;
import com.lb.event.lbbus.WgBus;
import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.MessageObservale.base.MessageObservableUtil;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.statistic.SaStatisticGoods;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.statistic.goods.SaGoodsSaveBean;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.PopNoticeManager;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IUserService;
import com.elronor.wgcommon.WgApp;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : 将数据推送到后台，分享统计
 */
public class HoldToAlbumProvider implements JsonProvider {
    private static final String TAG = HoldToAlbumProvider.class.getSimpleName();

    /**
     * Each constructor sets at most one of mHandler and mCallback. The two-argument constructor
     * leaves both null; parse then notifies no page but still runs the statistics.
     */
    private Handler mHandler;
    private BaseResponseCallback mCallback;
    private int mShareType;
    private ShareData mShareData;
    /**
     * Set through setMarkCode. It is put into the params even when it is null.
     */
    private String markCode;

    public HoldToAlbumProvider(ShareData shareData, int shareType) {
        mShareData = shareData;
        mShareType = shareType;
    }

    public HoldToAlbumProvider(ShareData shareData, int shareType, Handler handler) {
        this(shareData, shareType);
        mHandler = handler;
    }

    public HoldToAlbumProvider(ShareData shareData, int shareType, BaseResponseCallback callback) {
        this(shareData, shareType);
        mCallback = callback;
    }

    public void setMarkCode(String code){
        this.markCode = code;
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
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("token", Shadow.getService(IUserService.class).getToken());
        params.put("client_type", "android");
        params.put("platform", "app");
        params.put("shop_id", mShareData.album_id);
        params.put("goods_id", mShareData.item_id);
        params.put("share_type", "" + mShareType);
        //分享类型6、7需要小程序码
        if (mShareType == 7 || mShareType == 6) {
            params.put("needMiniCode", "1");
        }
        params.put("mark_code",markCode);
        //上传图片来源
        if (!TextUtils.isEmpty(mShareData.add_img_method)) {
            params.put("add_img_method", mShareData.add_img_method);
        }
        return params;
    }

    @Override
    public int parse(JSONObject obj) {
        try {
            NLog.e(TAG, "obj = %s", obj.toString());
            if (obj.has("result")) {
                JSONObject object = obj.getJSONObject("result");
                if (mCallback != null) {
                    //通过gson 把获取的数据通知页面展示
                    mCallback.onSuccess(GsonFactory.getSingletonGson().toJson(object));

                } else if (mHandler != null) {
                    // what is 108, arg1 carries the share type and obj carries the raw result
                    // JSONObject. The handler can therefore branch on the share type without
                    // parsing again.
                    mHandler.obtainMessage(108, mShareType, 0, object).sendToTarget();
                }
                // Statistics run after the page is notified, and only when a result was present.
                notifyGoodsUpdate(object.toString());
            }
            return 0;
        } catch (JSONException e) {
            NLog.printStackTrace(e);
            return -1;
        }
    }

    /**
     * Only the share-time broadcast receives the result JSON. The three statistics steps read
     * mShareData instead.
     */
    private void notifyGoodsUpdate(String json) {
        statistic();
        forwardCount();
        statisticAddGoods(mShareData);
        MessageObservableUtil.sendShareTime(json);
    }

    private void forwardCount() {
        // Counting happens only while the home-page multi-forward popup is reported as shown, and
        // only when the shared item is not from the user's own album. Each such share bumps the
        // counter, records the sharer's icon and shop id, and posts DYNAMIC_FORWARD_EVENT.
        Object customerCustomPop = PopNoticeManager.popIsShow(PopNoticeManager.homePageMultiForward);
        if (customerCustomPop != null) {
            if (!mShareData.isMyAlbum()) {
                PopNoticeManager.forwardCountIncremental();
                PopNoticeManager.setLastForwardUserIcon(mShareData.userIcon);
                PopNoticeManager.setLastForwardUserShopId(mShareData.album_id);
                WgBus.post("DYNAMIC_FORWARD_EVENT");
            }
        }

    }
    /**
     * 统计
     */
    public void statistic() {
        String themeId = mShareData.item_id;
        final String title = mShareData.title;
        // An empty item_id marks a newly published item (发布商品); otherwise the item counts as an
        // edit (编辑商品).
        final String functionType = TextUtils.isEmpty(themeId) ? "发布商品" : "编辑商品";
        boolean isPTIsIMG = false;
        boolean isPTIsVideo = false;
        boolean isPTIsWord = false;
        // At most one of the three flags is set. Type 0 counts as images only when at least one
        // image is selected, type 1 is video and type 3 is text. Type 0 with no images, and any
        // other type, leave all three false.
        if (mShareData.type == 0 && mShareData.mSelectedImg.size() > 0) {
            isPTIsIMG = true;
        } else if (mShareData.type == 1) {
            isPTIsVideo = true;
        } else if (mShareData.type == 3) {
            isPTIsWord = true;
        }

        final boolean isDescription = !TextUtils.isEmpty(title);
        final String source = mShareData.isMyAlbum ? "编辑自己商品" : "分享上家商品";
        final boolean isPrice = mShareData.isPriceChange;
        SaStatisticUpload.addImage(functionType, isDescription,
                isPTIsIMG, isPTIsVideo, isPTIsWord, source, isPrice);
    }

    /**
     * 商品新增、编辑保存
     *
     * @param shareData shareData
     */
    private void statisticAddGoods(ShareData shareData) {

        // Only shares started by a long press produce the goods-save event; every other share
        // skips the rest of this method.
        if (shareData.isOnLongClick()) {
            SaGoodsSaveBean bean = new SaGoodsSaveBean();
            bean.setFunctionType("编辑图文");
            bean.setGoodsId(shareData.selfGoodsId);
            bean.setAddImgMethod(shareData.isMyAlbum() ? "一键长按分享" : "一键长按转发");
            List<LocalMedia> photos = new ArrayList<>();
            List<LocalMedia> video = new ArrayList<>();
            // Across all source groups, media of type 1 count as video and everything else counts
            // as photos. For example, two groups holding three images and one video give photos=3
            // and video=1.
            for (ShareData.Source source : shareData.sourceList) {
                if (source.selectMedia != null && source.selectMedia.size() > 0) {
                    List<LocalMedia> source_local_lists = source.selectMedia;
                    for (LocalMedia localMedia : source_local_lists) {
                        //类型1为视频，其余为图片
                        if (localMedia.getType() == 1) {
                            video.add(localMedia);
                        } else {
                            photos.add(localMedia);
                        }
                    }
                }
            }
            bean.setChoosePTImgs(photos.size());
            bean.setChoosePTVideo(video.size());
            bean.setpTImgs(photos.size());
            bean.setpTIsVideo(video.size() > 0);
            // groups is the number of source groups, falling back to 1 when the list is null or
            // empty.
            bean.setGroups(shareData.sourceList != null && shareData.sourceList.size() > 0 ? shareData.sourceList.size() : 1);
            bean.setPTIsWord(!TextUtils.isEmpty(shareData.title));
            bean.setPTIsLink(shareData.type == 3);
            bean.setTags(getListNum(shareData.tags));
            bean.setIsCustomWatermark(shareData.watermark != null && shareData.watermark.size() > 0);
            String picWhoCanSee = "";
            // personal 0 logs 公开 and 1 logs 私密; any other value leaves an empty string.
            switch (shareData.personal) {
                case 0:
                    picWhoCanSee = "公开";
                    break;
                case 1:
                    picWhoCanSee = "私密";
                    break;
            }
            bean.setPicWhoCanSee(picWhoCanSee);
            String savedSource = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_save_theme_from", "");
            // A stored custom source counts only when it is neither empty nor the empty JSON array
            // "[]".
            bean.setIsCustomSource(!(TextUtils.isEmpty(savedSource) || savedSource.equals("[]")));
            // itemDigits is the character length of the goods number, or 0 when there is none.
            bean.setItemDigits(shareData.goodsNo == null ? 0 : shareData.goodsNo.length());
            bean.setIsAbbreviation(!TextUtils.isEmpty(shareData.subTitle));
            int cost = 0;
            boolean isCost = false;
            // Any entry with priceType 1 sets isCost, and every other entry is counted as another
            // price type. For example, types [1, 2, 3] give isCost=true and priceTypes=2.
            for (int i = 0; i < shareData.remarkPrice.size(); i++) {
                if (shareData.remarkPrice.get(i).priceType == 1) {
                    isCost = true;
                } else {
                    cost++;
                }
            }
            bean.setIsCost(isCost);
            bean.setPriceTypes(cost);
            // distributionType 1 logs 赚佣金 and 2 logs 加价卖. A missing config, a null type or any
            // other value logs an empty string.
            if (shareData.distributionConfig != null && shareData.distributionConfig.distributionType != null
                    && (shareData.distributionConfig.distributionType == 1 || shareData.distributionConfig.distributionType == 2)) {
                bean.setDistribute(shareData.distributionConfig.distributionType == 1 ? "赚佣金" : "加价卖");
            } else {
                bean.setDistribute("");//传空
            }
            // Activity types other than 101 and 102 leave advertisements unset.
            if (shareData.mGroupPriceBean != null) {
                switch (shareData.mGroupPriceBean.getActivityType()) {
                    case 101://拼团
                        bean.setAdvertisements("拼团");
                        break;
                    case 102://秒杀
                        bean.setAdvertisements("秒杀");
                        break;
                }
            }
            bean.setSpecifications(getListNum(shareData.formats));
            bean.setColors(getListNum(shareData.colors));
            boolean isSpecificationPriceSetting = false;
            boolean isSpecificationCode = false;
            boolean isInventory = false;
            boolean specificationPic = false;
            // A non-empty sku list marks per-spec pricing. Each of the other three flags stays
            // true once any sku has that field, and the loop stops early when all three are true.
            if (shareData.skus != null && !shareData.skus.isEmpty()) {
                isSpecificationPriceSetting = true;
                for (int i = 0; i < shareData.skus.size(); i++) {
                    if (!isSpecificationCode) {
                        isSpecificationCode = (!TextUtils.isEmpty(shareData.skus.get(i).getFormatNum()));
                    }
                    if (!isInventory) {
                        isInventory = (shareData.skus.get(i).getStock() != null);
                    }
                    if (!specificationPic) {
                        specificationPic = (!TextUtils.isEmpty(shareData.skus.get(i).getImg()));
                    }
                    if (isSpecificationCode && isInventory && specificationPic) {
                        break;
                    }
                }
            }
            bean.setIsSpecificationPriceSetting(isSpecificationPriceSetting);
            bean.setIsSpecificationCode(isSpecificationCode);
            bean.setSpecificationPic(specificationPic);
            // Inventory counts when the total stock is set or any sku has a stock value.
            bean.setIsInventory(shareData.totalStock != null || isInventory);
            // commodityWeight is parsed with Double.parseDouble, so a non-empty value must be
            // numeric text. A weight of 0 or less counts as no weight.
            bean.setIsWeight(!TextUtils.isEmpty(shareData.mGoodsScale.commodityWeight) &&
                    Double.parseDouble(shareData.mGoodsScale.commodityWeight) > 0);
            bean.setRemarks(shareData.remarkContent != null ? shareData.remarkContent.size() : 0);
            bean.setTimeInSave(0);//固定传0
            bean.setIsNewResources(false);//固定传false
            bean.setIsAttributes(!bean.isAddAttributes());
            bean.setAutoChange(shareData.isAutoAddPrice);
            bean.setChangeTitle(shareData.isChangeTitle);
            SaStatisticGoods.addGoods(bean);

        }
    }

    /**
     * Counts the entries of a JSON array string. Empty input, or text for which JsonUtils returns
     * no array, gives 0; for example, ["S","M","L"] gives 3.
     */
    private static int getListNum(String json) {
        if (!TextUtils.isEmpty(json)) {
            JSONArray jsonArray = JsonUtils.getJSONArray(json);
            if (jsonArray != null) {
                return jsonArray.length();
            }
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * All handling of the reply happens in parse, so these hooks do nothing.
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(int code) {

    }

}
