/*
 * Plain holder for the free add-price settings, with the same fields as those in
 * DistributionConfigBean.
 */
package com.draterex.dragon.goods_config;

public class DistributionConfigAddBean {
    public String[] freeAddPriceTypes;
    public Integer freeAddPriceAmountType;
    public Double freeAddPriceRate;
    public Double freeAddPriceValue;
    public Integer distributionType;

}
