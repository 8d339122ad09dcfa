/*
 * Carries the data passed to the price-activity page: a list of activities with their flash-sale
 * settings, per-SKU price maps, price entries, the SKU list or a single SKU, the goods id, the
 * usable colors and formats, and the total stock. Each part implements Serializable, so the whole
 * object can be serialised.
 */
package com.draterex.dragon.goods_config;

import com.draterex.dragon.bean.FormatsBean;
import com.draterex.dragon.bean.SkusBean;
import com.draterex.dragon.bean.SkusBeanCopy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PriceActivityH5Bean implements Serializable {

    /**
     * Only these two maps and the activity list start non-null; every other field stays null until
     * it is set.
     */
    public List<PriceActivityH5> priceActivity = new ArrayList<>();
    public HashMap<String, HashMap<String, String>> skuPriceActivityMap = new HashMap<>();
    /**
     * 活动使用数据，skuPriceMap一个属性为活动类型带出的价格
     */
    public HashMap<String, HashMap<String, String>> skuPriceMap;
    /**
     * 价格
     */
    public List<GoodsRemarkPriceBean> priceArr;
    public List<SkusBeanCopy> skus;
    public SkusBean sku;
    /**
     * 商品ID
     */
    public String goodsId;
    /**
     * 可使用的颜色
     */
    public List<FormatsBean> colors;
    /**
     * 可使用的规格
     */
    public List<FormatsBean> formats;
    /**
     * 总库存
     */
    public String totalStock;

    public static class PriceActivityH5 implements Serializable {
        public SecKillConfig config;
        public int activityType;

    }

    /**
     * 秒杀
     */
    public static class SecKillConfig implements Serializable {
        /**
         * Every flash-sale value, including price, quantity and the start and end times, is kept
         * as a string, so callers parse it themselves.
         */
        public String code;
        public String price;
        public String quantity;
        public String activityTimeStart;
        public String activityTimeEnd;
    }

}
