/*
 * Holds extra data for an item: a schedule config object, a weight-unit code turned into a unit
 * label, and a replay status and URL.
 */
package com.draterex.dragon.bean;

import android.text.TextUtils;

import com.draterex.dragon.userProvider.PrivacyBean;

import java.io.Serializable;

/**
 * Serializing an instance needs scheduleConfigBean to be null or itself Serializable.
 */
public class BizExt implements Serializable{
    /**
     * Status 3 is the only value that hasReplay treats as a finished replay.
     */
    private static final int S_REPLAY_STATUS_FINISH = 3;
    /*
    直播预约配置信息
     */
    private PrivacyBean scheduleConfigBean;
    //    0 -> 公斤; 1 -> 克; 2 -> 克拉
    private String commodityWeightUnit;

    public PrivacyBean getScheduleConfigBean() {
        return scheduleConfigBean;
    }

    public void setScheduleConfigBean(PrivacyBean scheduleConfigBean) {
        this.scheduleConfigBean = scheduleConfigBean;
    }

    public String getCommodityWeightUnit() {
        return commodityWeightUnit;
    }

    public void setCommodityWeightUnit(String commodityWeightUnit) {
        this.commodityWeightUnit = commodityWeightUnit;
    }

    /**
     * Maps "0" to kg, "1" to g and "2" to ct. A null or empty code, or any other code such as "5",
     * falls through to the kg default.
     */
    public String getWeightUnit(){
        String unit = "kg";

        if (!TextUtils.isEmpty(this.commodityWeightUnit)) {
            switch (commodityWeightUnit) {
                case "0":
                    unit = "kg";
                    break;
                case "1":
                    unit = "g";
                    break;
                case "2":
                    unit = "ct";
                    break;
            }
        }

        return unit;
    }

    private int replayStatus;
    private String replayUrl;

    public String getReplayUrl() {
        return replayUrl;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }

    public int getReplayStatus() {
        return replayStatus;
    }

    /**
     * True only when replayStatus is exactly 3; a status of 2, for example, returns false.
     */
    public boolean hasReplay(){
        return replayStatus == S_REPLAY_STATUS_FINISH;
    }

    public void setReplayStatus(int replayStatus) {
        this.replayStatus = replayStatus;
    }
}
