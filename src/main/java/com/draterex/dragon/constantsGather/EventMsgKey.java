/*
 * Holds one constant string key that names a goods-state update message.
 */
package com.draterex.dragon.constantsGather;

public class EventMsgKey {

    /**
     * 发现的项目数据更新消息
     */
    public final static String GOODS_UPDATE = "kWGTimelineGoodsStateChangeNotification";


    public EventMsgKey() {

    }
}
