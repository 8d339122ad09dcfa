/*
 * Holds a banner list with polling state: an interval kept in minutes, the last call time, a
 * counter and tip text. The interval getter converts to milliseconds.
 */
package com.elronor.home.model.bean;

import java.util.ArrayList;
import java.util.List;

public class BannerBean {

    /**
     * 每次轮询间隔3min
     */
    private long intervalMinutes = 3;

    private static final int MINUTE = 60000;//1分钟

    /**
     * 记录banner接口最后调用时间
     */
    private long lastShowTime;

    private int times;
    /**
     * Starts empty rather than null, so callers can iterate without a null check.
     */
    public List<BannerBody> bannerList = new ArrayList<>();

    private String tipContent = "";

    /**
     * Takes minutes; the value is stored as given and not checked for zero or negative.
     */
    public void setIntervalMinutes(long intervalMinutes) {
        this.intervalMinutes = intervalMinutes;

    }

    /**
     * Returns milliseconds, not the stored minutes. For example, the default 3 gives 3 × 60000 =
     * 180000.
     */
    public long getIntervalMinutes() {
        return intervalMinutes * MINUTE;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public String getTipContent() {
        return tipContent;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }
}
