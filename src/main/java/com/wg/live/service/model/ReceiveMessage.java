/*
 * Pairs a sender with a parsed live message and sorts the message into one of five display
 * categories by its ID. getMessageType() returns one of the five constants below. It returns an
 * empty string when there is no message, no ID, or an ID outside the listed cases; IDs are matched
 * exactly, case included.
 */
package com.wg.live.service.model;

/**
 * 交给直播间监听者的一条消息：发送者与消息体。sender 一开始就不为 null，可直接填写。
 */
public class ReceiveMessage {

    /**
     * Category values returned by getMessageType; callers compare against these constants.
     */
    public static final String SYSTEM_TYPE = "SYSTEM_TYPE";
    public static final String GOODS_TYPE = "GOODS_TYPE";
    public static final String COMMENT_TYPE = "COMMENT_TYPE";
    public static final String NOTICE_TYPE = "NOTICE_TYPE";
    public static final String GAME_TYPE = "GAME_TYPE";

    public MessageSender sender = new MessageSender();

    public ReceiveLiveMsg message;

    /**
     * 按消息 id 归类：系统、商品、评论、通知或游戏消息；没有消息体或未知 id 时为 ""。
     */
    public String getMessageType() {
        // This check comes first because a switch on a null String throws NullPointerException.
        if (message == null || message.ID == null) {
            return "";
        }
        // For example, MESSAGE_COMMENT gives COMMENT_TYPE and MESSAGE_LIVE_PAUSE gives
        // SYSTEM_TYPE, while an unlisted ID such as MESSAGE_X falls to the default and gives an
        // empty string.
        switch (message.ID) {
            case "MESSAGE_TOP_COMMENT":
            case "MESSAGE_UNTOP_COMMENT":
            case "MESSAGE_LIVE_RESUME":
            case "MESSAGE_LIVE_PAUSE":
            case "MESSAGE_LIVE_END":
            case "MESSAGE_ALLOW_COMMENT":
            case "MESSAGE_NOT_ALLOW_COMMENT":
            case "GRP_MESSAGE_NOTIFY_AV.ONLINE.CNT":
            case "MESSAGE_HELPER_CHANGE_QUALITY":
            case "MESSAGE_SEND_GROUP":
            case "MESSAGE_FLOW_NOT_ENOUGH":
            case "MESSAGE_FLOW_RECHARGE_ENOUGH":
            case "MESSAGE_LIVE_ANOMALY_PAUSE":
                return SYSTEM_TYPE;
            case "MESSAGE_GOODS_SALE":
            case "MESSAGE_GOODS_CANCEL":
            case "MESSAGE_PAY_REMIND":
            case "MESSAGE_CANCEL_PAY_REMIND":
            case "MESSAGE_GOODS_ADD":
            case "MESSAGE_GOODS_DELETE":
            case "MESSAGE_GOODS_SETTOP":
            case "MESSAGE_GOODS_CHANGE_SORT":
            case "MESSAGE_RECORD_START":
            case "MESSAGE_RECORD_END":
            case "MESSAGE_RECORD_LESS_10S":
            case "MESSAGE_RECORD_DELETE":
                return GOODS_TYPE;
            case "MESSAGE_ORDER_ONE_HAND":
            case "MESSAGE_SUBSCRIBE":
            case "MESSAGE_SHARE_ROOM":
            case "MESSAGE_ORDER":
            case "MESSAGE_COMMENT":
            case "MESSAGE_COMMENT_REPLY":
            case "MESSAGE_MUTE":
            case "MESSAGE_UNMUTE":
                return COMMENT_TYPE;
            case "MESSAGE_ENTER_LIVE":
            case "MESSAGE_KICK_LIVE":
            case "MESSAGE_GOODS_PURCHASE":
                return NOTICE_TYPE;
            case "MESSAGE_SEND_LOTTERY":
            case "MESSAGE_CANCEL_LOTTERY":
                return GAME_TYPE;
            default:
                return "";
        }
    }
}
