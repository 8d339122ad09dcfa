/*
 * Serializable message body carrying the ids of the goods to delete.
 */
package com.wg.live.service.model;

import java.io.Serializable;

/**
 * 删除商品
 */
public class DeleteGoodsMsg implements Serializable {

    public String[] goodsIds;
}
