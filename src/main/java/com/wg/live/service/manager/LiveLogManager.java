/*
 * Keeps four in-memory log lists (common, pusher, message, network), each capped at MAX_LOG_COUNT
 * entries, for a log page to read. Each of the four Tracer objects carries one level, and its
 * trace methods all go through the singleton's add. add stamps the time, adds the level suffix,
 * trims the oldest entries and also writes the line to NLog. The getters return the live
 * synchronized lists themselves, not copies.
 */
package com.wg.live.service.manager;

import com.app.framework.log.NLog;
import com.lb.event.lbbus.WgBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 直播日志：按类别（公共、推流、消息、网络）在内存中各保留最近的若干条，供日志页查看。
 * 每条的格式是 "时间 标题 : 内容::::级别"，级别为 INFO / ERROR / DEBUG / WARN。
 * 通过 i() / e() / d() / w() 取得对应级别的记录器，get() 取得日志列表。
 */
public class LiveLogManager {

    private static final String TAG = "LiveLog";

    /**
     * 每个类别最多保留的条数，超出时丢弃最早的
     */
    private static final int MAX_LOG_COUNT = 500;

    /**
     * 日志页收到这个事件时刷新
     */
    public static final String EVENT_LOG_REFRESH = "live_log_refresh";

    /**
     * Declared before the Tracer constants, so it already exists when any Tracer uses it.
     */
    private static final LiveLogManager INSTANCE = new LiveLogManager();

    private static final Tracer INFO = new Tracer("INFO");
    private static final Tracer ERROR = new Tracer("ERROR");
    private static final Tracer DEBUG = new Tracer("DEBUG");
    private static final Tracer WARN = new Tracer("WARN");

    /**
     * These are synchronized lists: single calls lock on their own, but code that iterates one
     * must hold the list's lock itself.
     */
    private final List<String> commonLogList = Collections.synchronizedList(new ArrayList<>());
    private final List<String> pusherLogList = Collections.synchronizedList(new ArrayList<>());
    private final List<String> messageLogList = Collections.synchronizedList(new ArrayList<>());
    private final List<String> netLogList = Collections.synchronizedList(new ArrayList<>());

    /**
     * 地址中含有其中任意一项的网络请求会记入网络日志
     */
    public List<String> filterUrls = new ArrayList<>(Collections.singletonList("/lives/api/"));

    private LiveLogManager() {
    }

    public static LiveLogManager get() {
        return INSTANCE;
    }

    public static Tracer i() {
        return INFO;
    }

    public static Tracer e() {
        return ERROR;
    }

    public static Tracer d() {
        return DEBUG;
    }

    public static Tracer w() {
        return WARN;
    }

    public List<String> getCommonLogList() {
        return commonLogList;
    }

    public List<String> getPusherLogList() {
        return pusherLogList;
    }

    public List<String> getMessageLogList() {
        return messageLogList;
    }

    public List<String> getNetLogList() {
        return netLogList;
    }

    /**
     * 清空全部日志
     */
    public void clear() {
        commonLogList.clear();
        pusherLogList.clear();
        messageLogList.clear();
        netLogList.clear();
    }

    /**
     * A new formatter is made on each call because a shared SimpleDateFormat is not safe across
     * threads. The time has no year.
     */
    private void add(List<String> list, String level, String title, String content) {
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
        String text = time + " " + title + " : " + content;
        // The add and the trim run under one lock, so a reader that holds the lock never sees more
        // than 500 entries. When a 501st entry is added, index 0 is dropped.
        synchronized (list) {
            list.add(text + "::::" + level);
            while (list.size() > MAX_LOG_COUNT) {
                list.remove(0);
            }
        }
        // The NLog line puts the level first and has no "::::" suffix.
        NLog.i(TAG, level + " " + text);
    }

    /**
     * 某一级别的记录器
     */
    public static class Tracer {

        private final String level;

        private Tracer(String level) {
            this.level = level;
        }

        /**
         * The four trace methods differ only in which list of the singleton they write to.
         */
        public void traceCommonLog(String title, String content) {
            INSTANCE.add(INSTANCE.commonLogList, level, title, content);
        }

        public void tracePusherLog(String title, String content) {
            INSTANCE.add(INSTANCE.pusherLogList, level, title, content);
        }

        public void traceMessageLog(String title, String content) {
            INSTANCE.add(INSTANCE.messageLogList, level, title, content);
        }

        public void traceNetLog(String title, String content) {
            INSTANCE.add(INSTANCE.netLogList, level, title, content);
        }
    }
}
