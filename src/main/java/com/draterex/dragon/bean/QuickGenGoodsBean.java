/*
 * Collects the inputs for building a goods in one step: text fields for title, number, prices and
 * total stock, two FormatsBean lists for colors and formats, and a list of SkusBean.
 */
package com.draterex.dragon.bean;

import java.util.List;

/**
 * Data for quickly generating a goods.
 */
public class QuickGenGoodsBean {
    private String title;
    private String goodsNum;
    /**
     * Prices and stock are Strings here, while SkusBean stores price as a double, so values need
     * parsing when copied across.
     */
    private String price;
    private String purchasePrice;
    private String totalStock;
    /**
     * colors and formats share the FormatsBean type, and nothing here links them to the skus list.
     */
    private List<FormatsBean> colors;
    private List<FormatsBean> formats;
    /**
     * Returned by reference and null until set.
     */
    private List<SkusBean> skus;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getTotalStock() {
        return totalStock;
    }

    public void setTotalStock(String totalStock) {
        this.totalStock = totalStock;
    }

    public List<FormatsBean> getColors() {
        return colors;
    }

    public void setColors(List<FormatsBean> colors) {
        this.colors = colors;
    }

    public List<FormatsBean> getFormats() {
        return formats;
    }

    public void setFormats(List<FormatsBean> formats) {
        this.formats = formats;
    }

    public List<SkusBean> getSkus() {
        return skus;
    }

    public void setSkus(List<SkusBean> skus) {
        this.skus = skus;
    }
}
