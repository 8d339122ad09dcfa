/*
 * Holds banner entries together with the data for spacing out their display: an interval, a show
 * count and the last show time.
 */
package com.elronor.search.model.bean;

import java.util.ArrayList;
import java.util.List;

public class BannerBean {

    public List<BannerBody> bannerList = new ArrayList<>();

    /**
     * 间隔时长 (分钟)
     */
    private long intervalMinutes = 3;
    /**
     * 弹窗显示次数
     */
    private int times;
    /**
     * 上次显示时间
     */
    private long lastShowTime;


    private static final int MINUTE = 60 * 1000;

    /**
     * 相隔时间
     */
    public void setIntervalMinutes(long intervalMinutes) {
        this.intervalMinutes = intervalMinutes;
    }

    /**
     * Stores minutes but returns milliseconds: the default of 3 gives 3 × 60000 = 180000. The
     * product is computed as a long because intervalMinutes is a long.
     */
    public long getIntervalMinutes() {
        return intervalMinutes * MINUTE;
    }

    /**
     * 显示次数
     */
    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    /**
     * 上次显示时间
     */
    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

}
