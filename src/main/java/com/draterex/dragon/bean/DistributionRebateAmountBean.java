/*
 * Holds a rebate amount range as minimum and maximum doubles, along with a price type code.
 */
package com.draterex.dragon.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DistributionRebateAmountBean implements Serializable {

    @SerializedName("priceType")
    private int priceType;
    @SerializedName("miniAmount")
    private double miniAmount;
    @SerializedName("maxAmount")
    private double maxAmount;

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public double getMiniAmount() {
        return miniAmount;
    }

    public void setMiniAmount(double miniAmount) {
        this.miniAmount = miniAmount;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }
}
