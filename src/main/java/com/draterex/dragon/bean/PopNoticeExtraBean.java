/*
 * Holds the extra settings of a pop-up notice: title and subtitle, jump, GIF and VIP links, share
 * text, a count, a bubble tip and two daily bubble limits. Accessors read and write fields
 * directly; getText and getShareContent both read shareContent, and there is no setter for text.
 */
package com.draterex.dragon.bean;

public class PopNoticeExtraBean {

    /**
     * vipJumpUrl and invalidVipUrl are independent fields; setting one does not fill the other.
     */
    public String getVipJumpUrl() {
        return vipJumpUrl;
    }

    public void setVipJumpUrl(String vipJumpUrl) {
        this.vipJumpUrl = vipJumpUrl;
    }

    /**
     * Every String field is null until set, and nothing here checks that the URLs are well formed.
     */
    private String title;
    private String subtitle;
    private String jumpUrl;
    private String shareContent;
    /**
     * num and both limit fields are ints that default to 0 when never set.
     */
    private int num;
    private String bubbleTip;
    private String gifUrl;
    private String invalidVipUrl;
    //联系crm 人员跳转页面地址
    private String vipJumpUrl;

    /**
     * 多个朋友时 气泡一天提醒几次
     */
    private int multiShareTipLimitTimes;
    /**
     *单个朋友时 气泡一天提醒几次
     */
    private int shareFriendsLimitTimes;

    public int getMultiShareTipLimitTimes() {
        return multiShareTipLimitTimes;
    }

    public void setMultiShareTipLimitTimes(int multiShareTipLimitTimes) {
        this.multiShareTipLimitTimes = multiShareTipLimitTimes;
    }

    public int getShareFriendsLimitTimes() {
        return shareFriendsLimitTimes;
    }

    public void setShareFriendsLimitTimes(int shareFriendsLimitTimes) {
        this.shareFriendsLimitTimes = shareFriendsLimitTimes;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getInvalidVipUrl() {
        return invalidVipUrl;
    }

    public void setInvalidVipUrl(String invalidVipUrl) {
        this.invalidVipUrl = invalidVipUrl;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBubbleTip() {
        return bubbleTip;
    }

    public void setBubbleTip(String bubbleTip) {
        this.bubbleTip = bubbleTip;
    }
    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    /** The share text; the same value as getShareContent. */
    public String getText() {
        return shareContent;
    }

    /**
     * setShareContent below is the only way to change what getText returns.
     */
    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }
}
