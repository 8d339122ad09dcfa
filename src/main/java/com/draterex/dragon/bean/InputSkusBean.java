package com.draterex.dragon.bean;

/**
 * An sku price shown by the keyboard.
 */
public class InputSkusBean {
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
