/*
 * String keys and message type values for the live pages; the class holds constants only.
 */
package com.wg.live.view.utils;

public class LiveConst {
    public final static String PAUSE_TIME = "PAUSE_TIME";
    public final static String PUSH_MESSAGE = "PUSH_MESSAGE";
    public final static String PUSH_MESSAGE_GOODS = "goods";
    public final static String PUSH_MESSAGE_PAY = "pay";
}
