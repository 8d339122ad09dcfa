/*
 * Interface holding only the four notice message type codes as string constants.
 */
package com.wg.live.view.utils;

/**
 * 1.平台消息，101
 * 2.主播广播，102
 * 3.普通用户消息，103
 * 4.他人回复自己的评论，104
 */

public interface MsgNoticeType {

    String MSG_TYPE_PLATFORM = "101";
    String MSG_TYPE_BROADCAST_TIP = "102";
    String MSG_TYPE_NORMAL = "103";
    String MSG_TYPE_REPLY = "104";

}
