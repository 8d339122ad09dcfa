/*
 * Holds a conversation's unsent draft: the SDK message, free-form user data and the time it was
 * last edited.
 */
package com.elronor.wsxc.wgim.bean;

import com.tencent.imsdk.message.Message;

import java.io.Serializable;

/**
 * 草稿消息
 */
public class WgDraftMessage implements Serializable {

    /**
     * 消息
     */
    public Message message;

    public String userDefinedData;

    /**
     * 编辑时间
     */
    public long editTime;

}
