/*
 * Plain holder for one price of a distribution item, either an SKU price or a plain one.
 */
package com.draterex.dragon.goods_config;

public class DistributionPriceArrBean {
    public boolean isSkuPrice;
    public String skuPriceName;
    public int priceType;
    public double price;
}
