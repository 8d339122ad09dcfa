/*
 * Records device identity read from Build when an instance is created; screen_resolution stays
 * null, and out of the JSON, until a caller sets it.
 */
package com.elronor.wglog.bean;

import android.os.Build;

/**
 * Describe : 设备日志
 */
public class DeviceLog extends BaseLog {

    public String os = Build.MANUFACTURER;
    public String brand = Build.BRAND;
    public String model = Build.MODEL;
    public String manufacturer = Build.MANUFACTURER;
    public String screen_resolution;
    public String system_ver = Build.VERSION.RELEASE;
}
