/*
 * Carries shop and mini program details: shop avatar and name, a mini program code, album id, mini
 * program name, path, several int flags, and a list of Message entries, each naming an image, a
 * message id and a goods id. Accessors read and write fields directly with no checks. The outer
 * class and Message both implement Serializable, so the whole object, list elements included, can
 * go through Java serialization.
 */
package com.draterex.dragon.bean;

import java.io.Serializable;
import java.util.List;

public class NewPushMiniCode implements Serializable {

    private String shopAvatar;
    private String miniCode;
    private String shopName;
    private String albumId;
    private String miniappName;
    /**
     * These flags are ints, not booleans: they start at 0 and any value is stored as given.
     */
    private int isOpenPayment;

    private int isRealNameAuth;

    public int getIsSVip() {
        return isSVip;
    }

    public void setIsSVip(int isSVip) {
        this.isSVip = isSVip;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    private int isSVip; //是否是超级VIP
    private int isVip; //是否是VIP
    private String path;

    public List<Message> getMessageIds() {
        return messageIds;
    }

    public void setMessageIds(List<Message> messageIds) {
        this.messageIds = messageIds;
    }

    /**
     * Null until set; Java serialization of this bean also needs the List implementation stored
     * here to be serializable.
     */
    private List<Message> messageIds;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getShopAvatar() {
        return shopAvatar;
    }

    public void setShopAvatar(String shopAvatar) {
        this.shopAvatar = shopAvatar;
    }

    public String getMiniCode() {
        return miniCode;
    }

    public void setMiniCode(String miniCode) {
        this.miniCode = miniCode;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getIsRealNameAuth() {
        return isRealNameAuth;
    }

    public void setIsRealNameAuth(int isRealNameAuth) {
        this.isRealNameAuth = isRealNameAuth;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getMiniappName() {
        return miniappName;
    }

    public void setMiniappName(String miniappName) {
        this.miniappName = miniappName;
    }

    public int getIsOpenPayment() {
        return isOpenPayment;
    }

    public void setIsOpenPayment(int isOpenPayment) {
        this.isOpenPayment = isOpenPayment;
    }

    /**
     * Static nested, so it can be built without an outer instance; it must stay Serializable for
     * messageIds to serialize.
     */
    public static class Message implements Serializable {
        private String image;
        private String messageId;
        private String goodsId;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }
    }
}
