/*
 * Serializable sku holder with the same shape as SkusBeanCopy but without a price, with plain
 * accessors and no validation.
 */
package com.draterex.dragon.bean;

import java.io.Serializable;

/**
 * An sku sent without its price.
 */
public class SkusNotPriceBean implements Serializable {
    private String id;
    private String name;
    /**
     * Stock is a String here, unlike the int in SkusBeanCopy, so nothing is parsed or
     * range-checked when it is set.
     */
    private String stock;
    private String formatNum;
    private String img;
    /**
     * Quantity and weight are stored as text exactly as set, and an empty string and null are kept
     * apart.
     */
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

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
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
