/*
 * One muted fan as returned in a list, with account id, nickname, avatar and mute time, each with
 * a getter and setter.
 */
package com.wg.live.view.model.bean;

/**
 * 被禁言的粉丝
 */
public class MutedListRsp {

    private String accountId;

    private String nickName;

    private String avatar;

    /**
     * 禁言时间（毫秒）
     */
    private long mutedTime;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Returns 0 until a value is set, since 0 is the default for the long field.
     */
    public long getMutedTime() {
        return mutedTime;
    }

    public void setMutedTime(long mutedTime) {
        this.mutedTime = mutedTime;
    }
}
