package com.wg.live.service.model;

import java.io.Serializable;

/**
 * 发送到直播间群的自定义消息体，序列化后作为自定义消息的 data。
 * 字段名要与 ReceiveLiveMsg 保持一致，本地回显时按 ReceiveLiveMsg 解析。
 *
 * @param <T> 消息内容类型
 */
public class SendLiveMsg<T> implements Serializable {

    /**
     * 消息 id，例如 MESSAGE_COMMENT
     */
    public String ID;

    /**
     * 消息描述
     */
    public String description;

    /**
     * 发送者
     */
    public MessageSender sender;

    /**
     * 消息内容，没有内容时为 null
     */
    public T message;
}
