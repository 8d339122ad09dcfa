/*
 * Bundles several log texts (setting, app, device, network, user and service) with a service key,
 * a timestamp and an optional id. Besides accessors and a readable toString, it can turn itself
 * into JSON through Gson's reflection over its fields.
 */
package com.draterex.dragon.db.log;

import com.google.gson.Gson;

public class WsxcLog {

    /**
     * Boxed so it may stay null until an id is assigned; Gson leaves a null field out of the JSON.
     */
    private Long id;
    private String settingLog;
    private String appLog;
    private String deviceLog;
    private String netLog;
    private String userLog;
    private String serviceKey;
    private String serviceLog;
    /**
     * Primitive, so it is 0 unless set, and it always appears in the JSON output.
     */
    private long time_stamp;

    public WsxcLog(Long id, String settingLog, String appLog, String deviceLog, String netLog, String userLog, String serviceKey, String serviceLog, long time_stamp) {
        this.id = id;
        this.settingLog = settingLog;
        this.appLog = appLog;
        this.deviceLog = deviceLog;
        this.netLog = netLog;
        this.userLog = userLog;
        this.serviceKey = serviceKey;
        this.serviceLog = serviceLog;
        this.time_stamp = time_stamp;
    }

    public WsxcLog() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSettingLog() {
        return settingLog;
    }

    public void setSettingLog(String settingLog) {
        this.settingLog = settingLog;
    }

    public String getAppLog() {
        return appLog;
    }

    public void setAppLog(String appLog) {
        this.appLog = appLog;
    }

    public String getDeviceLog() {
        return deviceLog;
    }

    public void setDeviceLog(String deviceLog) {
        this.deviceLog = deviceLog;
    }

    public String getNetLog() {
        return netLog;
    }

    public void setNetLog(String netLog) {
        this.netLog = netLog;
    }

    public String getUserLog() {
        return userLog;
    }

    public void setUserLog(String userLog) {
        this.userLog = userLog;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public String getServiceLog() {
        return serviceLog;
    }

    public void setServiceLog(String serviceLog) {
        this.serviceLog = serviceLog;
    }

    public long getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(long time_stamp) {
        this.time_stamp = time_stamp;
    }

    @Override
    public String toString() {
        return "WscxLog{" +
                "id=" + id +
                ", settingLog='" + settingLog + '\'' +
                ", appLog='" + appLog + '\'' +
                ", deviceLog='" + deviceLog + '\'' +
                ", netLog='" + netLog + '\'' +
                ", userLog='" + userLog + '\'' +
                ", serviceKey='" + serviceKey + '\'' +
                ", serviceLog='" + serviceLog + '\'' +
                ", time_stamp=" + time_stamp +
                '}';
    }

    /**
     * Builds a new Gson on each call and writes each field under its Java name. By Gson's defaults
     * null fields are left out, so a record with only appLog set gives something like
     * {"appLog":"...","time_stamp":0}.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
