/*
 * Serializable grid item of type TYPE_DISTRIBUTION that holds both the free add-price and the
 * fixed-rebate settings, plus the user's input and the current price entries.
 */
package com.draterex.dragon.goods_config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DistributionConfigBean extends GoodsConfig implements Serializable {
    public String[] freeAddPriceTypes;
    public Integer freeAddPriceAmountType;
    public Double freeAddPriceRate;
    public Double freeAddPriceValue;
    public String[] fixedRebatePriceTypes;
    public Integer fixedRebateAmountType;
    public Double fixedRebateRate;
    public Double fixedRebateValue;
    public Integer distributionType;
    public String inputValue;
    /**
     * Starts empty rather than null, so callers can iterate it at once.
     */
    public List<CurrentPricesBean> currentPrices = new ArrayList<>();


    @Override
    public int getItemType() {
        return TYPE_DISTRIBUTION;
    }
}
