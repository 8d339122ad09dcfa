/*
 * Plain holder for the fixed-rebate settings, with the same fields as those in
 * DistributionConfigBean.
 */
package com.draterex.dragon.goods_config;

public class DistributionConfigRebateBean {
    public String[] fixedRebatePriceTypes;
    public Integer fixedRebateAmountType;
    public Double fixedRebateRate;
    public Double fixedRebateValue;
    public Integer distributionType;
}
