/*
 * Turns the share-panel JSON handed to the sharing flow into a populated ShareData, and supplies
 * byte, file and bitmap helpers for preparing share content. parseShareData reads keys one at a
 * time into the result; where two keys feed one field, the later read wins. It also pulls in
 * outside state: a NodeConfig flag, the saved default-watermark preference and AddPriceManager's
 * auto-add rule, which decide the watermark mode and the campaign price. The I/O helpers chain
 * together: getHtmlByteArray hands its stream to inputStreamToByte or writeToLocal, and
 * extractThumbNail decodes a file twice, first for bounds and then for pixels. getFile blocks on a
 * Glide download, so its caller has to wait for the result.
 */
package com.draterex.dragon.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.bean.BizExt;
import com.draterex.dragon.bean.DistributionRebateAmountBean;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.GoodsSource;
import com.draterex.dragon.bean.GoodsSourceMedia;
import com.draterex.dragon.bean.HomeShareData;
import com.draterex.dragon.bean.SkusBean;
import com.draterex.dragon.bean.VipCardPriceBean;
import com.draterex.dragon.bean.WatermarkBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.goods_config.AddPriceManager;
import com.draterex.dragon.goods_config.DistributionConfigBean;
import com.draterex.dragon.goods_config.GoodsRemarkContentBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.goods_config.GoodsScaleBean;
import com.draterex.dragon.goods_config.GroupPriceBean;
import com.draterex.dragon.goods_config.PriceActivityH5Bean;
import com.draterex.dragon.helper.GoodsHelper;
import com.draterex.dragon.share.ShareData;
import com.elronor.foundation.service.NodeConfig;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers; apart from the log tag and the decode cap it keeps no state between
 * calls.
 */
public class ShareDataParseUtil {
    /**
     * Pixel cap of 2,764,800 (1920 × 1440); extractThumbNail keeps raising its sample size until
     * the source area divided by the sample size fits under it.
     */
    private final static int MAX_DECODE_PICTURE_SIZE = 1920 * 1440;
    /**
     * Shared log tag for the Log and NLog calls in this class.
     */
    private static final String TAG = "SDK_Sample.Util";

