/*
 * Room information response read by Gson: reminder and creation times, online and expected viewer
 * counts, live id, the caller's identity, banner, status, title, flow package tag, real amount and
 * two pause times. Most fields map through SerializedName; viewerAnnounce, anchorAnnounce and
 * canBatchSendFlag have none, so their JSON keys must equal the field names. All accessors are
 * plain getters and setters; beginTime and endTime each take either an int or a long.
 */
package com.wg.live.view.model.bean;

import com.google.gson.annotations.SerializedName;

/**
    直播信息
 */
public class LiveInfoRoomRsp {

    /**
     * 提醒开始时间
     */
    @SerializedName("beginTime")
    private long beginTime;

    /**
     * 提醒结束时间
     */
    @SerializedName("endTime")
    private long endTime;

    /**
     * 实时在线粉丝数
     */
    @SerializedName("onlineFansCnt")
    private int onlineFansCnt;

    /**
     * 预计观看人数
     */
    @SerializedName("viewFansCnt")
    private int viewFansCnt;

    /**
     * 直播创建时间
     */
    @SerializedName("createTime")
    private long createTime;

    /**
     * 直播Id
     */
    @SerializedName("liveId")
    private String liveId;

    /**
     * 当前用户身份：0  为无权限观看, 1 不是管理员, 2 主播, 3 管理员
     */
    @SerializedName("identityType")
    private int identityType;

    /**
     * 接口温馨提示
     */
    private String viewerAnnounce;

    /**
     * 主播接口温馨提示文本
     */
    private String anchorAnnounce;

    /**
     * 直播间banner图地址
     */
    @SerializedName("banner")
    private String banner;

    /**
     * 开播状态：1 待直播，2 异常，3 已取消，4 正在直播，5 已完结
     */
    @SerializedName("status")
    private int status;

    /**
     * 直播间标题
     */
    @SerializedName("title")
    private String title;

    /**
     * 流量包标签
     */
    @SerializedName("flowPackage")
    private String flowPackage;

    /**
     * 实际成交金额
     */
    @SerializedName("realAmount")
    private double realAmount;

    /**
     * 赠送随机优惠抵用券分享弹窗次数逻辑标识：返回true时，主播进入分享则发送分享前端箭发送弹窗，否则只发送提醒组件；返回false时，主播不管何时分享都不会弹窗
     */
    private boolean canBatchSendFlag = true;

    /**
     *
     * 主播暂停时间
     */
    @SerializedName("pauseBeginTime")
    private long pauseBeginTime;

    /**
     *
     * 异常图片直播暂停时间
     */
    @SerializedName("anomalyPauseTime")
    private long anomalyPauseTime;

    /**
     * No annotation here, so Gson reads this value only from a key spelled exactly viewerAnnounce.
     */
    public String getViewerAnnounce() {
        return viewerAnnounce;
    }

    public void setViewerAnnounce(String viewerAnnounce) {
        this.viewerAnnounce = viewerAnnounce;
    }

    public String getAnchorAnnounce() {
        return anchorAnnounce;
    }

    public void setAnchorAnnounce(String anchorAnnounce) {
        this.anchorAnnounce = anchorAnnounce;
    }



    /**
     * Returns the raw code; nothing here checks it against the documented 1 to 5 range.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFlowPackage() {
        return flowPackage;
    }

    public void setFlowPackage(String flowPackage) {
        this.flowPackage = flowPackage;
    }

    /**
     * The int overload widens into the same long field, so 1000 is stored as 1000L. A millisecond
     * timestamp exceeds the int range, so such a value must go through the long overload.
     */
    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }


    /**
     * Same widening as setBeginTime(int); both overloads write one long field.
     */
    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getOnlineFansCnt() {
        return onlineFansCnt;
    }

    public void setOnlineFansCnt(int onlineFansCnt) {
        this.onlineFansCnt = onlineFansCnt;
    }

    public double getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(double realAmount) {
        this.realAmount = realAmount;
    }

    public int getViewFansCnt() {
        return viewFansCnt;
    }

    public void setViewFansCnt(int viewFansCnt) {
        this.viewFansCnt = viewFansCnt;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    /**
     * Raw identity code from the response, unchecked against the documented 0 to 3 values.
     */
    public int getIdentityType() {
        return identityType;
    }

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }


    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public long getPauseBeginTime() {
        return pauseBeginTime;
    }

    public void setPauseBeginTime(long pauseBeginTime) {
        this.pauseBeginTime = pauseBeginTime;
    }

    public long getAnomalyPauseTime() {
        return anomalyPauseTime;
    }

    public void setAnomalyPauseTime(long anomalyPauseTime) {
        this.anomalyPauseTime = anomalyPauseTime;
    }

    /**
     * The field starts true, and Gson builds this class through its no-argument constructor, so a
     * response without the key leaves it true.
     */
    public boolean isCanBatchSendFlag() {
        return canBatchSendFlag;
    }

    public void setCanBatchSendFlag(boolean canBatchSendFlag) {
        this.canBatchSendFlag = canBatchSendFlag;
    }
}
