package com.draterex.dragon.userProvider;

import java.io.Serializable;

/**
 * When and how a goods turns public or private: the operation type, its time, and the kind of time.
 */
public class PrivacyBean implements Serializable {
    private int operateType;
    private String operateTime;
    private int timeType;

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }
}
