/*
 * Records named events and uploads them according to an options object that is loaded from
 * preferences on init, or else a default (upload type 0, tracking on, 15-minute interval, batch of
 * 10, no cache). Type 0 only stores events and depends on a single-thread scheduler running
 * PushEventLogTask every interval minutes. Type 1 pushes each event at once, and type 2 stores
 * each event and then pushes once the stored rows reach the batch size. A successful push deletes
 * the sent rows except under type 1, and may replace the options from the server reply, restart
 * the scheduler and save the options. mOptions is read and replaced from the caller thread, the
 * background executor and the HTTP callback.
 */
package com.elronor.wglog;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.dao.WGLogDao;
import com.draterex.dragon.db.log.WGLog;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.wgcommon.WgApp;
import com.elronor.wglog.bean.EventOptions;
import com.elronor.wglog.bean.LogEvent;
import com.elronor.wglog.bean.service.PushEventBean;
import com.elronor.wgstorage.WgStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import wego.wgcommon.AppExecutors;

public class WgEventLogManager {
    private static final String TAG = "WgEventLogManager";
    private static final String TAG_WORK ="PushEventLogWorker";
    public static final String LOG_VERSION = "1.0.0";
    /**
     * Null until init runs, and trackEventLog ignores every event while it is null; server replies
     * replace it as a whole object.
     */
    private EventOptions mOptions;

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * makes that thread-safe.
     */
    private static class SingleTonHolder {
        private static final WgEventLogManager INSTANCE = new WgEventLogManager();
    }

    private WgEventLogManager() {

    }

    public static WgEventLogManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * Must run before trackEventLog records anything; when tracking is off, no scheduler is
     * started.
     */
    public void init() {
        String preOptions = PrefsUtils.loadPrefString(WgApp.app.getApp(), "event_log_options", "");
        if (!TextUtils.isEmpty(preOptions)) {
            mOptions = GsonUtils.parseJSON(preOptions, EventOptions.class);
        }
        // Covers both nothing being saved under the key and a parse that yields null.
        if (mOptions == null) {
            mOptions = new EventOptions.Builder().setUploadType(0).setTrack(1).setInterval(15).setBatch(10).setCache(0).build();
        }

        if (mOptions.isTrack() == 0) {
            return;
        }
        // An initial delay of 0 makes the first scheduled run start at once, then every interval
        // minutes after that.
        beginExecutorScan(mOptions, 0);
    }

    public void startWork(EventOptions options, long delayTime) {
        options.getUploadType();
    }

    private ScheduledExecutorService executorService;

    /**
     * Acts only for upload type 0; for other types it returns and leaves any scheduler that is
     * already running as it is.
     */
    private void beginExecutorScan(EventOptions options, long interval) {
        if(options.getUploadType()==0){
            // The previous executor is shut down first so that repeated calls never leave two
            // schedulers firing.
            endExecutorScan();
            executorService = Executors.newSingleThreadScheduledExecutor();
            if(executorService!=null){
                // interval is the initial delay and getInterval() is the period, both in minutes;
                // from pushEventLogs both are the server value, e.g. 30 gives a first run after 30
                // minutes, then one every 30.
                executorService.scheduleAtFixedRate(new PushEventLogTask(),interval,options.getInterval(),TimeUnit.MINUTES);
            }
        }
    }

    private void endExecutorScan() {
        if (executorService != null) {
            executorService.shutdownNow();
        }
        executorService = null;
    }

