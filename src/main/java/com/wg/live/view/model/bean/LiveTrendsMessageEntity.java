/*
 * Trend message entry that extends DisplayLiveMessageEntity and answers ILiveTrendsEntity from its
 * own fields plus the inherited mIcon and mUserId. Calling setPvNum also marks the entry as an
 * enter-room message, so isEnterRoomMsg turns true once a page-view count has been set.
 */
package com.wg.live.view.model.bean;

public class LiveTrendsMessageEntity extends DisplayLiveMessageEntity implements ILiveTrendsEntity {
    private static final long serialVersionUID = 1642653551687694298L;

    @SuppressWarnings("unused")
    private int itemType;

    private String mMsgNoticeType;

    private long pvNum;

    private boolean isEnterRoom;

    private int giftDurationDismiss;

    public void setGiftDurationDismiss(int giftDurationDismiss) {
        this.giftDurationDismiss = giftDurationDismiss;
    }

    @Override
    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String mIcon) {
        this.mIcon = mIcon;
    }

    @Override
    public String getMsgNoticeType() {
        return mMsgNoticeType;
    }

    @Override
    public int getGiftDurationDismiss() {
        return giftDurationDismiss;
    }

    public void setMsgNoticeType(String mMsgNoticeType) {
        this.mMsgNoticeType = mMsgNoticeType;
    }

    @Override
    public String getUserId() {
        return mUserId;
    }

    /**
     * Any value, even 0, sets the enter-room flag, and no method clears it again.
     */
    public void setPvNum(long pvNum) {
        this.pvNum = pvNum;
        isEnterRoom = true;
    }

    @Override
    public long getPvNum() {
        return pvNum;
    }

    @Override
    public boolean isEnterRoomMsg() {
        return isEnterRoom;
    }
}
