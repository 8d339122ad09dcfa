/*
 * Holds a tag's text and the price type it applies to.
 */
package com.draterex.dragon.goods_config;

import java.io.Serializable;

public class TagPriceBean implements Serializable {
    public String content;
    /**
     * 0-需求价；1-拿货价;2-标准终端价格
     */
    public int priceType;
}
