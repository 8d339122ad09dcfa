/*
 * Holds per-event tracking settings: whether to count an event, how its logs are uploaded, the
 * interval and batch threshold, client caching and business codes to ignore. Instances come only
 * from Builder, since the constructor is private; build copies the builder's current values, so
 * one builder can produce several independent option objects. Unset fields stay 0, or null for
 * ignoreCode, and no value is range-checked.
 */
package com.elronor.wglog.bean;

import java.util.List;

/**
 * Describe : 事件对象
 */
public class EventOptions {
    /**
     * 隔一段时间上传一次
     */
    public static final int UPLOAD_TYPE_INTERVAL = 0;
    /**
     * 实时上传
     */
    public static final int UPLOAD_TYPE_REAL_TIME = 1;
    /**
     * 达到一定数量后上传
     */
    public static final int UPLOAD_TYPE_BATCH = 2;
    /**
     * Stored as an int, not a boolean; isTrack() returns this raw value, so callers compare it
     * with 1.
     */
    private int isTrack;//是否统计 默认为0  可选值为1
    /**
     * Expected to hold an UPLOAD_TYPE_ constant; 0 matches UPLOAD_TYPE_INTERVAL, so an unset
     * builder gives interval upload.
     */
    private int uploadType;//上传方式 默认为0  可选值为1,2
    private int interval;//间隔多长时间上传一次  默认为0
    private int batch;//达到一定数量后上传
    private int isCache;//是否缓存到client 默认为0  可选值为1
    private List<String> ignoreCode;//忽略某些业务类型的统计

    public int isTrack() {
        return isTrack;
    }

    public void setTrack(int track) {
        isTrack = track;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getBatch() {
        return batch;
    }

    public void setBatch(int batch) {
        this.batch = batch;
    }

    public int isCache() {
        return isCache;
    }

    public void setCache(int cache) {
        isCache = cache;
    }

    public List<String> getIgnoreCode() {
        return ignoreCode;
    }

    public void setIgnoreCode(List<String> ignoreType) {
        this.ignoreCode = ignoreType;
    }

    /**
     * Routes each value through the public setters, so changing a setter also changes how new
     * instances are filled.
     */
    private EventOptions(Builder builder) {
        setTrack(builder.isTrack);
        setUploadType(builder.uploadType);
        setInterval(builder.interval);
        setBatch(builder.batch);
        setCache(builder.isCache);
        setIgnoreCode(builder.ignoreCode);
    }


    public static class Builder {
        private int isTrack;
        private int uploadType;
        private int interval;
        private int batch;
        private int isCache;
        private List<String> ignoreCode;

        public Builder() {
        }

        public EventOptions build() {
            return new EventOptions(this);
        }

        public Builder setTrack(int val) {
            isTrack = val;
            return this;
        }

        public Builder setUploadType(int val) {
            uploadType = val;
            return this;
        }

        public Builder setInterval(int val) {
            interval = val;
            return this;
        }

        public Builder setBatch(int val) {
            batch = val;
            return this;
        }

        public Builder setCache(int val) {
            isCache = val;
            return this;
        }

        /**
         * The list is kept by reference, so later changes to it show through every EventOptions
         * built from this builder.
         */
        public Builder setIgnoreCode(List<String> val) {
            ignoreCode = val;
            return this;
        }
    }
}
