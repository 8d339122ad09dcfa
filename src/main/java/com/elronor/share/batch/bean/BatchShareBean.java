/*
 * Holds one entry for a share list adapter, built on SingleItemBean, with a share type, an int
 * image, an image URL, a display name and an int app id. All five values are passed in the
 * constructor, and each one also has its own getter and setter.
 */
package com.elronor.share.batch.bean;

import com.elronor.wgadapter.bean.SingleItemBean;

public class BatchShareBean extends SingleItemBean {


    /**
     * 分享类型
     */
    private int holdShareType;
    private int itemImage;
    private String imageUrl;
    private String shareName;
    private int appId;

    /**
     * Takes its arguments in the same order as the fields; the setters can later replace any of
     * them one at a time.
     */
    public BatchShareBean(int holdShareType, int itemImage, String imageUrl, String shareName, int appId) {
        this.holdShareType = holdShareType;
        this.itemImage = itemImage;
        this.imageUrl = imageUrl;
        this.shareName = shareName;
        this.appId = appId;
    }

    public int getHoldShareType() {
        return holdShareType;
    }

    public void setHoldShareType(int holdShareType) {
        this.holdShareType = holdShareType;
    }

    public int getItemImage() {
        return itemImage;
    }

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
}
