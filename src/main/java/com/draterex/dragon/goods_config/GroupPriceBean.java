/*
 * Holds a good's activity pricing: its own price and parent price, a share flag, a group-buy
 * config, per-SKU activity prices and a list of activity entries. getActivePrice works out a
 * flash-sale low and high price, first from the SKU activity map through a dynamic service and
 * then from the first activity entry's JSON config. equals compares the scalar fields directly and
 * the activity data by turning it into JSON. hashCode covers only the scalar fields and the
 * campaign config. getItemType returns 7.
 */
package com.draterex.dragon.goods_config;

import android.text.TextUtils;

import com.draterex.dragon.bean.FormatsBean;
import com.draterex.dragon.bean.SkusBean;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgcommon.WgApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class GroupPriceBean extends GoodsConfig implements Serializable, Cloneable {
    //其他活动，后台标识
    public static final int ACTIVITY_TYPE_GROUP = 101; //拼团
    public static final int ACTIVITY_TYPE_SEC_KILL = 102; //秒杀

    /**
     * Neither this field nor oriSkuPriceActivityPrice is read by equals or hashCode.
     */
    public String oriSecKillPrice; //原始秒杀价

    public String oriSkuPriceActivityPrice;

    /**
     * 商品拼团模式
     */
    public int commodityCampaignType;

    /**
     * 价格
     */
    public double price;

    /***
     *获取秒杀最低价格和最高价格
     * ["最低价","最高价"]  数组
     *
     */
    public double[] getActivePrice() {
        // Starts as [0, 0]. Each early return and the exception path return this array as far as
        // it has been filled.
        double[] activePricelist = {0,0};
        try {
            if (null != skuPriceActivityMap && skuPriceActivityMap.size() > 0) {
                // The service looks up the price for activity type 102 across the SKU map. If it
                // returns an empty result, the method falls through to the activity list.
                String price = Shadow.getService(IDynamicService.class).getActivityPriceSku(skuPriceActivityMap, String.valueOf(ACTIVITY_TYPE_SEC_KILL));
                if (!TextUtils.isEmpty(price)) {
                    // A tilde marks a range, so "10~20" gives [10.0, 20.0]. A single value such as
                    // "15" gives [15.0, 15.0].
                    if (price.contains("~")) {
                        String[] priceList = price.split("~");
                        activePricelist[0] = Double.parseDouble(priceList[0]);
                        activePricelist[1] = Double.parseDouble(priceList[1]);
                    } else {
                        activePricelist[0] = Double.parseDouble(price);
                        activePricelist[1] = Double.parseDouble(price);
                    }
                    return activePricelist;
                }
            }
            // Only the first activity entry is used. A config such as {"price":9.9} gives [9.9,
            // 9.9], and a config without a price key leaves [0, 0].
            if (priceActivity != null && priceActivity.size() > 0) {
                PriceActivityBean activityBean = priceActivity.get(0);
                if (activityBean != null) {
                    String config = activityBean.config;
                    JSONObject jsonObj = new JSONObject(config);
                    if (!jsonObj.has("price"))
                        return activePricelist;
                    activePricelist[1] = activePricelist[0] = jsonObj.getDouble("price");
                    return activePricelist;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activePricelist;
    }

    /**
     * Formatting of the double is left to WgApp.doubleTrans.
     */
    public String getPriceStr() {
        return WgApp.doubleTrans(price);
    }

    /**
     * 设置价格
     *
     * @param price
     */
    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * 父级价格
     */
    public double parentPrice;

    /**
     * 是否分享
     */
    public boolean isShare;

    /**
     * 拼团配置
     */
    public GroupCampaignConfig groupCampaignConfig;

    public List<GoodsRemarkPriceBean> priceArr;

    public List<FormatsBean> formats;

    public List<FormatsBean> colors;

    public List<SkusBean> skus;

    public String totalStock;

    /**
     * Starts empty instead of null. equals compares it by its Gson JSON text, so the entries must
     * serialize alike to match.
     */
    public HashMap<String, HashMap<String, String>> skuPriceActivityMap = new HashMap<>();

    public List<PriceActivityBean> priceActivity=new ArrayList<PriceActivityBean>();

    public static class PriceActivityBean implements Serializable {
        public int activityType; //活动类型
        public String config; //单个活动配置
    }

    public boolean hasInit;

    /**
     * Both lists null, or both empty, counts as a match, and exactly one null does not. Only the
     * first entries are compared: their activityType first, and then their config strings after
     * each is parsed into SecKillConfig and written back to JSON, so only fields that
     * SecKillConfig keeps affect the result.
     */
    private boolean isEqualsPriceActivity(List<PriceActivityBean> other){
        try {
            if(priceActivity==null&&other==null)return true;
            if(priceActivity==null||other==null)return false;
            if(priceActivity.size()==0&&other.size()==0)return true;
            if(priceActivity.get(0).activityType!=other.get(0).activityType)return false;

            //判断.config json是否修改
            PriceActivityH5Bean.SecKillConfig secKillConfigNew = GsonUtils.parseJSON(priceActivity.get(0).config, PriceActivityH5Bean.SecKillConfig.class);
            PriceActivityH5Bean.SecKillConfig secKillConfigOld = GsonUtils.parseJSON(other.get(0).config, PriceActivityH5Bean.SecKillConfig.class);
            if(!Objects.equals(GsonUtils.toJson(secKillConfigNew),GsonUtils.toJson(secKillConfigOld)))return false;
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /***
     * 商品新的活动类型
     */
    public int mActivityType=-1;
    public int getActivityType() {
        return mActivityType;
    }
    public void setActivityType(int activityType) {
        this.mActivityType=activityType;
    }


    /**
     * Requires exactly the same runtime class. The remaining checks run from the cheap scalar
     * fields to the JSON comparisons.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        try {
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            GroupPriceBean that = (GroupPriceBean) o;

            if (commodityCampaignType != that.getCommodityCampaignType()) {
                return false;
            }

            if (price != that.getPrice()) {
                return false;
            }

            if (parentPrice != that.getParentPrice()) {
                return false;
            }

            if (isShare != that.isShare()) {
                return false;
            }

            if(this.mActivityType!=that.getActivityType())return false;

            if(!isEqualsPriceActivity(that.priceActivity))return false;

            if(!Objects.equals(GsonUtils.toJson(this.skuPriceActivityMap),GsonUtils.toJson(that.skuPriceActivityMap)))return false;

            // Compares the campaign configs by their JSON text, so two configs with the same field
            // values match even when they are different objects.
            return Objects.equals(GsonUtils.toJson(getGroupCampaignConfig()), GsonUtils.toJson(that.getGroupCampaignConfig()));
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Leaves out the activity type, the activity lists and the SKU map. Objects that differ only
     * there share a hash and are told apart by equals. The content-based hashCode of
     * GroupCampaignConfig keeps equal configs hashing alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getCommodityCampaignType(), getPrice(), getParentPrice(), isShare(), getGroupCampaignConfig());
    }


    public int getCommodityCampaignType() {
        return commodityCampaignType;
    }

    public void setCommodityCampaignType(int commodityCampaignType) {
        this.commodityCampaignType = commodityCampaignType;
    }


    public double getPrice() {
        return price;
    }

    public double getParentPrice() {
        return parentPrice;
    }

    public void setParentPrice(double parentPrice) {
        this.parentPrice = parentPrice;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public GroupCampaignConfig getGroupCampaignConfig() {
        return groupCampaignConfig;
    }

    public void setGroupCampaignConfig(GroupCampaignConfig groupCampaignConfig) {
        this.groupCampaignConfig = groupCampaignConfig;
    }

    /**
     * Fixed type code 7 for this kind of config entry.
     */
    @Override
    public int getItemType() {
        return 7;
    }
}
