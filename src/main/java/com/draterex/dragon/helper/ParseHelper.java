/*
 * Builds `ShareData` objects for a share flow from two sources: a JSON string (`parseShareData`)
 * and the extras of an Android Intent (`parseIntent`). The two static methods are independent.
 * Each one creates a fresh `ShareData`, copies the keys it recognises into public fields, and
 * returns it; any field not found in the input keeps whatever default `ShareData` gives it. The
 * JSON path also works out a watermark mode from the album-ownership flag, the goods id and a
 * default watermark stored in preferences, and it uses the first shared image as the cover. The
 * Intent path takes the watermark mode and lists ready-made from extras, and it turns several null
 * strings into empty strings.
 */
package com.draterex.dragon.helper;

import android.content.Intent;
import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.bean.WatermarkBean;
import com.draterex.dragon.goods_config.GoodsRemarkContentBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseHelper {

    /**
     * Returns null instead of a partial object whenever a JSONException is thrown, for example on
     * unparsable text or when a key's value cannot be read by `getInt`, `getBoolean` or
     * `getJSONArray`. Callers must check for null.
     */
    public static ShareData parseShareData(String shareJSON) {
        ShareData data = new ShareData();
        try {

            final JSONObject shareObject = new JSONObject(shareJSON);

            if (shareObject.has("title")) {
                data.title = shareObject.get("title").toString();
            }
            if (shareObject.has("shop_id")) {
                data.album_id = shareObject.get("shop_id").toString();
            }

            if (shareObject.has("goods_id")) {
                data.item_id = shareObject.get("goods_id").toString();
            }

            // A `theme_type` of 2 is stored as type 0, and any other value is kept as it is. For
            // example, 2 becomes 0 and 1 stays 1.
            if (shareObject.has("theme_type")) {
                int theme_type = shareObject.getInt("theme_type");
                data.type = theme_type;
                if (data.type == 2) data.type = 0;
            }

            if (shareObject.has("duration")) {
                data.duration = shareObject.getLong("duration");
            }
            if (shareObject.has("videoUrl")) {
                data.videoURL = shareObject.getString("videoUrl");
            }

            if (shareObject.has("videoImg")) {
                data.videoImg = shareObject.getString("videoImg");
            }

            if (shareObject.has("tags")) {
                data.tags = shareObject.getString("tags");
            }

            if (shareObject.has("is_my_album")) {
                data.isMyAlbum = shareObject.getBoolean("is_my_album");
            }

            if (shareObject.has("is_added")) {
                data.isAdded = shareObject.getBoolean("is_added");
            }

            if (shareObject.has("personal")) {
                data.personal = shareObject.getInt("personal");
            }

            if (shareObject.has("miniapp_name")) {
                data.miniappName = shareObject.get("miniapp_name").toString();
            }

            if (shareObject.has("link")) {//配置的小程序微信分享链接
                data.link = shareObject.get("link").toString();
            }

            if (shareObject.has("miniapp_path")) {
                data.miniappPath = shareObject.get("miniapp_path").toString();
            }

            // `miniapp_share` is read from the JSON only for the user's own album, so
            // `is_my_album` must be parsed before this point. For any other album it is forced to
            // true, even if the JSON says false.
            if (data.isMyAlbum) {//是我的图片的时候 才解析
                if (shareObject.has("miniapp_share")) {
                    data.miniapp_share = shareObject
                            .getBoolean("miniapp_share");
                }
            } else {//其他的默认显示
                data.miniapp_share = true;
            }

            if (shareObject.has("formats")) {//商品型号
                data.formats = shareObject.getString("formats");
            }

            if (shareObject.has("colors")) {//商品颜色
                data.colors = shareObject.getString("colors");
            }

            if (shareObject.has("miniCode")) {//商品小程序识别码
                data.minicode = shareObject.getString("miniCode");
            }
            if (shareObject.has("shop_minicode")) {//店铺小程序识别码
                data.shopMinicode = shareObject.getString("shop_minicode");
            }
            // `goodsNum` is copied only when `is_added` is true, which relies on `is_added` having
            // been read above.
            if (shareObject.has("goodsNum") && data.isAdded) {
                data.goodsNo = shareObject.getString("goodsNum");
            }
            // Each note becomes a `GoodsRemarkContentBean`. The opt getters let a missing
            // `permission` default to 0 and a missing `id` or `value` default to an empty string.
            // Tag ids are set only when a `tagIds` key exists.
            if (shareObject.has("noteArr")) {
                JSONArray noteArr = shareObject.getJSONArray("noteArr");
                List<GoodsRemarkContentBean> remarkContent = new ArrayList<>();
                for (int i = 0; i < noteArr.length(); i++) {
                    GoodsRemarkContentBean contentBean = new GoodsRemarkContentBean();
                    JSONObject jsonObject = noteArr.optJSONObject(i);
                    int noteType = jsonObject.optInt("permission");
                    String noteId = jsonObject.optString("id");
                    String noteText = jsonObject.optString("value");
                    if (jsonObject.has("tagIds")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("tagIds");
                        List<Long> idList = new ArrayList<>();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            // `getLong` throws JSONException for an element that cannot be read as
                            // a number, which abandons the whole parse and returns null.
                            idList.add(jsonArray.getLong(j));
                        }
                        contentBean.setTagIds(idList);
                    }
                    contentBean.setId(noteId);
                    contentBean.setPermission(noteType);
                    contentBean.setValue(noteText);
                    remarkContent.add(contentBean);
                }
                data.remarkContent = remarkContent;
            }
            if (shareObject.has("personalTagIds")) {
                JSONArray idArr = shareObject.getJSONArray("personalTagIds");
                List<Long> idList = new ArrayList<>();
                for (int i = 0; i < idArr.length(); i++) {
                    // Each element is converted through its string form, so both the number 5 and
                    // the string "5" yield 5L.
                    idList.add(Long.valueOf(String.valueOf(idArr.get(i))));
                }
                data.tagIds = idList;
            }
            // Price remarks are parsed only for goods marked as added.
            if (data.isAdded) {
                if (shareObject.has("priceArr")) {
                    JSONArray priceArr = shareObject.getJSONArray("priceArr");
                    List<GoodsRemarkPriceBean> remarkPrice = new ArrayList<>();
                    for (int i = 0; i < priceArr.length(); i++) {
                        GoodsRemarkPriceBean rpb = new GoodsRemarkPriceBean();
                        JSONObject jsonObject = priceArr.optJSONObject(i);
                        int priceType = jsonObject.optInt("permission");
                        String priceId = jsonObject.optString("id");
                        // A missing `value` gives NaN from `optDouble`, and a missing `priceType`
                        // gives 0. The `priceType` key feeds `setPriceType`, not the permission.
                        double price = jsonObject.optDouble("value");
                        int costPrice = jsonObject.optInt("priceType");
                        if (jsonObject.has("tagIds")) {
                            JSONArray jsonArray = jsonObject.optJSONArray("tagIds");
                            List<Long> idList = new ArrayList<>();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                idList.add(jsonArray.getLong(j));
                            }
                            rpb.setTagIds(idList);
                        }
                        rpb.setId(priceId);
                        rpb.setPermission(priceType);
                        rpb.setValue(price);
                        rpb.setPriceType(costPrice);
                        remarkPrice.add(rpb);
                    }
                    data.remarkPrice = remarkPrice;
                }
            }
            // For the user's own album, a non-empty `watermark` string is decoded by Gson into a
            // list and sets mode 3. An empty string clears the list. The mode set here can be
            // replaced by the `goods_id` branch below.
            if (data.isMyAlbum) {
                if (shareObject.has("watermark")) {
                    String watermark = shareObject.optString("watermark");
                    if (!TextUtils.isEmpty(watermark)) {
                        List<WatermarkBean> watermarkList = GsonUtils.jsonToArrayList(watermark, WatermarkBean.class);
                        data.watermarkType = 3;
                        data.watermark = watermarkList;
                    } else {
                        data.watermark = null;
                    }
                }
            }
            // Chooses the final watermark mode. With a `goods_id` and a stored default: an own
            // album with a non-empty watermark gives 3, and every other case gives 2. With a
            // `goods_id` and no stored default: an own album with an empty watermark gives 1, and
            // every other case gives 3. Without a `goods_id` the mode is always 0, overriding the
            // 3 set above.
            if (shareObject.has("goods_id")) {
                // The stored default is a JSON array, and only the first element's `watermark`
                // string is decoded. An empty stored array makes `getJSONObject(0)` throw, which
                // leads to a null return.
                String dw = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_default_watermark");
                if (!TextUtils.isEmpty(dw)) {
                    JSONArray dwArr = new JSONArray(dw);
                    JSONObject dwObj = dwArr.getJSONObject(0);
                    if (dwObj.has("watermark")) {
                        List<WatermarkBean> dwList = GsonUtils.jsonToArrayList(dwObj.optString("watermark"), WatermarkBean.class);
                        data.defaultWatermark = dwList;
                    }
                    if (!TextUtils.isEmpty(shareObject.optString("watermark")) && data.isMyAlbum) {
                        data.watermarkType = 3;
                    } else {
                        data.watermarkType = 2;
                    }
                } else {
                    if (TextUtils.isEmpty(shareObject.optString("watermark")) && data.isMyAlbum) {
                        data.watermarkType = 1;
                    } else {
                        data.watermarkType = 3;
                    }
                }
            } else {
                data.watermarkType = 0;
            }
            /*
            分享的图片
             */
            List<String> shareImages = new ArrayList<>();
            // Image entries are turned into strings with `toString()`. The first image replaces
            // any `videoImg` read earlier. When there are no images, `videoImg` keeps the JSON
            // value and `mSelectedImg` becomes an empty list.
            if (shareObject.has("goods_imgs")) {
                JSONArray imgsArr = shareObject.getJSONArray("goods_imgs");
                for (int i = 0; i < imgsArr.length(); i++) {
                    shareImages.add(imgsArr.get(i).toString());
                }
            }
            if (shareImages.size() > 0) {
                data.videoImg = shareImages.get(0);
            }
            data.mSelectedImg = shareImages;
            // The download counter always starts at 0 for a newly parsed share.
            data.downloadImgNum = 0;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * Never returns null. String and list getters leave null for extras that are absent, and the
     * primitive getters fall back to the defaults given here, mostly 0 or false.
     */
    public static ShareData parseIntent(Intent intent){
        ShareData data = new ShareData();
        data.isMyAlbum = intent.getBooleanExtra("ACT_ITEM_IS_MY", false);
        data.title = intent.getStringExtra("ACT_SHARE_TITLE");
        data.goods_imgs_source = intent.getStringArrayListExtra("ACT_SHARE_IMGS_MAIN");
        data.detail_imgs = intent.getStringArrayListExtra("ACT_SHARE_IMGS_SUB");
        data.item_id = intent.getStringExtra("ACT_SHARE_ITEM_ID");
        // Tag ids arrive as a JSON array string, and elements are converted through their string
        // form as in `parseShareData`. Any failure is caught and only leaves `tagIds` unset, so
        // the rest of the Intent is still read.
        if(intent.hasExtra(Constants.ACT_TAG_IDS)){
            try {
                String jsonStr = intent.getStringExtra(Constants.ACT_TAG_IDS);
                JSONArray jsonArray = new JSONArray(jsonStr);
                List<Long> idList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    idList.add(Long.valueOf(String.valueOf(jsonArray.get(i))));
                }
                data.tagIds = idList;
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        if(intent.hasExtra("ACT_ITEM_GOODS_NO")){
            data.goodsNo = intent.getStringExtra("ACT_ITEM_GOODS_NO");
        }
        // Remark content and remark prices arrive as JSON strings and are decoded into bean lists
        // by `GsonUtils`.
        if(intent.hasExtra("ACT_ITEM_REMARK_CONTENT")){
            String remarkString = intent.getStringExtra("ACT_ITEM_REMARK_CONTENT");
            List<GoodsRemarkContentBean> beanList = GsonUtils.jsonToArrayList(remarkString, GoodsRemarkContentBean.class);
            data.remarkContent = beanList;
        }
        if(intent.hasExtra("ACT_ITEM_REMARK_PRICE")){
            String remarkPrice = intent.getStringExtra("ACT_ITEM_REMARK_PRICE");
            List<GoodsRemarkPriceBean> remarkPriceList = GsonUtils.jsonToArrayList(remarkPrice, GoodsRemarkPriceBean.class);
            data.remarkPrice = remarkPriceList;
        }
        if(intent.hasExtra("watermark_type")){
            data.watermarkType = intent.getIntExtra("watermark_type",0);
        }
        data.album_id = intent.getStringExtra("ACT_SHARE_ALBUM_ID");
        data.type = intent.getIntExtra("ACT_ITEM_TYPE", 0);
        data.linkHref = intent.getStringExtra("ACT_ITEM_LINK_HREF");
        data.duration = intent.getLongExtra("ACT_ITEM_VIDEO_DURATION", 0);
        data.videoURL = intent.getStringExtra("ACT_ITEM_VIDEO_URL");
        data.videoImg = intent.getStringExtra("ACT_ITEM_VIDEO_IMAGE");
        data.batchShareFlag = intent.getIntExtra("bat_share_with_refresh", 0);
        // The mini-program name, path and WeChat link are read only when `act_miniapp_share` is
        // present. Otherwise `miniapp_share` and these fields keep their `ShareData` defaults.
        if (intent.hasExtra("act_miniapp_share")) {//分享带的小程序
            data.miniapp_share = intent.getBooleanExtra(
                    "act_miniapp_share", false);
            if (intent.hasExtra("mini_app_name")) {//小程序名称
                data.miniappName = intent.getStringExtra("mini_app_name");
            }
            if (intent.hasExtra("act_mini_app_path")) {//小程序路径
                data.miniappPath = intent.getStringExtra("act_mini_app_path");
            }
            if (intent.hasExtra("act_link")) {//小程序微信链接
                data.link = intent.getStringExtra("act_link");
            }
        }
        if (intent.hasExtra("ACT_ITEM_MINICODE")) {
            data.minicode = intent.getStringExtra("ACT_ITEM_MINICODE");
        }
        if (intent.hasExtra("ACT_ITEM_SHOP_MINICODE")) {
            data.shopMinicode = intent.getStringExtra("ACT_ITEM_SHOP_MINICODE");
        }
        // A watermark list is kept only for the user's own album. A decoding failure leaves it
        // unset. When the extra is absent or the album is someone else's, the list is set to null
        // explicitly.
        if (intent.hasExtra("watermark_setting") && data.isMyAlbum) {
            String watermarkSetting = intent.getStringExtra("watermark_setting");
            if (!TextUtils.isEmpty(watermarkSetting)) {
                try {
                    List<WatermarkBean> watermarkList = GsonUtils.jsonToArrayList(watermarkSetting, WatermarkBean.class);
                    data.watermark = watermarkList;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            data.watermark = null;
        }
        // Reads `watermark_type` again. When the extra holds an int, this gives the same value as
        // the read above. The default of 3 applies only if the extra is present but is not an int.
        if (intent.hasExtra("watermark_type")) {
            data.watermarkType = intent.getIntExtra("watermark_type", 3);
        }
        // The default watermark is decoded only from a non-empty string. Unlike the JSON path, it
        // is not loaded from preferences here.
        if (intent.hasExtra("default_watermark")) {
            String defaultWatermark = intent.getStringExtra("default_watermark");
            if (!TextUtils.isEmpty(defaultWatermark)) {
                List<WatermarkBean> dwList = GsonUtils.jsonToArrayList(defaultWatermark, WatermarkBean.class);
                data.defaultWatermark = dwList;
            }
        }
        // Null video fields are replaced with empty strings, so later code can use these values
        // without checking for null.
        if (data.videoURL == null) data.videoURL = "";
        if (data.videoImg == null) data.videoImg = "";
        data.tags = intent.getStringExtra("ACT_ITEM_TAGS");
        data.from = intent.getStringExtra("ACT_ITEM_FROM");
        // `tags` and `from` likewise become empty strings when their extras are missing.
        if (data.tags == null) data.tags = "";
        if (data.from == null) data.from = "";
        data.personal = intent.getIntExtra("ACT_ITEM_PERSONAL", 0);
        data.syncid = intent.getStringExtra("ACT_ITEM_SYNCID");
        // Formats and colors are assigned only when their extras exist, so otherwise they keep
        // their `ShareData` defaults rather than being set to null.
        if (intent.hasExtra("ACT_SHARE_FORMATS")) {
            data.formats = intent.getStringExtra("ACT_SHARE_FORMATS");
        }
        if (intent.hasExtra("ACT_SHARE_COLORS")) {
            data.colors = intent.getStringExtra("ACT_SHARE_COLORS");
        }
        return data;
    }
}
