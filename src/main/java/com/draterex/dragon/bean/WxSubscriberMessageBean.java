/*
 * Links an order id to a one-time message's template id and scene.
 */
package com.draterex.dragon.bean;

public class WxSubscriberMessageBean {
    public String orderId;
    public SubscriberMessage one_time_msg;

    public static class SubscriberMessage {
        public String template_id;
        public int scene;
    }
}
