package com.wg.live.service.model;

import java.io.Serializable;

/**
 * 直播间消息的发送者
 */
public class MessageSender implements Serializable {

    /**
     * IM 用户 id
     */
    public String userID;

    /**
     * 昵称
     */
    public String nick;

    /**
     * 头像
     */
    public String avatar;
}
