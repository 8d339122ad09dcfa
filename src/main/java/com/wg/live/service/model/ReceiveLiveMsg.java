package com.wg.live.service.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 收到的直播间群自定义消息体。message 保留原始 JSON，由使用方按 ID 解析为具体内容。
 */
public class ReceiveLiveMsg implements Serializable {

    /**
     * 消息 id，例如 MESSAGE_COMMENT
     */
    public String ID;

    /**
     * 消息描述
     */
    public String description;

    /**
     * 消息中携带的发送者
     */
    public MessageSender sender;

    /**
     * 消息内容
     */
    public JSONObject message;
}
