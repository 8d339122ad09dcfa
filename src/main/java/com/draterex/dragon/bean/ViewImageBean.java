/*
 * Describes one image or short video for viewing: its item and shop ids, original and new URLs,
 * custom link, watermark state, mini-program code and paths, theme and dimensions. All state is
 * plain fields with getters and setters and no logic, so any field may be null or zero until set.
 * It implements Serializable, and every field is a primitive or String, so the whole object
 * serializes without extra handling.
 */
package com.draterex.dragon.bean;

import java.io.Serializable;

public class ViewImageBean implements Serializable {
    /**
     * type is a plain int with no named constants here, so its meaning comes from whoever sets it.
     */
    private int type;
    private String itemId;
    private String link;//自定义链接，可替换成官网链接
    private boolean isShowAddCart;//是否显示跳第三方地址

    private String oriUrl;

    private String newUrl;


    private String shopId;


    private int addWatermark;//是否添加过水印
    private String miniCode;//小程序码，图片接收一旦图片有这个，无需调用后台生成

    private String videoImage;//短视频封面图
    private long waterMark;
    private String title;//短视频名称


    //小程序字段
    private String miniapp_name;//小程序名称
    private String miniapp_path;//小程序路径
    /**
     * Two path fields sit side by side, and nothing in this class chooses between miniapp_path and
     * miniapp_path_mine, so callers must pick one.
     */
    private String miniapp_path_mine;//小程序路径
    private boolean miniapp_share;//是否可分享
    private boolean isMyAlbum;//是否自己添加相册
    private int themeType;//背景色类型

    /**
     * width and height are ints while size is a String, and nothing here derives size from the
     * other two.
     */
    private int width;
    private int height;
    private String size;


    /**
     * The accessors for isMyAlbum and isShowAddCart drop the field's is prefix
     * (isMyAlbum/setMyAlbum, isShowAddCart/setShowAddCart), so JavaBeans tools see the properties
     * myAlbum and showAddCart while field-based mappers see the field names.
     */
    public boolean isMyAlbum() {
        return isMyAlbum;
    }

    public void setMyAlbum(boolean myAlbum) {
        isMyAlbum = myAlbum;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getOriUrl() {
        return oriUrl;
    }

    public void setOriUrl(String oriUrl) {
        this.oriUrl = oriUrl;
    }


    public String getNewUrl() {
        return newUrl;
    }

    public void setNewUrl(String newUrl) {
        this.newUrl = newUrl;
    }


    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public long getWaterMark() {
        return waterMark;
    }

    public void setWaterMark(long waterMark) {
        this.waterMark = waterMark;
    }

    public void setAddWatermark(int addWatermark) {
        this.addWatermark = addWatermark;
    }

    public int getAddWatermark() {
        return addWatermark;
    }


    public int getType() {
        return type;
    }


    public void setType(int type) {
        this.type = type;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowAddCart() {
        return isShowAddCart;
    }

    public void setShowAddCart(boolean showAddCart) {
        isShowAddCart = showAddCart;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMiniCode() {
        return miniCode;
    }

    public void setMiniCode(String miniCode) {
        this.miniCode = miniCode;
    }

    public String getMiniapp_name() {
        return miniapp_name;
    }

    public void setMiniapp_name(String miniapp_name) {
        this.miniapp_name = miniapp_name;
    }

    public String getMiniapp_path() {
        return miniapp_path;
    }

    public void setMiniapp_path(String miniapp_path) {
        this.miniapp_path = miniapp_path;
    }

    public String getMiniapp_path_mine() {
        return miniapp_path_mine;
    }

    public void setMiniapp_path_mine(String miniapp_path_mine) {
        this.miniapp_path_mine = miniapp_path_mine;
    }

    public boolean isMiniapp_share() {
        return miniapp_share;
    }

    public void setMiniapp_share(boolean miniapp_share) {
        this.miniapp_share = miniapp_share;
    }

    public int getThemeType() {
        return themeType;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
