/*
 * Carries a goods-push flag and its PushGoodsContent, with PUSH_GOODS as the matching type string.
 */
package com.wg.live.view.model.bean;

import com.wg.live.service.model.PushGoodsContent;

/**
 * 商品展示或讲解提示消息
 */
public class LivePushGoodsMessageEntity {

    public static final String PUSH_GOODS = "PUSH_GOODS";

    public boolean isPushGoods;

    public PushGoodsContent content;

}
