/*
 * Holds one sku price as unparsed text, with a plain getter and setter.
 */
package com.draterex.dragon.bean;

/**
 * A Taobao sku price.
 */
public class TBSkuPriceBean {
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
