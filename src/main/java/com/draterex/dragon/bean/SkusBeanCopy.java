/*
 * Serializable holder for one sku with plain accessors and no checks, so every field keeps
 * whatever was set, or null and 0 when never set.
 */
package com.draterex.dragon.bean;

import java.io.Serializable;

/**
 * An sku as sent to the server.
 */
public class SkusBeanCopy implements Serializable {
    private String id;
    private String name;
    /**
     * Price is a double here, while SkusNotPriceBean has no price at all; a double cannot hold
     * every decimal exactly, so 0.1, for example, is stored as an approximation.
     */
    private double price;
    /**
     * Stock is an int, whereas quantity and weight below are kept as strings that nothing here
     * parses.
     */
    private int stock;
    private String formatNum;
    private String img;
    private String quantity;
    private String weight;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getFormatNum() {
        return formatNum;
    }

    public void setFormatNum(String formatNum) {
        this.formatNum = formatNum;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
