/*
 * Identifies one ordered item by goods id and SKU id, with an int quantity. num is 0 unless set,
 * and no range is checked.
 */
package com.draterex.dragon.bean;

/**
 * A goods line of a buyer order.
 */
public class CartInfo {
    private String goodsId;
    private String skuId;
    private int num;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
