/*
 * Lets a host hand out its GoodsActivityBridge without callers knowing the concrete type.
 */
package com.draterex.dragon.activity.base;

import com.draterex.dragon.activity.fragment.GoodsActivityBridge;

/**
 * 获取 {@link GoodsActivityBridge} 实例
 *
 */
public interface GoodsActivityBridgeProvider {

    GoodsActivityBridge getGoodsActivityBridge();
}
