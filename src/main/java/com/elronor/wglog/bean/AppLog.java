/*
 * Captures app details for a log record: the OS release is read from Build at construction, while
 * version and package fields are fixed constants.
 */
package com.elronor.wglog.bean;

import android.os.Build;

/**
 * app信息日志
 */
public class AppLog extends BaseLog {

    public String app_sdk_Ver;//系统版本
    public String version_code;//版本号
    public String version_name;//版本名称
    public String app_id;//包名

    public AppLog() {
        app_sdk_Ver = Build.VERSION.RELEASE;
        version_code = "1";
        version_name = "1.0";
        app_id = "com.elronor.wgstorage";
    }
}
