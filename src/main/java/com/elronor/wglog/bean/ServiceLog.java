/*
 * Logs one step of a business flow with its request details and a payload of any type. A new
 * ServiceLog always has an empty ServiceRequest but no ServiceStep, and Gson leaves null fields
 * out of the JSON.
 */
package com.elronor.wglog.bean;

import com.elronor.wglog.WgLogManager;

/**
 * 请求日志
 */
public class ServiceLog<T>  extends BaseLog{
    public ServiceStep serviceStep;//业务流程日志
    public ServiceRequest serviceRequest;//请求原文日志
    public T data;
    public String tag;

    public ServiceLog() {
        serviceRequest = new ServiceRequest();
    }

    /**
     * 请求原文日志
     */
    public static class ServiceRequest  extends BaseLog {
        public String header;
        public String params;
        public String url;
        public String response;
        public long duration;  //云端请求的时候的响应时间

        @Override
        public String toString() {
            return "ServiceRequest{" +
                    "header='" + header + '\'' +
                    ", params='" + params + '\'' +
                    ", url='" + url + '\'' +
                    ", response='" + response + '\'' +
                    ", duration=" + duration +
                    '}';
        }
    }

    /**
     * 业务流程日志
     */
    public static class ServiceStep  {
        public String step_name;
        public String step_desc;
        /**
         * Shared by every ServiceStep in the process; being static, Gson skips it. It starts at
         * class load.
         */
        public static long st = System.currentTimeMillis();
        public long step_duration;//距上一步骤的时长
        public String step_condition;//进入step时的入参
        public String timeStamp;//时间戳

        public ServiceStep() {
            timeStamp = WgLogManager.YMDHMS(System.currentTimeMillis());
            // Time since the previous ServiceStep was built anywhere, e.g. steps built at 1000 ms
            // and 1250 ms give 250; the first step measures from class load.
            step_duration = System.currentTimeMillis() - st;
            st = System.currentTimeMillis();
        }
    }

}
