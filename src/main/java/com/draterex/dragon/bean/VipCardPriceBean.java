/*
 * Holds a VIP card price kept as a String, with an int price type and an int discount-mutex value.
 * It has accessors only, so unset numbers read 0 and the price reads null, and since every field
 * is primitive or String it serializes as is.
 */
package com.draterex.dragon.bean;

import java.io.Serializable;

public class VipCardPriceBean implements Serializable, Cloneable {

    private String vipCardPrice;
    private int vipCardPriceType;

    private int discountMutex;

    public void setVipCardPrice(String vipCardPrice) {
        this.vipCardPrice = vipCardPrice;
    }

    public String getVipCardPrice() {
        return vipCardPrice;
    }

    public void setVipCardPriceType(int vipCardPriceType) {
        this.vipCardPriceType = vipCardPriceType;
    }

    public int getVipCardPriceType() {
        return vipCardPriceType;
    }

    public void setDiscountMutex(int discountMutex) {
        this.discountMutex = discountMutex;
    }

    public int getDiscountMutex() {
        return discountMutex;
    }
}
