// Stand-in for MobTech MobSDK + SecVerify (vendor repository only, not served). The one-click login service is
// not rebuilt: SecPure answers every request with onFailure ("not available").
package com.mob.secverify.report;

/** One verification step as reported to the log service. */
public class LogRecord {
    private String serialId;
    private String recordId;
    private String type;
    private String method;
    private String operator;
    private String appId;
    private String extra;
    private long time;
    private long costTime;
    private String stepTime;
    private boolean removeTelcom;
    private boolean cache;
    private boolean error;
    private int resCode;
    private String resDesc;
    private int innerCode;
    private String innerDesc;

    public String getSerialId() {
        return serialId;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getType() {
        return type;
    }

    public String getMethod() {
        return method;
    }

    public String getOperator() {
        return operator;
    }

    public String getAppId() {
        return appId;
    }

    public String getExtra() {
        return extra;
    }

    public long getTime() {
        return time;
    }

    public long getCostTime() {
        return costTime;
    }

    public String getStepTime() {
        return stepTime;
    }

    public boolean getRemoveTelcom() {
        return removeTelcom;
    }

    public boolean isCache() {
        return cache;
    }

    public boolean isError() {
        return error;
    }

    public int getResCode() {
        return resCode;
    }

    public String getResDesc() {
        return resDesc;
    }

    public int getInnerCode() {
        return innerCode;
    }

    public String getInnerDesc() {
        return innerDesc;
    }
}
