/*
 * Holds a price markup rule as two int fields and one double field, each with accessors.
 */
package com.draterex.dragon.bean;

public class AddPriceRuleBean {
    private int itemPriceAddType;
    private int itemPriceConfig;
    private double itemPriceAdd;

    public int getItemPriceAddType() {
        return itemPriceAddType;
    }

    public void setItemPriceAddType(int itemPriceAddType) {
        this.itemPriceAddType = itemPriceAddType;
    }

    /**
     * Returns the int config value as stored, not a boolean.
     */
    public int isItemPriceConfig() {
        return itemPriceConfig;
    }

    public void setItemPriceConfig(int itemPriceConfig) {
        this.itemPriceConfig = itemPriceConfig;
    }

    public double getItemPriceAdd() {
        return itemPriceAdd;
    }

    /**
     * Takes an int, which widens into the double field, so 5 is stored as 5.0.
     */
    public void setItemPriceAdd(int itemPriceAdd) {
        this.itemPriceAdd = itemPriceAdd;
    }
}
