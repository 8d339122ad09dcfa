package com.elronor.gallery.model.bean;

import java.io.Serializable;

/**
 * Holds the numbers that describe a media selection: the media type, how many items are selected,
 * whether the maximum was exceeded, and the separate image and video counts. The group count, the
 * goods flag and the goods id are not constructor parameters and are filled only through setters.
 * Every field is a primitive or a String, so the whole object serializes through the Serializable
 * interface.
 */
public class SelectMediaBean implements Serializable {

    private int mediaType;

    private int selectNum;
    private boolean isExceedSelectMax;
    private int selectedImageNum;
    private int selectedVideoNum;
    private int sourceGroupNum;
    private boolean addSourceFromGoods;
    private String goodsId;

    public SelectMediaBean() {
    }

    /**
     * sourceGroupNum, addSourceFromGoods and goodsId keep their defaults of 0, false and null
     * until their setters are called.
     */
    public SelectMediaBean(int mediaType, int selectNum, boolean isExceedSelectMax, int selectedImageNum, int selectedVideoNum) {
        this.mediaType = mediaType;
        this.selectNum = selectNum;
        this.isExceedSelectMax = isExceedSelectMax;
        this.selectedImageNum = selectedImageNum;
        this.selectedVideoNum = selectedVideoNum;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public boolean isExceedSelectMax() {
        return isExceedSelectMax;
    }

    public void setExceedSelectMax(boolean exceedSelectMax) {
        isExceedSelectMax = exceedSelectMax;
    }

    public int getSelectedImageNum() {
        return selectedImageNum;
    }

    public void setSelectedImageNum(int selectedImageNum) {
        this.selectedImageNum = selectedImageNum;
    }

    public int getSelectedVideoNum() {
        return selectedVideoNum;
    }

    public void setSelectedVideoNum(int selectedVideoNum) {
        this.selectedVideoNum = selectedVideoNum;
    }

    public int getSourceGroupNum() {
        return sourceGroupNum;
    }

    public void setSourceGroupNum(int sourceGroupNum) {
        this.sourceGroupNum = sourceGroupNum;
    }

    public boolean isAddSourceFromGoods() {
        return addSourceFromGoods;
    }

    public void setAddSourceFromGoods(boolean addSourceFromGoods) {
        this.addSourceFromGoods = addSourceFromGoods;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
