/*
 * Holds the wholesale price visibility, minimum sale quantity and sale unit as strings, with the
 * pieces per unit as an int.
 */
package com.draterex.dragon.goods_config;

import java.io.Serializable;

public class WholesalePriceUnitConfigBean implements Serializable {

    /**
     * 是否可见(0-不可见；1-可见)
     */
    public String permission;
    /**
     * 最小起售量
     */
    public String miniSaleQty;
    /**
     * 售卖单位(1-件;2-米;3-袋;4-盒;5-包;6-箱;7-桶;8-对;9-单;10-套;11-双;12-支;13-只;14-副;15-斤;16-千克)
     */
    public String saleUnitType;
    /**
     * 售卖单位名字
     */
    public String saleUnitName;

    public int saleUnitPieceQty;
}
