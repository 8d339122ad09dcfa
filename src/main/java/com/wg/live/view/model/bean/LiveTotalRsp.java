/*
 * Serializable, Gson-mapped summary of a live session's statistics: order and fan counts, money
 * amounts, durations, begin and end times, and a replay status. Each private field binds to the
 * JSON key of the same name and has a plain getter and setter with no conversion. Counts are ints
 * and three figures are doubles. distributionAmount and averageViewingTime arrive as strings, so
 * the two groups need different handling when formatted.
 */
package com.wg.live.view.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveTotalRsp implements Serializable {

    /**
     * 回放状态：不可回放
     */
    public static final int LIVE_REPLAY_NOT = 0;
    /**
     * 回放状态：回放生成中
     */
    public static final int LIVE_REPLAY_CREATING = 1;
    /**
     * 回放状态：回放生成完成
     */
    public static final int LIVE_REPLAY_CREATED = 2;

    // 成交订单数量
    @SerializedName("tradeOrderCnt")
    private int tradeOrderCnt;
    // 成交粉丝数量
    @SerializedName("tradeFansCnt")
    private int tradeFansCnt;
    // 净增粉丝数量
    @SerializedName("incrFansCnt")
    private int incrFansCnt;
    // 看过直播粉丝数量
    @SerializedName("viewFansCnt")
    private int viewFansCnt;
    // 未付款订单金额
    @SerializedName("nonPayAmount")
    private double nonPayAmount;
    // 未付款订单数量
    @SerializedName("nonPayOrderCnt")
    private int nonPayOrderCnt;
    // 累计支付金额
    @SerializedName("realAmount")
    private double realAmount;
    // 累计销售件数
    @SerializedName("saleCnt")
    private int saleCnt;
    // 峰值粉丝数
    @SerializedName("onlineFansCnt")
    private int onlineFansCnt;
    // 平均停留时长
    @SerializedName("onlineAvgDuration")
    private double onlineAvgDuration;
    // 直播开始时间
    @SerializedName("beginTime")
    private long beginTime;
    // 直播结束时间
    @SerializedName("endTime")
    private long endTime;

    //峰值观看直播人数
    @SerializedName("peakFansCnt")
    private int peakFansCnt;
    //累计分佣
    @SerializedName("distributionAmount")
    private String distributionAmount;
    //平均观看时长
    @SerializedName("averageViewingTime")
    private String averageViewingTime;

    /**
     * 回放状态：0-不可回放，1-回放生成中，2-回放生成完成
     */
    @SerializedName("replayStatus")
    private int replayStatus;

    /**
     * Returns 0, 1 or 2, matching LIVE_REPLAY_NOT, LIVE_REPLAY_CREATING and LIVE_REPLAY_CREATED.
     * If the key is missing from the JSON the value stays 0, which reads as not replayable.
     */
    public int getReplayStatus() {
        return replayStatus;
    }

    public void setReplayStatus(int replayStatus) {
        this.replayStatus = replayStatus;
    }

    /**
     * realAmount is a binary double, so adding 0.1 and 0.2 yields 0.30000000000000004; round to
     * two places when showing it as money.
     */
    public double getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(double realAmount) {
        this.realAmount = realAmount;
    }

    public int getSaleCnt() {
        return saleCnt;
    }

    public void setSaleCnt(int saleCnt) {
        this.saleCnt = saleCnt;
    }

    public int getTradeOrderCnt() {
        return tradeOrderCnt;
    }

    public void setTradeOrderCnt(int tradeOrderCnt) {
        this.tradeOrderCnt = tradeOrderCnt;
    }

    public int getTradeFansCnt() {
        return tradeFansCnt;
    }

    public void setTradeFansCnt(int tradeFansCnt) {
        this.tradeFansCnt = tradeFansCnt;
    }

    public int getIncrFansCnt() {
        return incrFansCnt;
    }

    public void setIncrFansCnt(int incrFansCnt) {
        this.incrFansCnt = incrFansCnt;
    }

    public int getViewFansCnt() {
        return viewFansCnt;
    }

    public void setViewFansCnt(int viewFansCnt) {
        this.viewFansCnt = viewFansCnt;
    }

    /**
     * nonPayAmount is also a double, so it rounds the same way as realAmount.
     */
    public double getNonPayAmount() {
        return nonPayAmount;
    }

    public void setNonPayAmount(double nonPayAmount) {
        this.nonPayAmount = nonPayAmount;
    }

    public int getNonPayOrderCnt() {
        return nonPayOrderCnt;
    }

    public void setNonPayOrderCnt(int nonPayOrderCnt) {
        this.nonPayOrderCnt = nonPayOrderCnt;
    }

    /**
     * onlineFansCnt and peakFansCnt come from separate keys; nothing in this class derives one
     * from the other.
     */
    public int getOnlineFansCnt() {
        return onlineFansCnt;
    }

    public void setOnlineFansCnt(int onlineFansCnt) {
        this.onlineFansCnt = onlineFansCnt;
    }

    /**
     * onlineAvgDuration is numeric while averageViewingTime is text; they are separate keys and
     * are not converted into each other here.
     */
    public double getOnlineAvgDuration() {
        return onlineAvgDuration;
    }

    public void setOnlineAvgDuration(double onlineAvgDuration) {
        this.onlineAvgDuration = onlineAvgDuration;
    }

    /**
     * beginTime and endTime are longs with no unit fixed here, and both are 0 when absent.
     * Subtracting them gives the session length in whatever unit the server sends.
     */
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

    public int getPeakFansCnt() {
        return peakFansCnt;
    }

    public void setPeakFansCnt(int peakFansCnt) {
        this.peakFansCnt = peakFansCnt;
    }

    /**
     * Returned exactly as sent, without numeric parsing, and null when the key is absent.
     */
    public String getDistributionAmount() {
        return distributionAmount;
    }

    public void setDistributionAmount(String distributionAmount) {
        this.distributionAmount = distributionAmount;
    }

    public String getAverageViewingTime() {
        return averageViewingTime;
    }

    public void setAverageViewingTime(String averageViewingTime) {
        this.averageViewingTime = averageViewingTime;
    }
}
