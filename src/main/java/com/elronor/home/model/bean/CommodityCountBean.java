/*
 * Holds a single total commodity count.
 */
package com.elronor.home.model.bean;

public class CommodityCountBean {

    public int commodityTotalCount;
}
