/*
 * Holds an id, a price and a stock, all as strings, with plain accessors.
 */
package com.draterex.dragon.bean;

/**
 * A changed sku sent back to a web page.
 */
public class SkuChangeData {
    private String id;
    /**
     * Price and stock stay strings here, unlike the double price in SkusBean.
     */
    private String price;
    private String stock;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
