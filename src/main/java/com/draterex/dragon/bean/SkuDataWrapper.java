/*
 * Carries a goods item's SKU data as one Serializable object: ids, note, default SKU, SKU list,
 * price maps and VIP card prices. The fields have package access, so code in this package can also
 * read or assign them without the accessors.
 */
package com.draterex.dragon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkuDataWrapper implements Serializable {

    boolean isMy;
    String shopId;
    String goodsId;
    String goodsNote;
    SkusBean defaultSku;
    /**
     * Keyed by a string, then by an int; the map is stored as given and its keys are not
     * interpreted here.
     */
    HashMap<String, HashMap<Integer, String>> skuPriceMap;
    List<VipCardPriceBean> vipCardPriceInfoList;
    /**
     * Starts empty, and setSkus only refills it, so getSkus returns non-null unless package code
     * assigns null directly.
     */
    List<SkusBean> skus = new ArrayList<>();
    int skuPriceType;

    public boolean isMy() {
        return isMy;
    }

    public void setMy(boolean my) {
        isMy = my;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsNote() {
        return goodsNote;
    }

    public void setGoodsNote(String goodsNote) {
        this.goodsNote = goodsNote;
    }

    public SkusBean getDefaultSku() {
        return defaultSku;
    }

    public void setDefaultSku(SkusBean defaultSku) {
        this.defaultSku = defaultSku;
    }

    public HashMap<String, HashMap<Integer, String>> getSkuPriceMap() {
        return skuPriceMap;
    }

    public void setSkuPriceMap(HashMap<String, HashMap<Integer, String>> skuPriceMap) {
        this.skuPriceMap = skuPriceMap;
    }

    public void setVipCardPriceInfoList(List<VipCardPriceBean> vipCardPriceInfo) {
        this.vipCardPriceInfoList = vipCardPriceInfo;
    }

    public List<VipCardPriceBean> getVipCardPriceInfoList() {
        return vipCardPriceInfoList;
    }

    public List<SkusBean> getSkus() {
        return skus;
    }

    /**
     * Copies the given items into the existing list instead of keeping the caller's list. A null
     * argument leaves it empty, and a list taken earlier from getSkus sees the new contents.
     * Passing getSkus() itself clears it first, so the result is empty.
     */
    public void setSkus(List<SkusBean> skus) {
        // Rebuilds the list if package code set the field to null, so clear below cannot fail.
        if (this.skus == null) {
            this.skus = new ArrayList<>();
        }
        this.skus.clear();
        if (skus != null) {
            this.skus.addAll(skus);
        }
    }
}
