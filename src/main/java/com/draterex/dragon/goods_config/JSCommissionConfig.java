package com.draterex.dragon.goods_config;

/**
 * The boxed fields stay null when a value is absent, which keeps "not set" apart from zero.
 */
public class JSCommissionConfig {

    public Double fixedRebateValue; //固定返利金额
    public Double fixedRebateRate; //固定返利比例返利金额
    public String[] fixedRebatePriceTypes; // 固定返利金额价格类型
    public Integer fixedRebateAmountType; //固定返利金额计价方式 0-加法；1-乘法
    public String[] freeAddPriceTypes; //自定义加价价格类型
    public Double freeAddPriceRate; //自定义加价比例
    public Double freeAddPriceValue; //自定义加价金额
    public Integer freeAddPriceAmountType; //自定义加价金额计价方式  0-加法；1-乘法

    public Integer distributionType; //(1-通过货源协议定价；2-固定返利；3-自由加价)分销定价方式
}
