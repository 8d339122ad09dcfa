package com.wg.live.service.model;

import java.io.Serializable;

/**
 * 评论弹幕
 */
public class CommentBarrageContent implements Serializable {

    /**
     * 评论内容
     */
    public String content;

    /**
     * 发送者身份
     */
    public int userType;
}
