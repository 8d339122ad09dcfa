/*
 * Message body for moving one goods item from one id and index to another.
 */
package com.wg.live.service.model;

import java.io.Serializable;

/**
 * 商品改序
 */
public class GoodsChangeSort implements Serializable {

    public String fromGoodsId;

    public int fromIndex;

    public String toGoodsId;

    public int toIndex;
}
