/*
 * Payload for requestNativeCallback and the messageChannel calls: an event name plus data carried
 * as a string. It also holds fixed name strings for notifications (NOTIFY_*), per-item events
 * (EVENT_*), a dialog trigger and a goods state change. Callers can compare against these
 * constants instead of repeating the strings.
 */
package com.elronor.wgbridge.bean.service;

public class NotifyData {

    public String eventName;
    /**
     * data is a string, so structured content must be parsed by whoever reads it.
     */
    public String data;

    /**
     * Notification names for goods selection, goods details and multi-price updates.
     */
    public static final String NOTIFY_SELECT_GOODS   = "selectGoodsDataNotify";
    public static final String NOTIFY_GOODS_DETAIL   = "goodsDetailDataNotify";
    public static final String NOTIFY_SKU_MULTI_PRICE   = "updateSkuMutilPrice";

    /**
     * Event names for actions on a single item, compared as exact strings.
     */
    public static final String EVENT_REFRESH         = "refresh";
    public static final String EVENT_DELETE          = "delete";
    public static final String EVENT_DELETE_MATTER   = "deleteMatter"; // 删除商品
    public static final String EVENT_SET_TOP         = "setTop"; // 置顶
    public static final String EVENT_COLLECT         = "collect";
    public static final String EVENT_SOLD_OUT        = "soldOut";
    public static final String EVENT_SOLD_IN         = "soldIn";
    public static final String EVENT_HELP_SELL       = "helpSell";
    public static final String EVENT_STOCK           = "stock";
    /**
     * This constant has no NOTIFY_ or EVENT_ prefix but sits among the event names.
     */
    public static final String OPEN_SKU_EDIT_DIALOG  = "openMultiStockEditDialog";


    /**
     * Notification name for a change in goods state.
     */
    public static final String GOODS_UPDATE         = "kWGTimelineGoodsStateChangeNotification";
    /**
     * seckillReminder 秒杀提醒
     */
    public static final String EVENT_SEC_KILL_REMINDER = "seckillReminder";

    /**
     * Subscribe and star event names, kept separate from the earlier event group.
     */
    public static final String EVENT_SUBSCRIBE       = "subscribe";
    public static final String EVENT_STAR            = "star";

}
