/*
 * Serializable holder for one shop's image record. It keeps the shop id, the image path, the
 * folder creation time, the most images that may be selected and the number of days images may be
 * kept, plus a current-time value. It only stores and returns what callers set.
 */
package com.draterex.dragon.bean.trash;

import java.io.Serializable;

public class AFileInfoBean implements Serializable {

    /**
     * 店铺id
     */
    private String shopId;
    /**
     * 图片地址
     */
    private String filePath;
    /**
     * 图片文件 文件夹创建时间
     */
    private Long fileCreateTime;

    /**
     * 图片可以操作的最大可选数  单位：张
     */
    private int maxSelectedCount;

    /**
     * 图片可以存储的最大时间  单位：天
     */
    private int storeDay;

    /**
     * Boxed Long like fileCreateTime, so it is null until set, and unboxing a null value into a
     * long would throw.
     */
    private Long currentTime;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getMaxSelectedCount() {
        return maxSelectedCount;
    }

    public Long getFileCreateTime() {
        return fileCreateTime;
    }

    public void setFileCreateTime(Long fileCreateTime) {
        this.fileCreateTime = fileCreateTime;
    }

    public void setMaxSelectedCount(int maxSelectedCount) {
        this.maxSelectedCount = maxSelectedCount;
    }

    public int getStoreDay() {
        return storeDay;
    }

    public void setStoreDay(int storeDay) {
        this.storeDay = storeDay;
    }

    public Long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(Long currentTime) {
        this.currentTime = currentTime;
    }

    @Override
    public String toString() {
        // Quotes maxSelectedCount, storeDay and currentTime as if they were strings, while
        // fileCreateTime is printed bare; unset boxed times print as null.
        return "AFileInfoBean{" +
                "shopId='" + shopId + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileCreateTime=" + fileCreateTime +
                ", maxSelectedCount='" + maxSelectedCount + '\'' +
                ", storeDay='" + storeDay + '\'' +
                ", currentTime='" + currentTime + '\'' +
                '}';
    }
}
