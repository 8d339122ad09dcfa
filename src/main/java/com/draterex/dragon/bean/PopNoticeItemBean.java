/*
 * Describes one pop-up notice: its type, on/off flag, text, icon, an Android share-friends style
 * number and an optional PopNoticeExtraBean with further settings. Accessors read and write fields
 * directly.
 */
package com.draterex.dragon.bean;

public class PopNoticeItemBean {

    private String tipType;
    private boolean tipFlag;
    /**
     * Starts as an empty string so unset content reads as "" rather than null; setTipContent can
     * still store null.
     */
    private String tipContent = "";
    private String tipIcon;
    private int androidShareFriendStyle;
    /**
     * Null until set, so callers must check it before reading nested values.
     */
    private PopNoticeExtraBean extraData;

    public String getTipType() {
        return tipType;
    }

    public void setTipType(String tipType) {
        this.tipType = tipType;
    }

    public boolean isTipFlag() {
        return tipFlag;
    }

    public void setTipFlag(boolean tipFlag) {
        this.tipFlag = tipFlag;
    }

    public String getTipContent() {
        return tipContent;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    public int getAndroidShareFriendStyle() {
        return androidShareFriendStyle;
    }

    public void setAndroidShareFriendStyle(int androidShareFriendStyle) {
        this.androidShareFriendStyle = androidShareFriendStyle;
    }

    public void setExtraData(PopNoticeExtraBean extraData) {
        this.extraData = extraData;
    }

    public PopNoticeExtraBean getExtraData() {
        return extraData;
    }

    public String getTipIcon() {
        return tipIcon;
    }

    public void setTipIcon(String tipIcon) {
        this.tipIcon = tipIcon;
    }

}
