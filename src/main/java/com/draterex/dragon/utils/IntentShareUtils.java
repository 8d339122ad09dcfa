/*
 * Builds the Intent for the goods share screen from one goods JSON string and then launches it.
 * getInstance returns one lazily created instance held by a nested holder class, and shareAlbum
 * does all the work. An empty string opens ShareActivity with only a new-add flag. Otherwise
 * optional keys are read one at a time behind has-checks: most are copied straight into extras,
 * and a few are derived (activity pricing, remark prices, watermark type, mini-program sharing,
 * source name), with stored preferences added for H5 marketing activity and the default watermark.
 * Link items (themeType 3) open LinkShareActivity and all others open ShareActivity; an exception
 * at any step stops the method before either is launched.
 */
package com.draterex.dragon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.activity.LinkShareActivity;
import com.draterex.dragon.activity.ShareActivity;
import com.draterex.dragon.bean.SkusBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.goods_config.GroupCampaignConfig;
import com.draterex.dragon.goods_config.GroupPriceBean;
import com.draterex.dragon.goods_config.PriceActivityH5Bean;
import com.draterex.dragon.helper.GoodsHelper;
import com.elronor.wgcommon.WgApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntentShareUtils{

    /**
     * Private so that the only instance is the one the holder class creates.
     */
    private IntentShareUtils() {
    }

    /**
     * Returns the same object on every call; the first call triggers the holder's class
     * initialization, which constructs it.
     */
    public static IntentShareUtils getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * 解析商品json，组装分享参数并打开分享页
     */
    private void shareAlbum(Context context, String json, boolean isSubOrder, boolean isAddToBat) {
        // Every value gathered below lands on this one Intent; isSubOrder becomes ACT_SOURCE_TYPE
        // and isAddToBat becomes bat_share_with_refresh as 1 or 0 near the end.
        Intent intentAlbum = new Intent();
        // With no goods JSON, the share page gets only flag=new_add and none of the item extras
        // set below.
        if (TextUtils.isEmpty(json)) {
            intentAlbum.putExtra("flag", "new_add");
            ShareActivity.intentMe(context, intentAlbum);
        } else {
            // A single try covers all parsing. A getString, getInt or getJSONObject on a missing
            // key or a wrong type throws, and the catch at the end swallows it, so no share page
            // opens for that input.
            try {
                String itemId;
                String albumId;
                String title;
                ArrayList<String> imgsMain;
                ArrayList<String> imgsSub;
                // These start as empty strings or zero so the extras put after parsing are always
                // present. parentAlbumName and sources start as null instead, because null there
                // means the extra is left out.
                String itemTags = "";
                int personal = 0;
                String sourceList = "";
                String syncId = "";
                String parentAlbumName = null;
                String sources = null;
                String materialId = "";

                boolean is_myItem = false;  //是否是自己的货
                boolean miniapp_share;
                String videoUrl = "";
                long duration = 0;
                int themeType = 0;//3 link, default 0

                imgsMain = new ArrayList<>();
                imgsSub = new ArrayList<>();
                // Kept as a boxed Integer so that null can mean the JSON had no totalStock; only a
                // non-null value becomes an extra.
                Integer totalStock = null;
                String marketingActivity = "";

                if (!TextUtils.isEmpty(json)) {
                    JSONObject obj = JsonUtils.getJSONObject(json);

                    // commodityCampaign needs price and all three groupCampaignConfig fields. A
                    // missing one throws and aborts the share. GroupPrice is added only when the
                    // price is above zero.
                    if (obj.has("commodityCampaign")) {

                        JSONObject commodityCampaign = obj.getJSONObject("commodityCampaign");
                        double price = commodityCampaign.getDouble("price");
                        if (price > 0) {
                            intentAlbum.putExtra("GroupPrice", price);
                        }

                        JSONObject groupCampaignConfigObj = commodityCampaign.getJSONObject("groupCampaignConfig");
                        GroupCampaignConfig groupCampaignConfig = new GroupCampaignConfig();
                        groupCampaignConfig.directGroup = groupCampaignConfigObj.getBoolean("directGroup");
                        groupCampaignConfig.mixedGroup = groupCampaignConfigObj.getBoolean("mixedGroup");
                        groupCampaignConfig.peopleNumber = groupCampaignConfigObj.getInt("peopleNumber");
                        intentAlbum.putExtra("groupCampaignConfig", groupCampaignConfig);
                    }

                    // Holds both the native price activities and the per-SKU activity map. It is
                    // put as an extra even when both stay empty.
                    GroupPriceBean activityGoods = new GroupPriceBean();

                    if (obj.has("priceActivity")) {//多活动类型
                        JSONArray jsonArray = JsonUtils.getJSONArray(obj, "priceActivity");
                        ArrayList<GroupPriceBean.PriceActivityBean> priceActivity = new ArrayList<>();
                        // A missing or empty priceActivity array leaves
                        // activityGoods.priceActivity untouched, so the bean's own default list is
                        // used.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject priceActivityObj = jsonArray.getJSONObject(i);
                                GroupPriceBean.PriceActivityBean bean = new GroupPriceBean.PriceActivityBean();
                                bean.activityType = priceActivityObj.getInt("activityType");
                                bean.config = priceActivityObj.getString("config");
                                priceActivity.add(bean);
                            }
                            activityGoods.priceActivity = priceActivity;
                        }
                    }

                    // The nested map is parsed from the raw JSON text, giving outer string keys
                    // that map to string-to-string maps.
                    if (obj.has("skuPriceActivityMap")) {
                        activityGoods.skuPriceActivityMap = (HashMap) GsonUtils.parseJSON(obj.getString("skuPriceActivityMap"), new TypeReference<HashMap<String, HashMap<String, String>>>() {
                        }.getType());
                    }

                    // Put before the H5 fallback below may change the bean; the type 102 branch
                    // puts it again after editing it.
                    intentAlbum.putExtra("activityGoods", activityGoods);

                    // The stored H5 activity type, with -1 meaning none, applies only when the
                    // JSON has no commodityCampaign and no native priceActivity entries.
                    int type = PrefsUtils.loadPrefInt(WgApp.app.getApp(), "CUR_ACTIVITY_TYPE", -1);
                    //H5营销活动
                    if (type != -1 && !obj.has("commodityCampaign") && activityGoods.priceActivity.size() == 0) {
                        activityGoods.setActivityType(type);
                        // Type 101 is a group campaign whose config JSON comes from preferences.
                        // When a config is stored, GroupPrice is set to an empty string rather
                        // than a number, and the parsed config is put as groupCampaignConfig.
                        if (type == 101) {
                            String config = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_groupCampaignConfig", "");
                            if (!TextUtils.isEmpty(config)) {
                                activityGoods.groupCampaignConfig = JSON.parseObject(config, GroupCampaignConfig.class);
                                intentAlbum.putExtra("GroupPrice", "");
                                intentAlbum.putExtra("groupCampaignConfig", activityGoods.groupCampaignConfig);
                            }
                        } else if (type == 102) {
                            // Type 102 replaces any activity list with a single seckill entry. Its
                            // window opens today at 20:00:00 and closes three days later.
                            activityGoods.priceActivity.clear();
                            GroupPriceBean.PriceActivityBean bean = new GroupPriceBean.PriceActivityBean();
                            PriceActivityH5Bean.SecKillConfig secKillConfig = new PriceActivityH5Bean.SecKillConfig();
                            try {
                                Date curDate = new Date();
                                // The pattern ends with a space, so appending 20:00:00 gives
                                // "<today> 20:00:00", which the full formatter below can parse
                                // back.
                                String str = new SimpleDateFormat("yyyy-MM-dd ").format(curDate);
                                String start = str + "20:00:00";
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date startDate = formatter.parse(start);
                                long curTime;
                                if (startDate == null) {
                                    curTime = System.currentTimeMillis();
                                } else {
                                    curTime = startDate.getTime();
                                }

                                // 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which fits in an int
                                // before widening, so a start of <today> 20:00:00 ends at 20:00:00
                                // three days later.
                                long endTime = curTime + 3 * 24 * 60 * 60 * 1000;
                                Date endDate = new Date(endTime);
                                String strEndTime = formatter.format(endDate);
                                secKillConfig.activityTimeStart = start;
                                secKillConfig.activityTimeEnd = strEndTime;
                                bean.config = JSON.toJSONString(secKillConfig);
                                bean.activityType = 102;
                            } catch (ParseException e) {
                                // If parsing fails, the bean is still added below, but with no
                                // config and its default activityType.
                                e.printStackTrace();
                            }

                            activityGoods.priceActivity.add(bean);
                            intentAlbum.putExtra("activityGoods", activityGoods);
                        }
                    }

                    // The postage name and id are both added only when the name is non-empty; the
                    // id falls back to 0 through optInt.
                    if (obj.has("postageTemplate")) {
                        JSONObject postageTemplate = obj.getJSONObject("postageTemplate");
                        String postageTemplateName = postageTemplate.optString("postageTemplateName");
                        int postageTemplateId = postageTemplate.optInt("postageTemplateId");
                        if (!TextUtils.isEmpty(postageTemplateName)) {
                            intentAlbum.putExtra("postageTemplateName", postageTemplateName);
                            intentAlbum.putExtra("postageTemplateId", postageTemplateId);
                        }
                    }
                    // Only a positive weight is passed, so a zero or negative weight is the same
                    // as leaving it out.
                    if (obj.has("commodityWeight")) {
                        double commodityWeight = obj.getDouble("commodityWeight");
                        if (commodityWeight > 0) {
                            intentAlbum.putExtra("commodityWeight", commodityWeight);
                        }
                    }

                    // title, albumId (from shop_id) and itemId (from goods_id) default to empty
                    // strings and are always put after parsing.
                    if (obj.has("title")) {
                        title = obj.getString("title");
                    } else {
                        title = "";
                    }

                    if (obj.has("href_title")) {
                        intentAlbum.putExtra("ACT_SHARE_LINK_TITLE", obj.getString("href_title"));
                    }

                    if (obj.has("mark_code")) {
                        intentAlbum.putExtra("waterMarkCode", obj.getString("mark_code"));
                    }

                    // The list is built only when JsonUtils returns an array; each element must be
                    // an integer or getInt throws.
                    JSONArray addedWatermarks = JsonUtils.getJSONArray(obj, "addedWatermarks");
                    if (addedWatermarks != null) {
                        ArrayList<Integer> watermarkList = new ArrayList<>();
                        for (int i = 0; i < addedWatermarks.length(); i++) {
                            watermarkList.add(addedWatermarks.getInt(i));
                        }
                        intentAlbum.putIntegerArrayListExtra("addedWatermarks", watermarkList);
                    }
                    intentAlbum.putExtra("digital_watermark",JsonUtils.getLong(obj,"digital_watermark"));

                    if (obj.has("shop_id")) {
                        albumId = obj.getString("shop_id");
                    } else {
                        albumId = "";
                    }

                    if (obj.has("homeShareData")) {
                        intentAlbum.putExtra("home_share", obj.getString("homeShareData"));
                    }

                    if (obj.has("goods_id")) {
                        itemId = obj.getString("goods_id");
                    } else {
                        itemId = "";
                    }

                    if (obj.has("user_icon")) {
                        intentAlbum.putExtra("USER_ICON", obj.optString("user_icon"));
                    }

                    if (obj.has("link")) {
                        intentAlbum.putExtra("act_link", obj.getString("link"));
                    }

                    if (obj.has("miniapp_name")) {
                        intentAlbum.putExtra("mini_app_name", obj.getString("miniapp_name"));
                    }
                    if (obj.has("miniapp_path")) {
                        intentAlbum.putExtra("act_mini_app_path", obj.getString("miniapp_path"));
                    }

                    // Read here so that miniapp_share and the owner checks below can use it. The
                    // same key is read again further down with the same result.
                    if (obj.has("is_my_album")) {
                        is_myItem = obj.getBoolean("is_my_album");
                        intentAlbum.putExtra("ACT_ITEM_IS_MY", is_myItem);
                    }

                    // Items from others can always be shared as a mini program. For the user's own
                    // items it follows miniapp_share in the JSON, and is false when that key is
                    // absent.
                    miniapp_share = true;
                    if (is_myItem) {
                        if (obj.has("miniapp_share")) {
                            miniapp_share = obj.getBoolean("miniapp_share");
                        } else {
                            miniapp_share = false;
                        }
                    }

                    if (obj.has("optimaPriceType")){
                        intentAlbum.putExtra("sku_price_type",obj.getInt("optimaPriceType"));
                    }

                    // The skus text is turned into a list of SkusBean and passed as one extra.
                    if (obj.has("skus")) {
                        intentAlbum.putExtra("skus", GsonUtils.jsonToArrayList(obj.getString("skus"), SkusBean.class));
                    }

                    if (obj.has("personalTagIds")) {
                        JSONArray tags = obj.getJSONArray("personalTagIds");
                        intentAlbum.putExtra(Constants.ACT_TAG_IDS, tags.toString());
                    }

                    if (obj.has("subTitle")) {
                        intentAlbum.putExtra("act_sub_title", obj.getString("subTitle"));
                    }

                    // themeType 3 marks a link item; it chooses the href extra below and the
                    // target activity at the end.
                    if (obj.has("themeType")) {
                        themeType = obj.getInt("themeType");
                    }
                    else {
                        themeType = 0;
                    }
                    if (obj.has("videoURL")) {
                        videoUrl = obj.getString("videoURL");
                    } else {
                        videoUrl = "";
                    }
                    if (obj.has("duration")) {
                        duration = obj.getLong("duration");
                    } else {
                        duration = 0;
                    }
                    if (obj.has("videoThumbImg")) {
                        intentAlbum.putExtra("videoThumbImg", obj.getString("videoThumbImg"));
                    }

                    // href is copied only for link items; for any other themeType it is ignored.
                    if(themeType==3){//link
                        if(obj.has("href")){
                            intentAlbum.putExtra("ACT_ITEM_LINK_HREF",obj.getString("href"));
                        }
                    }

                    // Image URLs keep their JSON order. The main list is always put, even when
                    // empty, and the sub list only when it has entries.
                    if (obj.has("imgsSrc")) {
                        JSONArray imgs = obj.getJSONArray("imgsSrc");
                        for (int i = 0; i < imgs.length(); i++) {
                            imgsMain.add(imgs.getString(i));
                        }
                    }

                    if (obj.has("subimgsSrc")) {
                        JSONArray imgs = obj.getJSONArray("subimgsSrc");
                        for (int i = 0; i < imgs.length(); i++) {
                            imgsSub.add(imgs.getString(i));
                        }
                    }

                    // The source list is passed on as raw JSON array text, not as separate
                    // entries.
                    if (obj.has("sourceList")) {
                        JSONArray sourceListsArray = obj.getJSONArray("sourceList");
                        sourceList = sourceListsArray.toString();
                    }

                    if(obj.has("materialId")){
                        materialId=obj.getString("materialId");
                    }

                    if (obj.has("is_my_album")) {
                        is_myItem = obj.getBoolean("is_my_album");
                        intentAlbum.putExtra("ACT_ITEM_IS_MY", is_myItem);
                    }

                    // Tags are passed only for the user's own items; for other items the extra is
                    // an empty string.
                    if (obj.has("tags")&&is_myItem) {
                        itemTags = obj.getString("tags");
                    } else {
                        itemTags = "";
                    }

                    if (obj.has("personal")) {
                        personal = obj.getInt("personal");
                    }

                    if (obj.has("syncid")) {
                        syncId = obj.getString("syncid");
                    }

                    // from.sources and from.parent_album_name are read only when the from object
                    // exists; each stays null when absent.
                    if (obj.has("from")) {
                        JSONObject from = obj.getJSONObject("from");

                        if (from.has("sources")) {
                            sources = from.getString("sources");
                        }

                        if (from.has("parent_album_name")) {
                            parentAlbumName = from.getString("parent_album_name");
                        }
                    }
                    // Only when from gives neither value, and the item is not the user's own,
                    // shop_name becomes the parent album name. An own item therefore never gets
                    // ACT_ITEM_FROM_PARENT from this fallback.
                    if (sources == null && parentAlbumName == null) {
                        if (!is_myItem && obj.has("shop_name")) {
                            parentAlbumName = obj.getString("shop_name");
                        }
                    }

                    if (obj.has("goodsNum")) {
                        intentAlbum.putExtra("ACT_ITEM_GOODS_NO", obj.getString("goodsNum"));
                    }

                    if (obj.has("noteArr")) {
                        intentAlbum.putExtra("ACT_ITEM_REMARK_CONTENT", obj.getString("noteArr"));
                    }

                    if (obj.has("skuPriceMap")) {
                        intentAlbum.putExtra("sku_price_map",obj.getString("skuPriceMap"));
                    }

                    if (obj.has("vipCardPriceInfoList")) {
                        intentAlbum.putExtra("VIP_CARD_PRICE_INFO_LIST",obj.getString("vipCardPriceInfoList"));
                    }

                    // Each priceArr entry becomes a GoodsRemarkPriceBean, and the whole list is
                    // sent as one JSON string under ACT_ITEM_REMARK_PRICE.
                    if (obj.has("priceArr")) {
                        JSONArray array = obj.getJSONArray("priceArr");
                        List<GoodsRemarkPriceBean> beans = new ArrayList<>();

                        int count = array.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject json_bean = array.optJSONObject(i);

                            // When fastjson yields no bean, the three sale-unit fields are copied
                            // by hand so those at least are kept.
                            GoodsRemarkPriceBean bean = JSON.parseObject(json_bean.toString(), GoodsRemarkPriceBean.class);
                            if (bean == null) {
                                bean = new GoodsRemarkPriceBean();
                                bean.saleUnitName = json_bean.optString("saleUnitName");
                                bean.saleUnitPieceQty = json_bean.optString("saleUnitPieceQty");
                                bean.saleUnitType = json_bean.optString("saleUnitType");
                            }

                            // Read with opt methods, so missing values default to 0, "" or NaN for
                            // value, and then overwrite what fastjson set.
                            int permission = json_bean.optInt("permission");
                            String id = json_bean.optString("id");
                            double value = json_bean.optDouble("value");
                            int priceType = json_bean.optInt("priceType");
                            // When the key exists but is not an array, an empty tag list is still
                            // set.
                            if (json_bean.has("tagIds")) {
                                JSONArray tagArray = json_bean.optJSONArray("tagIds");
                                List<Long> tags = new ArrayList<Long>();
                                if (tagArray != null) {
                                    for (int k = 0; k < tagArray.length(); k++) {
                                        tags.add(tagArray.getLong(k));
                                    }
                                }

                                bean.setTagIds(tags);
                            }

                            //判断sku按统一定价还是分别定价(分别定价读priceType字段)
                            if (obj.has("skuPriceMap")){

                                // The SKU price map is parsed again for each entry. A non-empty
                                // name for this priceType marks the price as per-SKU and zeroes
                                // its value; otherwise the entry keeps its own value.
                                HashMap<String, HashMap<Integer, String>> skuPriceMap = JSON.parseObject(obj.getString("skuPriceMap"), new TypeReference<HashMap<String, HashMap<Integer, String>>>(){}.getType());
                                String skuPriceName = GoodsHelper.getSkuPriceName(skuPriceMap,priceType);
                                if(!TextUtils.isEmpty(skuPriceName)){
                                    bean.setMeSkuPriceName(skuPriceName);
                                    bean.setSkuPrice(true);
                                    bean.setValue(0);
                                }else {
                                    bean.setMeSkuPriceName("");
                                    bean.setSkuPrice(false);
                                    bean.setValue(value);
                                }
                            }else {
                                bean.setMeSkuPriceName("");
                                bean.setSkuPrice(false);
                                bean.setValue(value);
                            }

                            bean.setId(id);
                            bean.setPermission(permission);
                            bean.setPriceType(priceType);

                            beans.add(bean);
                        }
                        // The list is serialized to JSON text instead of being put as a list
                        // extra.
                        intentAlbum.putExtra("ACT_ITEM_REMARK_PRICE", GsonUtils.toJson(beans));
                    }

                    if(obj.has("distributionConfig")){
                        intentAlbum.putExtra("ACT_DISTRUBUTION_CONFING",obj.getString("distributionConfig"));
                    }

                    if(obj.has("distributionRebateAmounts")){
                        intentAlbum.putExtra("ACT_DISTRUBUTION_REBATE_AMOUNTS",obj.getString("distributionRebateAmounts"));
                    }

                    if(obj.has("myItemDistributionMark")){
                        boolean myItemDistributionMark=obj.getBoolean("myItemDistributionMark");
                        intentAlbum.putExtra(Constants.ACT_MYITEMDISTRIBUTIONMARK,myItemDistributionMark);
                    }

                    // The item's own watermark, mini-program code and shop mini-program code are
                    // passed only when non-empty.
                    if(obj.has("watermark")&&!TextUtils.isEmpty(obj.getString("watermark"))){
                        intentAlbum.putExtra("watermark_setting",obj.getString("watermark"));
                    }

                    // formats and colors must be JSON arrays here; an empty array adds nothing,
                    // and a non-array value throws.
                    if(obj.has("formats")&&obj.getJSONArray("formats").length()>0){
                        intentAlbum.putExtra("ACT_SHARE_FORMATS",obj.getString("formats"));
                    }

                    if(obj.has("colors")&&obj.getJSONArray("colors").length()>0){
                        intentAlbum.putExtra("ACT_SHARE_COLORS",obj.getString("colors"));
                    }

                    if(obj.has("miniCode")&&!TextUtils.isEmpty(obj.getString("miniCode"))){
                        intentAlbum.putExtra("ACT_ITEM_MINICODE",obj.getString("miniCode"));
                    }

                    if( obj.has( "shop_minicode" ) ){
                        String shopminicode = obj.getString( "shop_minicode" );
                        if( !TextUtils.isEmpty( shopminicode ) ){
                            intentAlbum.putExtra( "ACT_ITEM_SHOP_MINICODE", shopminicode );
                        }
                    }

                    if(obj.has("totalStock")){
                        totalStock = obj.getInt("totalStock");
                    }

                    if(obj.has("newMarketingActivity")){
                        String marketing = obj.getString("newMarketingActivity");
                        intentAlbum.putExtra(Constants.NEW_MARKETING_ACTIVITY,marketing);
                    }

                    // The stored default watermark is passed as the watermark field of the first
                    // stored entry when that field exists, or else as the whole stored string.
                    String prefWaterMark = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_default_watermark");
                    if(!TextUtils.isEmpty(prefWaterMark)){
                        JSONArray jsonArray = JsonUtils.getJSONArray(prefWaterMark);
                        if (JsonUtils.checkArray(jsonArray)) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            if (jsonObject.has("watermark")) {
                                intentAlbum.putExtra("default_watermark", jsonObject.optString("watermark"));
                            } else {
                                intentAlbum.putExtra("default_watermark", prefWaterMark);
                            }
                        }
                        // watermark_type is 3 whenever the item has a non-empty watermark.
                        // Otherwise it is 2 when a default watermark is stored and 1 when none is;
                        // for example, no item watermark and no stored default gives 1.
                        if(obj.has("watermark")){
                            if(!TextUtils.isEmpty(obj.getString("watermark"))){
                                intentAlbum.putExtra("watermark_type",3);
                            }else {
                                intentAlbum.putExtra("watermark_type",2);
                            }
                        }else {
                            intentAlbum.putExtra("watermark_type",2);
                        }
                    }else {
                        if(obj.has("watermark")){
                            if(TextUtils.isEmpty(obj.getString("watermark"))){
                                intentAlbum.putExtra("watermark_type",1);
                            }else {
                                intentAlbum.putExtra("watermark_type",3);
                            }
                        }else {
                            intentAlbum.putExtra("watermark_type",1);
                        }
                    }

                    //获取来源信息
                    String fromJson = JsonUtils.getString(obj, "from");
                    // source_url takes the link field of the item's from object, read from its
                    // JSON text.
                    if (!TextUtils.isEmpty(fromJson)) {
                        intentAlbum.putExtra("source_url", JsonUtils.getString(fromJson, "link"));
                    }
                    // The marketing activity is kept only for own items, and here it must be a
                    // JSON object or the share aborts.
                    if (is_myItem && obj.has("newMarketingActivity")) {
                        JSONObject newMarketingActivity = obj.getJSONObject("newMarketingActivity");
                        marketingActivity = newMarketingActivity.toString();
                    }
                } else {
                    title = "";
                    itemId = "";
                    albumId = "";
                    duration = 0;
                    themeType = 0;
                    videoUrl = "";
                    miniapp_share = false;
                }

                // Put only when totalStock was present, so the receiver can tell a missing stock
                // value from zero.
                if (totalStock != null){
                    intentAlbum.putExtra("ACT_ITEM_TOTAL_STOCK", totalStock);
                }
                intentAlbum.putExtra("ACT_SHARE_TITLE", title);
                intentAlbum.putExtra("ACT_SOURCE_TYPE", isSubOrder);
                intentAlbum.putExtra("ACT_SHARE_ITEM_ID", itemId);
                intentAlbum.putExtra("ACT_SHARE_ALBUM_ID", albumId);
                // Unlike most fields, miniapp_share is always put, because the rule above always
                // decides it.
                intentAlbum.putExtra("act_miniapp_share",miniapp_share);
                // sources and the parent album name are added only when set, so a null here means
                // no source extra.
                if (sources != null) {
                    intentAlbum.putExtra("ACT_ITEM_FROM", sources);
                }

                if (parentAlbumName != null) {
                    intentAlbum.putExtra("ACT_ITEM_FROM_PARENT", parentAlbumName);
                }

                // The shop name extra is always sent as an empty string whatever the JSON holds.
                intentAlbum.putExtra("ACT_SHARE_SHOP_NAME", "");
                intentAlbum.putExtra("ACT_ITEM_TAGS", itemTags);
                intentAlbum.putExtra("ACT_ITEM_PERSONAL", personal);
                intentAlbum.putExtra("ACT_ITEM_SYNCID", syncId);
                intentAlbum.putExtra("ACT_ITEM_TYPE", themeType);
                intentAlbum.putExtra("ACT_ITEM_VIDEO_URL", videoUrl);
                intentAlbum.putExtra("ACT_ITEM_VIDEO_DURATION", duration);
                // The boolean flag is passed as an int, 1 for add-to-batch and 0 otherwise.
                intentAlbum.putExtra("bat_share_with_refresh",isAddToBat?1:0);

                intentAlbum.putStringArrayListExtra("ACT_SHARE_IMGS_MAIN", imgsMain);
                if (imgsSub.size() > 0) {
                    intentAlbum.putStringArrayListExtra("ACT_SHARE_IMGS_SUB", imgsSub);
                }
                intentAlbum.putExtra("ACT_SHARE_IMGS_SOURCE", sourceList);
                intentAlbum.putExtra("ACT_SHARE_MATERIAL_ID", materialId);
                intentAlbum.putExtra("ACT_ITEM_MARKETING_ACTIVITY",marketingActivity);
                // Starting an activity from a non-Activity context, such as the application, needs
                // FLAG_ACTIVITY_NEW_TASK on Android or the start fails.
                if(!(context instanceof Activity)){
                    intentAlbum.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Link items go straight to LinkShareActivity; every other type goes through
                // ShareActivity.intentMe with the same extras.
                if(themeType == 3){
                    intentAlbum.setClass(context, LinkShareActivity.class);
                    context.startActivity(intentAlbum);
                }else {
                    ShareActivity.intentMe(context, intentAlbum);
                }
            } catch (Exception e) {
                // The error is only printed; the caller gets no signal and no share page opens.
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the single instance; the JVM initializes this class once, on first access from
     * getInstance, which makes creation lazy.
     */
    private static class SingleTonHolder {
        private static final IntentShareUtils INSTANCE = new IntentShareUtils();
    }
}
