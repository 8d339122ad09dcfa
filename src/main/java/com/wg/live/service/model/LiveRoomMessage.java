package com.wg.live.service.model;

import com.elronor.wsxc.wgim.bean.MessageOption;

/**
 * 要发送到直播间群的一条消息：目标群、优先级与消息体。
 *
 * @param <T> 消息体类型
 */
public class LiveRoomMessage<T> {

    /**
     * 直播间群 id
     */
    public String groupId;

    /**
     * 消息优先级
     */
    public int priority;

    /**
     * 消息体
     */
    public T data;

    /**
     * 按群 id 与优先级生成发送选项。
     */
    public MessageOption getMessageOption() {
        MessageOption option = new MessageOption();
        option.groupID = groupId;
        option.priority = priority;
        return option;
    }
}
