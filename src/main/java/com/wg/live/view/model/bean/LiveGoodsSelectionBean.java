/*
 * Holds the criteria for a goods query of one live: the live id, a sort type and optional filters
 * by text, image, dates, replay status, source, tag and distribution flag. clear() drops every
 * filter but keeps the live id and sort type. isSearch() reports whether any filter is set.
 */
package com.wg.live.view.model.bean;

import android.text.TextUtils;

public class LiveGoodsSelectionBean {

    private String liveId; //直播Id
    private String searchValue;// 商品名 商品编号
    private String searchImg;// 图片搜索提交地址
    private String startDate;// 起始时间
    private String endDate;// 结束时间

    private String replayStatus; // 回放状态
    private String sourceId;
    private int sortType;//1 转化 2 成交
    private String tagId;
    private long timestamp;
    private int distributionFlag;


    /**
     * Leaves every string null and every number 0, so isSearch() returns false.
     */
    public LiveGoodsSelectionBean() {
    }

    public LiveGoodsSelectionBean(String liveId, int sortType) {
        this.liveId = liveId;
        this.sortType = sortType;
    }

    /**
     * Filter strings become empty rather than null, and timestamp and distributionFlag go to 0;
     * liveId and sortType are kept. isSearch() returns false afterwards.
     */
    public void clear() {
        this.searchValue = "";
        this.searchImg = "";
        this.startDate = "";
        this.endDate = "";
        this.sourceId = "";
        this.replayStatus = "";
        this.tagId = "";
        this.timestamp = 0;
        distributionFlag = 0;
    }

    /**
     * True when any of the seven filter strings is non-empty or distributionFlag is non-zero;
     * liveId, sortType and timestamp are ignored. Example: with only tagId set to "3" it returns
     * true, and after clear() it returns false.
     */
    public boolean isSearch() {
        if (!TextUtils.isEmpty(searchImg)
                || !TextUtils.isEmpty(searchValue)
                || !TextUtils.isEmpty(startDate)
                || !TextUtils.isEmpty(endDate)
                || !TextUtils.isEmpty(replayStatus)
                || !TextUtils.isEmpty(sourceId)
                || !TextUtils.isEmpty(tagId)
                || distributionFlag != 0) {
            return true;
        }
        return false;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public String getSearchImg() {
        return searchImg;
    }

    public void setSearchImg(String searchImg) {
        this.searchImg = searchImg;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getReplayStatus() {
        return replayStatus;
    }

    public void setReplayStatus(String replayStatus) {
        this.replayStatus = replayStatus;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public int getDistributionFlag() {
        return distributionFlag;
    }

    public void setDistributionFlag(int distributionFlag) {
        this.distributionFlag = distributionFlag;
    }


}
