/*
 * Serializable recording body; videoActionIsAuto is an Integer, so it can be absent as null.
 */
package com.wg.live.service.model;

import java.io.Serializable;

/**
 * 商品讲解录制
 */
public class RecordGoods implements Serializable {

    public String goodsId;

    /**
     * 已录制时长（毫秒），0 表示从头开始
     */
    public long time;

    /**
     * 录制是自动还是手动发起
     */
    public Integer videoActionIsAuto;
}