    /**
     * The work runs on AppExecutors, so the caller is not blocked by the database or the network.
     */
    public void trackEventLog(String eventName, String properties) {
        if(mOptions==null||mOptions.isTrack()==0){
            return;
        }
        AppExecutors.autoExecute(() -> {

            // Exact, case-sensitive match: an ignored event is dropped before it is stored or
            // sent.
            if (mOptions.getIgnoreCode() !=null && mOptions.getIgnoreCode().size()>0) {
                for (String ignore : mOptions.getIgnoreCode()) {
                    if (ignore.equals(eventName)) {
                        return;
                    }
                }
            }

            // The timestamp is taken on the executor thread, not at the moment of the call.
            LogEvent logEvent = new LogEvent(eventName, properties, System.currentTimeMillis());
            if (mOptions.getUploadType() == 2) {
                // 缓存
                logEvent.track();
                // 查询异常日志是否超过阈值，超过批量上报
                List<WGLog> logs = queryEventLog(System.currentTimeMillis());
                Log.e(TAG, "批量上报==>查询异常日志数");
                // Example: with a batch of 10, when the query returns 10 rows, 10 >= 10, so all of
                // them are pushed together.
                if(logs!=null && logs.size() >=mOptions.getBatch()) {
                    NLog.e(TAG,  "批量上报异常日志==>"+logs.size());
                    pushEventLogs(logs);
                }
            }else if(mOptions.getUploadType() == 1){
                NLog.e(TAG,  "实时上报异常日志");
                List<WGLog> logs = new ArrayList<>();
                logs.add(logEvent.getWgLog());
                pushEventLogs(logs);
                if (mOptions.isCache() != 0) {
                    logEvent.track();
                }
            }else {
                logEvent.track();
            }

        });


    }

    /**
     * 获取当前时刻之前的日志
     */
    public List<WGLog> queryEventLog(long curTime) {
        // Returns rows strictly earlier than curTime; any database error is printed and turned
        // into an empty list instead of being thrown.
        List<WGLog> list;
        try {
            list = WgStorage.getDaoInstant().getWGLogDao().queryBuilder()
                    .where(WGLogDao.Properties.Trigger_time.lt(curTime)).list();
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<WGLog>();
        }

        return list;
    }

    public void deleteEventLogs(List<WGLog> logs) {
        try {
            // Deletes in one transaction; an error is printed and swallowed, so the rows stay for
            // a later push.
            WgStorage.getDaoInstant().getWGLogDao().deleteInTx(logs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pushEventLogs(final List<WGLog> logs) {
        PushEventBean bean = new PushEventBean();
        // Each row's event_default JSON becomes the base map; code, properties and triggerTime are
        // then put over it, replacing any keys of the same name.
        List<Map<String, Object>> events = new ArrayList<>();
        for (WGLog log : logs) {
            Map event = JSON.parseObject(log.getEvent_default(), Map.class);
            event.put("code", log.getEvent_name());
            event.put("properties", log.getEvent_properties());
            event.put("triggerTime", log.getTrigger_time());
            events.add(event);
        }
        bean.setEvents(events);

        HttpCenter.getInstance().request(HttpCenter.getInstance().getLogApi().pullEvent(bean), new HttpObserver<JSONObject>
                ("/logservice/api/v3/logControl/pullEvent") {
            // Nothing is deleted on failure, so stored rows are sent again on a later push.
            @Override
            protected void onFailure(ApiException e) {
                //上报失败，可不处理
                NLog.e(TAG, "日志事件上报接口请求失败==>" + e.getMessage());
            }

            @Override
            protected void onSuccess(JSONObject object) {
                NLog.e(TAG, "日志事件上报接口请求成功==>" + object.toString());
                try {
                    // Under type 1 the list was built in memory, not read from the database, so
                    // there is nothing to delete.
                    if (mOptions.getUploadType()!=1){
                        deleteEventLogs(logs);
                    }
                    if (object.has("result")) {
                        JSONObject res = object.getJSONObject("result");
                        if (!TextUtils.isEmpty(res.toString())) {
                            // The reply replaces the whole options object, restarts the scheduler
                            // with the new interval as both delay and period, and saves under the
                            // key that init reads.
                            EventOptions options = GsonUtils.parseJSON(res.toString(), EventOptions.class);
                            mOptions = options;
                            beginExecutorScan(mOptions, options.getInterval());
                            // 保存配置
                            PrefsUtils.savePrefString(WgApp.app.getApp(), "event_log_options", GsonUtils.toJson(mOptions));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                NLog.e(TAG, String.format("日志事件上报间隔时长==>%s m", mOptions.getInterval()));
            }
        });
    }

}
