/*
 * Carries a good's weight and its unit as strings, plus an editable flag. The fields are public
 * and also have getters and setters, so both paths read and write the same state. getItemType
 * returns 8.
 */
package com.draterex.dragon.goods_config;

import java.io.Serializable;

public class GoodsScaleBean extends GoodsConfig implements Serializable, Cloneable {

    public boolean isEditable;
    public String commodityWeight;

    public String commodityWeightUnit;
    public String getCommodityWeightUnit() {
        return commodityWeightUnit;
    }

    public void setCommodityWeightUnit(String commodityWeightUnit) {
        this.commodityWeightUnit = commodityWeightUnit;
    }
    public String getCommodityWeight() {
        return commodityWeight;
    }

    public void setCommodityWeight(String commodityWeight) {
        this.commodityWeight = commodityWeight;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    /**
     * Fixed type code 8 for this kind of config entry.
     */
    @Override
    public int getItemType() {
        return 8;
    }
}
