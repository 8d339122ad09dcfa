/*
 * Holds one sku's fields; an sku can be copied with clone and sorted by price through compareTo.
 */
package com.draterex.dragon.bean;

import java.io.Serializable;

/**
 * One sku of a goods: id, name, price, stock and the sku's image.
 */
public class SkusBean implements Serializable, Cloneable, Comparable<SkusBean> {
    private String id;
    private String name;
    /**
     * The only numeric field; it drives compareTo, while stock, quantity and weight remain
     * strings.
     */
    private double price;
    private String stock;
    private String formatNum;
    private String img;
    private String quantity;
    private String weight;

    @Override
    public SkusBean clone() {
        try {
            // Object.clone copies each field; all are Strings or a double, so the copy can be
            // changed without affecting the original.
            return (SkusBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable; it is wrapped as an error so
            // clone needs no checked exception.
            throw new AssertionError(e);
        }
    }

    /** Orders skus by price, lowest first. */
    @Override
    public int compareTo(SkusBean other) {
        // Double.compare gives a negative, zero or positive result; for prices 12.5 and 9.9 it
        // returns positive, so 9.9 sorts first, and NaN sorts after every number.
        return Double.compare(price, other.price);
    }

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
