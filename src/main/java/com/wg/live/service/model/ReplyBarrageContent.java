package com.wg.live.service.model;

import java.io.Serializable;

/**
 * 回复评论 / 置顶评论
 */
public class ReplyBarrageContent implements Serializable {

    /**
     * 回复内容
     */
    public String content;

    /**
     * 回复者身份
     */
    public int userType;

    /**
     * 被回复者 IM 用户 id
     */
    public String userID;

    /**
     * 被回复者昵称
     */
    public String nick;

    /**
     * 被回复者头像
     */
    public String avatar;

    /**
     * 被回复者身份
     */
    public int userTypeTo;
}
