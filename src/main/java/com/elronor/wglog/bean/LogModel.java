/*
 * Gathers one error report: settings, app, device, network and user snapshots taken in create,
 * plus a list of request logs that callers append to. getServiceRequest finds an earlier request
 * by URL, and track writes the whole report as one WsxcLog row, each part stored as its own JSON
 * string.
 */
package com.elronor.wglog.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.draterex.dragon.db.log.WsxcLog;
import com.elronor.wgstorage.WgStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe : 错误日志
 */
public class LogModel {

    public SettingLog settingLog;//app设置日志
    public AppLog appLog;//app信息日志
    public DeviceLog deviceLog;//设备日志
    public NetLog netLog;//网络环境日志
    public UserLog userLog;//用户日志
    public List<ServiceLog> serviceLogs;//错误流程日志
    public long time_stamp;//时间戳
    public String serviceKey;

    private LogModel(String serviceKey) {
        settingLog = new SettingLog();
        appLog = new AppLog();
        deviceLog = new DeviceLog();
        netLog = new NetLog();
        userLog = new UserLog();
        serviceLogs = new ArrayList<>();
        time_stamp = System.currentTimeMillis();
        this.serviceKey = serviceKey;
    }

    public ServiceLog.ServiceRequest getServiceRequest(String url){
        if(TextUtils.isEmpty(url)){
            return null;
        }
        // Linear scan returning the first match, so with duplicate URLs later entries are never
        // returned; null entries and entries without a request are skipped.
        for (ServiceLog log : serviceLogs){
            if(log!=null && log.serviceRequest!=null && url.equals(log.serviceRequest.url)){
                return log.serviceRequest;
            }
        }
        return null;
    }

    /**
     * 创建一个新的错误日志
     */
    public static LogModel create(String serviceKey) {
        return new LogModel(serviceKey);
    }

    public void track() {
        WsxcLog log = new WsxcLog();
        log.setAppLog(appLog.toJson());
        log.setDeviceLog(deviceLog.toJson());
        log.setNetLog(netLog.toJson());
        log.setSettingLog(settingLog.toJson());
        log.setUserLog(userLog.toJson());
        log.setServiceKey(serviceKey);
        log.setTime_stamp(time_stamp);
        // The whole list goes into one JSON array string rather than one row per entry.
        log.setServiceLog(new Gson().toJson(serviceLogs));
        // Unlike LogEvent.track there is no exception handling here, so a failed insert reaches
        // the caller.
        WgStorage.getDaoInstant().getWsxcLogDao().insert(log);
    }
}
