/*
 * Serializable holder for one price entry of a distribution config, kept in
 * DistributionConfigBean.currentPrices and used only through its public fields.
 */
package com.draterex.dragon.goods_config;

import java.io.Serializable;

public class CurrentPricesBean implements Serializable {
    public String priceType;
    public String saleUnitName;
    public String miniSaleQty;
    public int sortIndex;
    public String content;
    /**
     * The boxed fields can be null, unlike sortIndex and mixedMark, which default to 0 and false.
     */
    public Integer peopleNumber;
    public String saleUnitType;
    public String saleUnitPieceQty;
    public Boolean mixedGroup;
    public Boolean directGroup;
    public boolean mixedMark; // 标记是不是由mixedGroup或者directGroup变换过来的
}
