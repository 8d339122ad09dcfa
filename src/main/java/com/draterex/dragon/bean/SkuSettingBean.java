/*
 * Public mutable fields holding SKU choices for one goods item: SKU list, format and color
 * options, weight unit and price maps.
 */
package com.draterex.dragon.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SkuSettingBean implements Serializable {

    public boolean showSkuSheet;
    public List<SkusBean> skus;
    public List<FormatsBean> formats;
    public List<FormatsBean> colors;
    public String goodsId;
    public int commodityWeightUnit;
    public boolean showSeckillPrice;
    /**
     * Only this map starts non-null; the other collections stay null until assigned.
     */
    public HashMap<String, HashMap<String, String>> skuPriceActivityMap = new HashMap<>();
    public HashMap<String, HashMap<Integer, String>> skuPriceMap;
}
