package com.wg.live.service.model;

/**
 * 交给直播间监听者的一条消息：发送者与消息体。sender 一开始就不为 null，可直接填写。
 */
public class ReceiveMessage {

    public MessageSender sender = new MessageSender();

    public ReceiveLiveMsg message;
}
