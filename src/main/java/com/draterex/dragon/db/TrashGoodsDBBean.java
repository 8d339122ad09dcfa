package com.draterex.dragon.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class TrashGoodsDBBean {

    @Id
    private String key;
    private String itemId;
    private String goodsNum;
    private int imgCount;
    private String imgs;
    private String linkTitle;
    private String markCode;
    private Long deleteTime;
    private String deleteTimeFormat;
    private int subItemCount;
    private String subTitle;
    private int themeType;
    private String title;
    private Long updateTime;
    @Generated(hash = 361951283)
    public TrashGoodsDBBean(String key, String itemId, String goodsNum,
            int imgCount, String imgs, String linkTitle, String markCode,
            Long deleteTime, String deleteTimeFormat, int subItemCount,
            String subTitle, int themeType, String title, Long updateTime) {
        this.key = key;
        this.itemId = itemId;
        this.goodsNum = goodsNum;
        this.imgCount = imgCount;
        this.imgs = imgs;
        this.linkTitle = linkTitle;
        this.markCode = markCode;
        this.deleteTime = deleteTime;
        this.deleteTimeFormat = deleteTimeFormat;
        this.subItemCount = subItemCount;
        this.subTitle = subTitle;
        this.themeType = themeType;
        this.title = title;
        this.updateTime = updateTime;
    }
    @Generated(hash = 56258229)
    public TrashGoodsDBBean() {
    }
    public String getKey() {
        return this.key;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public String getItemId() {
        return this.itemId;
    }
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
    public String getGoodsNum() {
        return this.goodsNum;
    }
    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }
    public int getImgCount() {
        return this.imgCount;
    }
    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }
    public String getImgs() {
        return this.imgs;
    }
    public void setImgs(String imgs) {
        this.imgs = imgs;
    }
    public String getLinkTitle() {
        return this.linkTitle;
    }
    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }
    public String getMarkCode() {
        return this.markCode;
    }
    public void setMarkCode(String markCode) {
        this.markCode = markCode;
    }
    public Long getDeleteTime() {
        return this.deleteTime;
    }
    public void setDeleteTime(Long deleteTime) {
        this.deleteTime = deleteTime;
    }
    public String getDeleteTimeFormat() {
        return this.deleteTimeFormat;
    }
    public void setDeleteTimeFormat(String deleteTimeFormat) {
        this.deleteTimeFormat = deleteTimeFormat;
    }
    public int getSubItemCount() {
        return this.subItemCount;
    }
    public void setSubItemCount(int subItemCount) {
        this.subItemCount = subItemCount;
    }
    public String getSubTitle() {
        return this.subTitle;
    }
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
    public int getThemeType() {
        return this.themeType;
    }
    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }
    public String getTitle() {
        return this.title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public Long getUpdateTime() {
        return this.updateTime;
    }
    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    
}
