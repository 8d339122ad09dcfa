/*
 * Describes one share entry: a display name, icon, app id and share type, plus an optional URL, ad
 * id, mini-program id and path and display settings set after construction. Its only logic is the
 * icon fallback in getItemImage.
 */
package com.draterex.dragon.bean;

import com.draterex.dragon.viewmodel.share.ShareEntryItemMap;

public class AppShareBean {
    private String imageUrl;
    private int itemImage;
    private String shareName;
    /**
     * Also serves as the key for the fallback icon lookup when itemImage is 0.
     */
    private int appId;
    private String adsId;
    private String url;
    private int holdShareType;
    private String miniAppId;
    private String miniAppPath;
    private int exhibitType;
    private int productExhibitStatus;

    /**
     * Sets only these four fields. Every String field stays null and every other int stays 0 until
     * its setter runs.
     */
    public AppShareBean(int itemImage, String shareName, int appId, int holdShareType) {
        this.itemImage = itemImage;
        this.shareName = shareName;
        this.appId = appId;
        this.holdShareType = holdShareType;
    }

    /**
     * Treats 0 as no icon given, since Android resource ids are never 0, and asks
     * ShareEntryItemMap for the icon matching appId instead. A nonzero itemImage always wins.
     */
    public int getItemImage() {
        if (itemImage == 0) {
            return ShareEntryItemMap.getItemImage(appId);
        }
        return itemImage;
    }

    public int getHoldShareType() {
        return holdShareType;
    }

    public void setHoldShareType(int holdShareType) {
        this.holdShareType = holdShareType;
    }

    /**
     * Setting 0 brings back the appId-based fallback in getItemImage.
     */
    public void setItemImage(int itemImage) {
        this.itemImage = itemImage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAdsId() {
        return adsId;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMiniAppId() {
        return miniAppId;
    }

    public void setMiniAppId(String miniAppId) {
        this.miniAppId = miniAppId;
    }

    public String getMiniAppPath() {
        return miniAppPath;
    }

    public void setMiniAppPath(String miniAppPath) {
        this.miniAppPath = miniAppPath;
    }

    public int getExhibitType() {
        return exhibitType;
    }

    public void setExhibitType(int exhibitType) {
        this.exhibitType = exhibitType;
    }

    public int getProductExhibitStatus() {
        return productExhibitStatus;
    }

    public void setProductExhibitStatus(int productExhibitStatus) {
        this.productExhibitStatus = productExhibitStatus;
    }
}
