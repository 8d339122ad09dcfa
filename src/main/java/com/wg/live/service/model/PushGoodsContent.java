/*
 * Serializable body describing one goods item as pushed to the explanation area, with ids, display
 * text, stock and flags.
 */
package com.wg.live.service.model;

import java.io.Serializable;

/**
 * 推送到讲解区的商品
 */
public class PushGoodsContent implements Serializable {

    public String goodsId;

    public String shopId;

    /**
     * 商品首图
     */
    public String icon;

    public String title;

    /**
     * Price, like stock, is a string, so no numeric formatting or checking happens here.
     */
    public String price;

    /**
     * 总库存，没有时为 ""
     */
    public String stock;

    /**
     * 是否允许负库存
     */
    public boolean negativeStock;

    /**
     * 商品序号
     */
    public int index;

    public int commodityType;

    /**
     * 有多个颜色或规格时为 true
     */
    public boolean showOneHand;

    public boolean distributionAgentMark;
}
