/*
 * Serializable rule for one sale unit of a distribution price. priceType is an Integer here, while
 * CurrentPricesBean stores it as a String.
 */
package com.draterex.dragon.goods_config;

import java.io.Serializable;

public class DistributionConfigRuleBean implements Serializable {
    public String saleUnitName;
    public String miniSaleQty;
    public Integer priceType;
    public Integer peopleNumber;
    public String saleUnitType;
    public String saleUnitPieceQty;
    public Boolean mixedGroup;
    public Boolean directGroup;
}
