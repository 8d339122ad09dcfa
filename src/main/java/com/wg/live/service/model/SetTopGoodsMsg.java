/*
 * Serializable body naming the single goods item to pin on top.
 */
package com.wg.live.service.model;

import java.io.Serializable;

/**
 * 置顶商品
 */
public class SetTopGoodsMsg implements Serializable {

    public String goodsId;
}
