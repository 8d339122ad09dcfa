/*
 * Carries a shop name, a link and a user icon for one share, all as plain strings with no checks,
 * so any of them may be null until set.
 */
package com.draterex.dragon.bean;

/**
 * Shop info for the anti-fold share.
 */
public class UnfoldAlbumInfo {
    private String shopName;
    private String link;
    private String userIcon;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
}