    /**
     * 解析ShareData
     */
    public static ShareData parseShareData(String json) {
        // Only org.json's JSONException is caught, and it makes the method return null. Runtime
        // exceptions from fastjson, Gson or number conversion are not caught here and reach the
        // caller.
        try {
            ShareData shareData = new ShareData();
            JSONObject jsonObject = JsonUtils.getJSONObject(json);
            shareData.digital_watermark = JsonUtils.getLong(jsonObject, "digital_watermark");
            // addedWatermarks stays unset when the array is absent; otherwise it holds the entries
            // in array order. A non-numeric entry makes getInt throw, and the whole parse then
            // returns null.
            JSONArray addedWatermarksArray = JsonUtils.getJSONArray(jsonObject, "addedWatermarks");
            if (addedWatermarksArray != null) {
                shareData.addedWatermarks = new ArrayList<>();
                for (int i = 0; i < addedWatermarksArray.length(); i++) {
                    shareData.addedWatermarks.add(addedWatermarksArray.getInt(i));
                }
            }
            // "from" holds nested JSON, and only its "link" value is kept as sourceUrl. An empty
            // "from" leaves sourceUrl at its default.
            String linkStr = JsonUtils.getString(jsonObject, "from");
            if (!TextUtils.isEmpty(linkStr)) {
                shareData.sourceUrl = JsonUtils.getString(linkStr, "link");
            }
            shareData.referrerTitle = JsonUtils.getString(jsonObject, "referrerTitle");
            shareData.selfGoodsId = JsonUtils.getString(jsonObject, "selfGoodsId");
            shareData.selfShopId = JsonUtils.getString(jsonObject, "selfShopId");
            shareData.share_content = JsonUtils.getString(jsonObject, "share_content");
            shareData.add_img_method = JsonUtils.getString(jsonObject, "add_img_method");
            shareData.markCode = JsonUtils.getString(jsonObject, "mark_code");
            shareData.isShopQR = JsonUtils.getBoolean(jsonObject, "isShopQR");
            shareData.notShowSubList = JsonUtils.getBoolean(jsonObject, "notShowSubList");
            // A panel_type of 0 is stored as 1; any other value is kept as read. For example, 0
            // becomes 1 and 3 stays 3.
            shareData.panelType = JsonUtils.getInt(jsonObject, "panel_type") == 0 ? 1 : JsonUtils.getInt(jsonObject, "panel_type");
            // Only an explicit isShareToWechat key can turn Wechat sharing off; when the key is
            // absent the flag is forced to true.
            if (jsonObject.has("isShareToWechat")) {
                shareData.isShareToWechat = JsonUtils.getBoolean(jsonObject, "isShareToWechat");
            } else {
                // 是微信图文分享
                shareData.isShareToWechat = true;
            }

            if (jsonObject.has("title")){
                shareData.title = jsonObject.getString("title");
            }

            // The two bridge fields are read only while the NodeConfig flag is on. With the flag
            // off they keep their defaults even when the JSON carries them.
            if (NodeConfig.isEmployeeTaskShareOpen()) {
                if (jsonObject.has("bridgeMiniCode")) {
                    shareData.bridgeMiniCode = jsonObject.optString("bridgeMiniCode");
                }

                if (jsonObject.has("bridgeShortLink")) {
                    shareData.bridgeShortLink = jsonObject.optString("bridgeShortLink");
                }
            }


            shareData.shopName = JsonUtils.getString(jsonObject, "shop_name");
            if (jsonObject.has("href_title")) {
                shareData.linkTitle = jsonObject.getString("href_title");
            }
            // shop_id and shopId both feed album_id. shopId is read second, so it wins when both
            // are present.
            if (jsonObject.has("shop_id")) {
                shareData.album_id = jsonObject.getString("shop_id");
            }
            if (jsonObject.has("shopId")) {
                shareData.album_id = jsonObject.getString("shopId");
            }
            if (jsonObject.has("isOnLongClickFlag")) {
                shareData.setOnLongClickAndShareBtnText(jsonObject.getBoolean("isOnLongClickFlag"));
            }
            // itemId is read after goods_id and overrides it. The presence of goods_id alone still
            // selects the watermark branch further down, even when itemId supplies the id.
            if (jsonObject.has("goods_id")) {
                shareData.item_id = jsonObject.getString("goods_id");
            }
            if (jsonObject.has("itemId")) {
                shareData.item_id = jsonObject.getString("itemId");
            }
            // A theme type of 2 is stored as 0. themeType is read after theme_type, so its
            // remapped value wins when both keys exist.
            if (jsonObject.has("theme_type")) {
                shareData.type = jsonObject.getInt("theme_type");
                if (shareData.type == 2)
                    shareData.type = 0;
            }
            if (jsonObject.has("themeType")) {
                shareData.type = jsonObject.getInt("themeType");
                if (shareData.type == 2)
                    shareData.type = 0;
            }
            if (jsonObject.has("duration")) {
                shareData.duration = jsonObject.getLong("duration");
            }
            if (jsonObject.has("subTitle")) {
                shareData.subTitle = jsonObject.getString("subTitle");
            }
            if (jsonObject.has("videoUrl")) {
                shareData.videoURL = jsonObject.getString("videoUrl");
            }
            // Falls back to videoThumbImg when videoImg is missing or empty.
            shareData.videoImg = JsonUtils.getString(jsonObject, "videoImg");
            if (TextUtils.isEmpty(shareData.videoImg)) {
                shareData.videoImg = JsonUtils.getString(jsonObject, "videoThumbImg");
            }
            if (jsonObject.has("tags")) {
                shareData.tags = jsonObject.getString("tags");
            }
            if (jsonObject.has("is_my_album")) {
                shareData.isMyAlbum = jsonObject.getBoolean("is_my_album");
            }
            if (jsonObject.has("is_added")) {
                shareData.isAdded = jsonObject.getBoolean("is_added");
            }
            if (jsonObject.has("personal")) {
                shareData.personal = jsonObject.getInt("personal");
            }
            if (jsonObject.has("href")) {
                shareData.linkHref = jsonObject.getString("href");
            }
            if (jsonObject.has("miniapp_name")) {
                shareData.miniappName = jsonObject.getString("miniapp_name");
            }
            if (jsonObject.has("link")) {
                shareData.link = jsonObject.getString("link");
            }
            if (jsonObject.has("miniapp_path")) {
                shareData.miniappPath = jsonObject.getString("miniapp_path");
            }

            // For someone else's album, miniapp_share is forced to true. For one's own album, it
            // is set only when the key is present and otherwise keeps its default.
            if (shareData.isMyAlbum) {
                if (jsonObject.has("miniapp_share")) {
                    shareData.miniapp_share = jsonObject.getBoolean("miniapp_share");
                }
            } else {
                shareData.miniapp_share = true;
            }

            if (jsonObject.has("formats")) {
                shareData.formats = jsonObject.getString("formats");
            }
            if (jsonObject.has("colors")) {
                shareData.colors = jsonObject.getString("colors");
            }
            if (jsonObject.has("miniCode")) {
                shareData.minicode = jsonObject.getString("miniCode");
            }
            if (jsonObject.has("shop_minicode")) {
                shareData.shopMinicode = jsonObject.getString("shop_minicode");
            }
            if (jsonObject.has("goodsNum")) {
                shareData.goodsNo = jsonObject.getString("goodsNum");
            }
            // The sku price map must be filled before priceArr is read, because getSkuPriceName
            // uses it there. fastjson reports bad input with its own runtime exception, which the
            // org.json catch does not cover.
            if (jsonObject.has("skuPriceMap")) {
                shareData.skuPriceMap = JSON.parseObject(jsonObject.getString("skuPriceMap"),
                        new TypeReference<HashMap<String, HashMap<Integer, String>>>() {
                        }.getType());
            }
            // skuPriceMapStr is parsed after skuPriceMap, so it replaces that map whenever both
            // keys are present.
            if(jsonObject.has("skuPriceMapStr")){
                shareData.skuPriceMap = JSON.parseObject(jsonObject.getString("skuPriceMapStr"),
                        new TypeReference<HashMap<String, HashMap<Integer, String>>>() {
                        }.getType());
            }
            if (jsonObject.has("vipCardPriceInfoList")) {
                shareData.vipCardPriceInfoList = JSON.parseArray(jsonObject.getString("vipCardPriceInfoList"), VipCardPriceBean.class);
            }
            if (jsonObject.has("distributionAgentMark")) {
                shareData.distributionAgentMark = jsonObject.getBoolean("distributionAgentMark");
            }
            if (jsonObject.has("myItemDistributionMark")) {
                shareData.myItemDistributionMark = jsonObject.getBoolean("myItemDistributionMark");
            }
            if (jsonObject.has("skus")) {
                shareData.skus = GsonUtils.jsonToArrayList(jsonObject.getString("skus"), SkusBean.class);
            }

            // Each noteArr entry becomes one remark bean, in array order. Missing permission reads
            // as 0 and missing id or value as "". tagIds are set only on entries that carry them.
            if (jsonObject.has("noteArr")) {
                JSONArray noteArray = jsonObject.getJSONArray("noteArr");
                List<GoodsRemarkContentBean> remarkContents = new ArrayList<>();
                for (int i = 0; i < noteArray.length(); i++) {
                    GoodsRemarkContentBean contentBean = new GoodsRemarkContentBean();
                    JSONObject json5 = noteArray.optJSONObject(i);
                    int permission = json5.optInt("permission");
                    String id = json5.optString("id");
                    String value = json5.optString("value");
                    if (json5.has("tagIds")) {
                        JSONArray tagIdsArr = json5.optJSONArray("tagIds");
                        List<Long> tagIds = new ArrayList<>();
                        for (int j = 0; j < tagIdsArr.length(); j++) {
                            tagIds.add(tagIdsArr.getLong(j));
                        }
                        contentBean.setTagIds(tagIds);
                    }
                    contentBean.setId(id);
                    contentBean.setPermission(permission);
                    contentBean.setValue(value);
                    remarkContents.add(contentBean);
                }
                shareData.remarkContent = remarkContents;
            }
            // Each tag id goes through its string form, so a numeric 12 and a string "12" both
            // become 12L. A non-numeric entry throws NumberFormatException, which escapes the
            // method.
            if (jsonObject.has("personalTagIds")) {
                JSONArray personalTagIds = jsonObject.getJSONArray("personalTagIds");
                List<Long> tagIds = new ArrayList<>();
                for (int i = 0; i < personalTagIds.length(); i++) {
                    tagIds.add(Long.valueOf(String.valueOf(personalTagIds.get(i))));
                }
                shareData.tagIds = tagIds;
            }
            if (jsonObject.has("priceArr")) {
                JSONArray price = jsonObject.getJSONArray("priceArr");
                List<GoodsRemarkPriceBean> remarkPrices = new ArrayList<>();
                for (int i = 0; i < price.length(); i++) {
                    GoodsRemarkPriceBean priceBean = new GoodsRemarkPriceBean();
                    JSONObject json5 = price.optJSONObject(i);
                    int permission = json5.optInt("permission");
                    String id = json5.optString("id");
                    // optDouble gives NaN when "value" is absent. "price" falls back to value, so
                    // an entry without "price" gets the same number for both.
                    double value = json5.optDouble("value");
                    double price1 = json5.has("price") ? json5.optDouble("price") : value;
                    int priceType = json5.optInt("priceType");
                    if (json5.has("tagIds")) {
                        JSONArray tagIdsArr = json5.optJSONArray("tagIds");
                        List<Long> tagIds = new ArrayList<>();
                        for (int j = 0; j < tagIdsArr.length(); j++) {
                            tagIds.add(tagIdsArr.getLong(j));
                        }
                        priceBean.setTagIds(tagIds);
                    }
                    // When the sku map names this priceType, the bean shows that name with value 0
                    // and its price left unset. Otherwise it shows the numeric value and price,
                    // with an empty name.
                    String skuPriceName = GoodsHelper.getSkuPriceName(shareData.skuPriceMap, priceType);
                    if (!TextUtils.isEmpty(skuPriceName)) {
                        // 有sku价格名字   使用多属性价格 显示 价格名字
                        priceBean.setMeSkuPriceName(skuPriceName);
                        priceBean.setSkuPrice(true);
                        priceBean.setValue(0);
                    } else {
                        // 否则显示价格数字
                        priceBean.setMeSkuPriceName("");
                        priceBean.setSkuPrice(false);
                        priceBean.setValue(value);
                        priceBean.setPrice(price1);
                    }
                    priceBean.setId(id);
                    priceBean.setPermission(permission);
                    priceBean.setPriceType(priceType);
                    remarkPrices.add(priceBean);
                }
                shareData.remarkPrice = remarkPrices;
            }
            // For one's own album, a non-empty watermark string is parsed into the list, and an
            // empty one clears the list to null.
            if (shareData.isMyAlbum && jsonObject.has("watermark")) {
                String wm = jsonObject.optString("watermark");
                if (!TextUtils.isEmpty(wm)) {
                    List<WatermarkBean> watermarks = (List<WatermarkBean>) GsonUtils.jsonToArrayList(wm, WatermarkBean.class);
                    shareData.watermarkType = 3;
                    shareData.watermark = watermarks;
                } else {
                    shareData.watermark = null;
                }
            }
            //从h5传递过来
            if (jsonObject.has("goods_id")) {//使用商品的ID判断是h5的CommonPanel
                String jsWM = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_default_watermark");
                // A missing, empty or "[]" preference means no default watermark. The type is then
                // 1 for an own-album item whose watermark is empty, and 3 otherwise.
                if (TextUtils.isEmpty(jsWM) || jsWM.equals("[]")) {//自己没有设置默认水印
                    if (TextUtils.isEmpty(jsonObject.optString("watermark")) && shareData.isMyAlbum) {
                        shareData.watermarkType = 1;//无水印被手动清除
                    } else {
                        shareData.watermarkType = 3;//自定义的
                    }
                } else {
                    // Only the first element of the saved array is used. defaultWatermark becomes
                    // an empty list when that element's watermark string is empty, and stays
                    // untouched when the element has no watermark key.
                    JSONArray array = JsonUtils.getJSONArray(jsWM);
                    if (JsonUtils.checkArray(array)) {
                        JSONObject json1 = array.getJSONObject(0);
                        if (json1.has("watermark")) {
                            String wm = json1.optString("watermark");
                            if (TextUtils.isEmpty(wm)) {
                                shareData.defaultWatermark = new ArrayList<>();
                            } else {
                                shareData.defaultWatermark = (List<WatermarkBean>) GsonUtils.jsonToArrayList(wm, WatermarkBean.class);
                            }
                        }
                    }
                    // 自己设置默认水印 但是此商品使用了单独自定义水印
                    if (!TextUtils.isEmpty(jsonObject.optString("watermark")) && shareData.isMyAlbum) {
                        shareData.watermarkType = 3;
                    } else {
                        shareData.watermarkType = 2;// 使用商品默认水印
                    }
                }
            } else {
                shareData.watermarkType = 0;
            }

            // mSelectedImg and mThumbImgList are always assigned non-null lists, empty when their
            // keys are absent. downloadImgNum is reset to 0 for the new data.
            List<String> originImgList = new ArrayList<>();
            if (jsonObject.has("goods_imgs")) {
                JSONArray array2 = jsonObject.getJSONArray("goods_imgs");
                for (int i = 0; i < array2.length(); i++) {
                    NLog.e(TAG, array2.get(i).toString());
                    originImgList.add(array2.get(i).toString()); //原始图片
                }
            }
            shareData.mSelectedImg = originImgList;
            shareData.downloadImgNum = 0;

            List<String> thumbImgList = new ArrayList<>();
            if (jsonObject.has("imgs")) {
                JSONArray array2 = jsonObject.getJSONArray("imgs");
                for (int i = 0; i < array2.length(); i++) {
                    thumbImgList.add(array2.get(i).toString()); //缩略图
                }
            }
            shareData.mThumbImgList = thumbImgList;

            // Each GoodsSource is copied into a ShareData.Source. Its media list is empty when the
            // source has no media, and sourceList is set whenever the key exists, even to an empty
            // list.
            if (jsonObject.has("sourceList")) {
                List<ShareData.Source> sourceList1 = new ArrayList<>();
                // 渠道来源
                List<GoodsSource> sources = (List<GoodsSource>) GsonUtils.jsonToArrayList(jsonObject.getJSONArray("sourceList").toString(), GoodsSource.class);
                if (sources.size() > 0) {
                    for (GoodsSource source : sources) {
                        ShareData.Source source1 = new ShareData.Source();
                        source1.sourceId = source.getSourceId();
                        source1.title = source.getTitle();
                        source1.shareTime = source.getShareTime();
                        // 渠道媒体
                        List<LocalMedia> gMedias = new ArrayList<>();
                        if (source.getMedias() != null && source.getMedias().size() > 0) {
                            for (GoodsSourceMedia media : source.getMedias()) {
                                // 判断类型视频/图片
                                if (media.getType().equals("VIDEO")) {
                                    LocalMedia localMedia = Utils.createLocalMedialVideo(media.getUrl(), media.getThumbnail(), 0, false);
                                    gMedias.add(localMedia);
                                } else {
                                    LocalMedia localMedia = Utils.createReplaceableMedialImg(media.getUrl(), "", "", false, false);
                                    gMedias.add(localMedia);
                                }
                            }
                        }
                        source1.selectMedia = gMedias;
                        sourceList1.add(source1);
                    }
                }
                shareData.sourceList = sourceList1;
            }
            // videoURLs is always assigned, as an empty list when "videoUrls" is missing.
            List<String> videoURLs = new ArrayList<>();
            if (jsonObject.has("videoUrls")) {
                JSONArray array2 = jsonObject.getJSONArray("videoUrls");
                for (int i = 0; i < array2.length(); i++) {
                    NLog.e(TAG, array2.get(i).toString());
                    videoURLs.add(array2.get(i).toString());
                }
            }
            shareData.videoURLs = videoURLs;
            if (jsonObject.has("materialId")) {
                shareData.materialId = jsonObject.getString("materialId");
            }

            // A GroupPriceBean is always created and stored in mGroupPriceBean further down, even
            // when there is no commodityCampaign. Its price then keeps the bean's default.
            GroupPriceBean groupPriceBean = new GroupPriceBean();
            if (jsonObject.has("commodityCampaign")) {
                JSONObject commodityCampaign = jsonObject.getJSONObject("commodityCampaign");
                groupPriceBean.setPrice(commodityCampaign.optDouble("price"));
                groupPriceBean.setCommodityCampaignType(commodityCampaign.optInt("commodityCampaignType"));

                // peopleNumber is read with getInt, so a groupCampaignConfig without it throws
                // JSONException and the whole parse returns null.
                if (commodityCampaign.has("groupCampaignConfig")) {
                    JSONObject groupCampaignConfig = commodityCampaign.getJSONObject("groupCampaignConfig");
                    shareData.groupPeopleNumber = groupCampaignConfig.getInt("peopleNumber");
                }
                // For someone else's album, the campaign price is shown only with an auto-add
                // rule. Both values go through BigDecimal built from strings, so 9.9 + 2.1 gives
                // exactly 12.0. Without a rule the price is zeroed.
                if (!shareData.isMyAlbum) {
                    AddPriceManager addPriceManager = new AddPriceManager();
                    if (addPriceManager.hasAutoAddRule()) {
                        double addPrice = addPriceManager.getAutoAddValue();
                        BigDecimal priceAdd = new BigDecimal(String.valueOf(groupPriceBean.getPrice()));
                        BigDecimal addPriceResult = priceAdd.add(new BigDecimal(String.valueOf(addPrice)));
                        groupPriceBean.setPrice(addPriceResult.doubleValue());
                    } else {
                        groupPriceBean.setPrice(0);
                    }
                } else {
                    // For one's own album, a positive campaign price marks the bean with activity
                    // type 101, and a zero price leaves the type unset.
                    if (groupPriceBean.getPrice() > 0) {
                        groupPriceBean.setActivityType(101);
                    }
                }
            }

            // priceActivity is assigned only when the array has entries. Each entry needs
            // activityType and config, or getInt/getString throws and the parse returns null.
            if (jsonObject.has("priceActivity")) {
                JSONArray priceActivityArray = jsonObject.getJSONArray("priceActivity");
                ArrayList<GroupPriceBean.PriceActivityBean> priceActivity = new ArrayList<>();
                if (priceActivityArray != null && priceActivityArray.length() > 0) {
                    for (int i = 0; i < priceActivityArray.length(); i++) {
                        JSONObject priceObject = priceActivityArray.getJSONObject(i);
                        GroupPriceBean.PriceActivityBean priceActivityBean = new GroupPriceBean.PriceActivityBean();
                        priceActivityBean.activityType = priceObject.getInt("activityType");
                        int activityType = priceActivityBean.activityType;
                        String configStr = priceObject.getString("config");
                        // For someone else's album, the config is parsed into SecKillConfig and
                        // serialized again. The stored string is then that bean's form rather than
                        // the raw input.
                        if (!shareData.isMyAlbum) {
                            PriceActivityH5Bean.SecKillConfig config = JSON.parseObject(configStr, PriceActivityH5Bean.SecKillConfig.class);
                            configStr = JSON.toJSONString(config);
                        }
                        priceActivityBean.config = configStr;
                        priceActivity.add(priceActivityBean);
                    }
                    groupPriceBean.priceActivity = priceActivity;
                }
            }
            // The per-sku activity map is parsed as two nested string maps and attached to the
            // group price bean, not to shareData directly.
            if(jsonObject.has("skuPriceActivityMap")){
                groupPriceBean.skuPriceActivityMap = (HashMap<String, HashMap<String, String>>) GsonUtils.parseJSON(jsonObject.getString("skuPriceActivityMap"),
                        new TypeReference<HashMap<String, HashMap<String, String>>>(){}.getType());
            }
            shareData.mGroupPriceBean = groupPriceBean;
            if (jsonObject.has("isDistributed")) {
                shareData.isDistributed = jsonObject.getInt("isDistributed");
            }
            // distributionConfig arrives as a JSON string and is mapped onto
            // DistributionConfigBean through GsonUtils.
            if (jsonObject.has("distributionConfig")) {
                String result = jsonObject.getString("distributionConfig");
                shareData.distributionConfig = GsonUtils.parseJSON(result, DistributionConfigBean.class);
            }
            if (jsonObject.has("distributionRebateAmounts")) {
                String rebateAmounts = jsonObject.getString("distributionRebateAmounts");
                // A JsonSyntaxException from the rebate list is caught here, so the field stays
                // unset while parsing goes on.
                try {
                    shareData.distributionRebateAmounts = (List<DistributionRebateAmountBean>) GsonUtils.parseJSON(rebateAmounts,
                            new TypeToken<List<DistributionRebateAmountBean>>() {
                            }.getType());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }
            if (jsonObject.has("homeShareData")) {
                shareData.homeShareData = GsonUtils.parseJSON(jsonObject.getString("homeShareData"), HomeShareData.class);
            }
            if (jsonObject.has("newMarketingActivity")) {
                shareData.newMarketingActivity = GsonUtils.parseJSON(jsonObject.getString("newMarketingActivity"), GoodsListBean.Active.class);
            }
            if (jsonObject.has("user_icon")) {
                shareData.userIcon = jsonObject.optString("user_icon");
            }
            // A GoodsScaleBean is always created. The weight unit comes from bizExt through
            // BizExt, and the weight from the top-level commodityWeight.
            GoodsScaleBean scaleBean = new GoodsScaleBean();
            if (jsonObject.has("bizExt")) {
                JSONObject bizExtJson = jsonObject.getJSONObject("bizExt");
                if (!TextUtils.isEmpty(bizExtJson.toString()))
                    scaleBean.commodityWeightUnit = GsonUtils.parseJSON(bizExtJson.toString(), BizExt.class).getCommodityWeightUnit();
            }
            // commodityWeight is required. getDouble throws when it is absent or non-numeric, and
            // the whole method then returns null. A value of 2.5 is stored as the string "2.5".
            scaleBean.setCommodityWeight(String.valueOf(jsonObject.getDouble("commodityWeight")));

            shareData.mGoodsScale = scaleBean;
            return shareData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Compresses to JPEG at quality 100. The bitmap can be recycled before the bytes are read,
     * because compress has already written everything into the stream.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Only a 200 response provides a stream. On any other status or a connection error, null goes
     * to inputStreamToByte, whose read throws inside its catch-all, so the result is null.
     */
    public static byte[] getHtmlByteArray(final String url) {
        InputStream inputStream = null;
        try {
            HttpURLConnection httpConn = (HttpURLConnection) new URL(url).openConnection();
            if (httpConn.getResponseCode() == 200) {
                inputStream = httpConn.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStreamToByte(inputStream);
    }

    /**
     * Writes the response body to the file only on a 200 response; other statuses and I/O errors
     * are just logged.
     */
    public static void getHtmlByteArray(File file, final String url) {
        try {
            HttpURLConnection httpConn = (HttpURLConnection) new URL(url).openConnection();
            if (httpConn.getResponseCode() == 200) {
                writeToLocal(file, httpConn.getInputStream());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in 1024-byte chunks, flushing after each write. On success both streams are closed,
     * so the caller must not read the input stream afterwards.
     */
    public static void writeToLocal(File destination, InputStream input) {
        int index;
        byte[] bytes = new byte[1024];
        FileOutputStream downloadFile;
        try {
            downloadFile = new FileOutputStream(destination);
            while ((index = input.read(bytes)) != -1) {
                downloadFile.write(bytes, 0, index);
                downloadFile.flush();
            }
            input.close();
            downloadFile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one byte at a time into memory. Any exception, including a null stream, is logged and
     * yields null.
     */
    public static byte[] inputStreamToByte(InputStream is) {
        try {
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch;
            while ((ch = is.read()) != -1) {
                bytestream.write(ch);
            }
            byte imgdata[] = bytestream.toByteArray();
            bytestream.close();
            return imgdata;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * read the bytes from the file which at offset offset
     *
     * @param fileName which file is read
     * @param offset   which offset is used
     * @param len      the bytes which wish to read
     */
    public static byte[] readFromFile(String fileName, int offset, int len) {
        // A null name or a missing file returns null before any reading starts.
        if (fileName == null) {
            return null;
        }
        File file = new File(fileName);
        if (!file.exists()) {
            Log.i(TAG, "readFromFile: file not found");
            return null;
        }
        // A len of -1 means the whole file. Since len then equals the file length, the range check
        // below passes only with offset 0.
        if (len == -1) {
            len = (int) file.length();
        }
        Log.d(TAG, "readFromFile : offset = " + offset + " len = " + len + " offset + len = " + (offset + len));

        if (offset < 0) {
            Log.e(TAG, "readFromFile invalid offset:" + offset);
            return null;
        }
        if (len <= 0) {
            Log.e(TAG, "readFromFile invalid len:" + len);
            return null;
        }
        // The requested range must fit inside the file. For a 100-byte file, offset 40 with len 70
        // asks for up to byte 110 and returns null.
        if (offset + len > (int) file.length()) {
            Log.e(TAG, "readFromFile invalid file len:" + file.length());
            return null;
        }

        byte[] b = null;
        try {
            RandomAccessFile in = new RandomAccessFile(fileName, "r");
            b = new byte[len]; // 创建合适文件大小的数组
            in.seek(offset);
            in.readFully(b);
            in.close();

        } catch (Exception e) {
            Log.e(TAG, "readFromFile : errMsg = " + e.getMessage());
            e.printStackTrace();
        }
        return b;
    }

    /**
     * decode the thumbnail of image
     *
     * @param imgPath        which image path to be to decoded
     * @param itemThumHeight the height of need
     * @param itemThumWidth  the width of need
     * @param isCrop         is need crop
     * @return the thumbnail (if crop will not keep the scale, or will keep the scale)
     */
    public static Bitmap extractThumbNail(final String imgPath, final int itemThumHeight, final int itemThumWidth, final boolean isCrop) {
        // The first decode sets only outWidth and outHeight, with no pixels allocated; the real
        // decode follows once the sample size and target size are known.
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            options.inJustDecodeBounds = true;
            Bitmap bmp = BitmapFactory.decodeFile(imgPath, options);
            if (null != bmp) {
                bmp.recycle();
            }
            Log.d(TAG, "extractThumbNail: round=" + itemThumWidth + "x" + itemThumHeight + ", crop=" + isCrop);
            // beY and beX are source-to-target ratios. Crop mode takes the smaller one so the
            // image still covers the box; fit mode takes the larger so it fits inside. For
            // 4000×3000 into 200×200, beY is 15 and beX is 20, giving 15 for crop and 20 for fit.
            final double beY = options.outHeight * 1.0 / itemThumHeight; //缩放比
            final double beX = options.outWidth * 1.0 / itemThumWidth;
            Log.d(TAG, "extractThumbNail: extract beX = " + beX + ", beY = " + beY);
            options.inSampleSize = (int) (isCrop ? (beY > beX ? beX : beY) : (beY < beX ? beX : beY));
            if (options.inSampleSize <= 1) {
                options.inSampleSize = 1;
            }
            // The area divided by the sample size must not exceed the cap. For 4000×3000 at sample
            // 15, 12,000,000 / 15 = 800,000, so the loop does not run.
            while (options.outHeight * options.outWidth / options.inSampleSize > MAX_DECODE_PICTURE_SIZE) {
                options.inSampleSize++;
            }

            // The target is resized to keep the source aspect ratio. For 4000×3000 into 200×200,
            // crop gives 266×200 and fit gives 200×150.
            int newHeight = itemThumHeight;
            int newWidth = itemThumWidth;
            if (isCrop) {
                if (beY > beX) {
                    newHeight = (int) (newWidth * 1.0 * options.outHeight / options.outWidth);
                } else {
                    newWidth = (int) (newHeight * 1.0 * options.outWidth / options.outHeight);
                }
            } else {
                if (beY < beX) {
                    newHeight = (int) (newWidth * 1.0 * options.outHeight / options.outWidth);
                } else {
                    newWidth = (int) (newHeight * 1.0 * options.outWidth / options.outHeight);
                }
            }

            options.inJustDecodeBounds = false;
            Log.i(TAG, "bitmap required size=" + newWidth + "x" + newHeight + ", orig="
                    + options.outWidth + "x" + options.outHeight + ", sample=" + options.inSampleSize);
            // The decoder may round the sample size down to a power of two, so this bitmap can be
            // larger than planned; createScaledBitmap then brings it to the exact computed size.
            bmp = BitmapFactory.decodeFile(imgPath, options);
            if (null == bmp) {
                Log.e(TAG, "bitmap decode failed");
                return null;
            }

            Log.i(TAG, "bitmap decoded size=" + bmp.getWidth() + "x" + bmp.getHeight());
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
            if (null != scaledBitmap) {
                bmp.recycle();
                bmp = scaledBitmap;
            }
            // Crop cuts the centered target box from the scaled bitmap. For 266×200 the origin is
            // ((266 − 200) >> 1, 0) = (33, 0). If cropping yields null, the uncropped scaled
            // bitmap is returned.
            if (isCrop) {
                /** 从图中截取正中间的区域, 新的宽高不应该超出原图宽高 **/
                scaledBitmap = Bitmap.createBitmap(bmp, (bmp.getWidth() - itemThumWidth) >> 1,
                        (bmp.getHeight() - itemThumHeight) >> 1, itemThumWidth, itemThumHeight);
                if (null == scaledBitmap) {
                    return bmp;
                }

                bmp.recycle();
                bmp = scaledBitmap;
                Log.i(TAG, "bitmap croped size=" + bmp.getWidth() + "x" + bmp.getHeight());
            }
            return bmp;
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "decode bitmap failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks. A missing file or a read error returns
     * null.
     */
    public static byte[] File2byte(String filePath) {
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = in.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            buffer = bos.toByteArray();
            in.close();
            bos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * future.get() blocks until Glide has downloaded the original-size file, so this must run off
     * the main thread. Any exception leaves the result null.
     */
    public static File getFile(String url) {
        File in = null;
        try {
            FutureTarget<File> future = Glide.with(DragonApplication.getInstance())
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            in = future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 未获取到本地文件时重试一次
        if (in == null) {
            try {
                FutureTarget<File> future = Glide.with(DragonApplication.getInstance())
                        .load(url)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                in = future.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return in;
    }
}
