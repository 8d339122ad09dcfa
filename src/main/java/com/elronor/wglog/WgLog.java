/*
 * Static entry points that forward each call unchanged to the WgLogManager singleton, so callers
 * record, finish and query service-request logs without holding the manager.
 */
package com.elronor.wglog;

import com.draterex.dragon.db.log.WsxcLog;
import com.elronor.wglog.bean.LogModel;
import com.elronor.wglog.bean.ServiceLog;

import java.util.List;

/**
 * 业务日志
 */
public class WgLog {

    /**
     * 初始化
     */
    public static void init(){
        // Restores cached records in the background; call it once at startup.
        WgLogManager.getInstance().init();
    }

    /**
     * 获取目标ServiceRequest
     * @param key
     */
    public static ServiceLog.ServiceRequest getServiceRequest(String key){
        // Returns null when no record is in progress.
        return WgLogManager.getInstance().getServiceRequest(key);
    }



    /**
     * 开启本次服务请求日志记录
     * @param key
     */
    public static void startRecord(String key){
        // Starts a new current record; log calls made before this are dropped.
        WgLogManager.getInstance().startRecord(key);
    }

    /**
     * 记录日志
     * @param tag
     * @param step_name
     * @param step_desc
     * @param url
     */
    public static void log(String tag, String step_name, String step_desc, String url) {
        // Passes null for the step condition and the data.
        WgLogManager.getInstance().log(tag, step_name, step_desc, null, url, null);
    }

    /**
     * 记录日志
     * @param step_name
     * @param step_desc
     * @param url
     */
    public static void log(String step_name, String step_desc, String url) {
        // Uses an empty tag and null condition and data.
        WgLogManager.getInstance().log("", step_name, step_desc, null, url, null);
    }

    /**
     * 记录日志
     * @param tag
     * @param step_name
     * @param step_desc
     * @param step_condition
     */
    public static <T> void log(String tag, String step_name, String step_desc, String step_condition,String url,T data) {
        WgLogManager.getInstance().log(tag,step_name,step_desc,step_condition,url,data);
    }

    /**
     * 本地缓存日志行为 / 上报后端
     */
    public static void trackLog(){
        // Finishes the current record; later log calls are dropped until startRecord runs again.
        WgLogManager.getInstance().track();
    }

    /**
     * 查询完整的服务请求过程
     */
    public static List<WsxcLog> queryLog(String serviceKey){
        return WgLogManager.getInstance().queryLog(serviceKey);
    }

    /**
     * 查询时间段内指定服务请求日志
     */
    public static List<WsxcLog> queryLog(String serviceKey,long startTime,long endTime) {
       // Both bounds are inclusive, as with SQL BETWEEN, and are compared against each row's time
       // stamp.
       return WgLogManager.getInstance().queryLog(serviceKey,startTime,endTime);
    }

    /**
     * 查询时间段内服务请求日志
     */
    public static List<WsxcLog> queryLog(long startTime,long endTime) {
        return WgLogManager.getInstance().queryLog(startTime,endTime);
    }


    /**
     * 获取当前服务请求中日志
     */
    public static LogModel getCurrentLog() {
        // Null when no record has been started or after trackLog.
        return WgLogManager.getInstance().getCurrentLog();
    }
}
