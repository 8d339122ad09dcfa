/*
 * Holds one current LogModel per service request, appends steps to it through log, and keeps a
 * copy in WgStorage under "wg_logger" as a map keyed by service key. init and startRecord track
 * any model still left in that map. track removes the entry, tracks the model and clears the
 * current record. The query methods read stored WsxcLog rows through the DAO.
 */
package com.elronor.wglog;

import android.text.TextUtils;

import com.draterex.dao.WsxcLogDao;
import com.draterex.dragon.db.log.WsxcLog;
import com.elronor.wglog.bean.LogModel;
import com.elronor.wglog.bean.ServiceLog;
import com.elronor.wgstorage.WgStorage;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import wego.wgcommon.AppExecutors;

public class WgLogManager {
    /**
     * Null until startRecord, set to null again by track, and replaced by a new reference on each
     * startRecord.
     */
    private AtomicReference<LogModel> currentLog;

    private static final String WG_LOG = "wg_logger";

    public LogModel getCurrentLog() {
        // A local copy lets the null check and get use the same reference even if track clears the
        // field meanwhile.
        AtomicReference<LogModel> current = currentLog;
        return current == null ? null : current.get();
    }

    private static class SingleTonHolder {
        private static final WgLogManager INSTANCE = new WgLogManager();
    }

    private WgLogManager() {

    }

    public static WgLogManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    public static String YMDHMS(long millis) {
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe; it
        // uses the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
        String strTime = sdf.format(new Date(millis));
        return strTime;
    }

    /**
     * 恢复本地缓存日志信息
     */
    public void init(){
        // Tracks every model left in the cache from a previous run; the cache itself is not
        // cleared here.
        AppExecutors.autoExecute(()->{
            Map<String,LogModel> caches = (Map<String,LogModel>) WgStorage.get(WG_LOG);
            if(caches==null||caches.isEmpty()) return;
            Collection<LogModel> logs = caches.values();
            for(LogModel logModel:logs){
                if(logModel==null) continue;
               logModel.track();
            }
        })  ;
    }

    /**
     * 开启服务请求记录
     * @param key
     */
    public  void startRecord(String key){
        // An empty key is ignored and leaves any current record in place.
        if(TextUtils.isEmpty(key)) return;
        // A leftover cached model with the same key is tracked before the new record replaces it.
        trackCacheLog(key);
        currentLog = new AtomicReference<>();
        currentLog.set(LogModel.create(key));
        AppExecutors.autoExecute(()->{
            // A fresh TreeMap replaces the whole cached map, so only this request's model is kept.
            Map<String,LogModel> caches = new TreeMap<>();
            caches.put(currentLog.get().serviceKey,currentLog.get());
            WgStorage.put(WG_LOG,caches);
        });
    }

    private void trackCacheLog(String key) {
        AppExecutors.autoExecute(()->{
            Map<String,LogModel> caches = (Map<String,LogModel>) WgStorage.get(WG_LOG);
            if(caches==null||caches.isEmpty()) return;
            LogModel logModel = caches.get(key);
            if(logModel==null) return;
            logModel.track();
        });
    }


    public  void log(String tag, String step_name, String step_desc, String url){
        log(tag,step_name,step_desc,null,url,null);
    }

    public  void log(String step_name, String step_desc, String url){
        log("",step_name,step_desc,null,url,null);
    }

    /**
     * 记录日志
     * @param tag
     * @param step_name
     * @param step_desc
     * @param step_condition
     * @param data
     * @param <T>
     */
    public  synchronized <T> void log(String tag, String step_name, String step_desc, String step_condition, String url, T data) {
        // Steps are dropped unless startRecord has run; synchronized makes concurrent steps append
        // one at a time.
        if(currentLog==null||TextUtils.isEmpty(currentLog.get().serviceKey)) return;

        ServiceLog<T> serviceLog =  new ServiceLog<T>();
        serviceLog.serviceRequest.url = url;
        serviceLog.tag = tag;
        serviceLog.data = data;

        ServiceLog.ServiceStep serviceStep = new ServiceLog.ServiceStep();
        serviceStep.step_name = step_name;
        serviceStep.step_desc = step_desc;
        serviceStep.step_condition = step_condition;
        serviceLog.serviceStep = serviceStep;
        currentLog.get().serviceLogs.add(serviceLog);
        cacheDisk();
    }

    private void cacheDisk() {
        AppExecutors.autoExecute(()->{
            Map<String,LogModel> caches = (Map<String,LogModel>) WgStorage.get(WG_LOG);
            // Does nothing when no cache map exists yet, e.g. before startRecord's background
            // write has run.
            if(caches==null||caches.isEmpty()) return;
            caches.put(currentLog.get().serviceKey,currentLog.get());
        });
    }

    public ServiceLog.ServiceRequest getServiceRequest(String key){
        if(currentLog==null) return null;
        return currentLog.get().getServiceRequest(key);
    }

    /**
     * The current record is cleared inside the task, after its model is tracked, so log calls made
     * before the task runs still append to it.
     */
    public void track(){
        if(currentLog==null) return;
        if(TextUtils.isEmpty(currentLog.get().serviceKey))return;
        AppExecutors.autoExecute(()->{
            Map<String,LogModel> caches = (Map<String,LogModel>) WgStorage.get(WG_LOG);
            if(caches!=null&&!caches.isEmpty()) {
                caches.remove(currentLog.get().serviceKey);
                WgStorage.put(WG_LOG, caches);
            }
            currentLog.get().track();
            currentLog = null;
        });


    }


    /**
     * Exact key match across all times.
     */
    public List<WsxcLog> queryLog(String serviceKey) {
        return  WgStorage.getDaoInstant().getWsxcLogDao().queryBuilder()
                .where(WsxcLogDao.Properties.ServiceKey.eq(serviceKey))
                .list();
    }

    public List<WsxcLog> queryLog(String serviceKey,long startTime,long endTime) {
        return  WgStorage.getDaoInstant().getWsxcLogDao().queryBuilder()
                .where(WsxcLogDao.Properties.ServiceKey.eq(serviceKey),
                        WsxcLogDao.Properties.Time_stamp.between(startTime,endTime))
            .list();
    }

    public List<WsxcLog> queryLog(long startTime,long endTime) {
        // The time stamp bounds are inclusive, and rows from every service are returned.
        return WgStorage.getDaoInstant().getWsxcLogDao().queryBuilder()
                .where(WsxcLogDao.Properties.Time_stamp.between(startTime,endTime))
                .list();
    }


}
