/*
 * Holds the shared account details (name, avatar, shop link, shop id and expiry) as plain strings
 * with getters and setters.
 */
package com.elronor.home.model.bean;

/**
 * 折叠屏/沙箱共享的账号信息：账号名、头像、店铺详情链接、店铺 id 和到期时间（毫秒数的文本）。
 */
public class UnfoldInfo {
    private String shopName;
    private String userIcon;
    private String link;
    private String shopId;
    /**
     * Milliseconds as text; parse it with Long.parseLong before comparing it with the current
     * time, and expect an exception on empty or null text.
     */
    private String expireTime;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
