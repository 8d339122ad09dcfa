/*
 * Serializable holder for the device details sent with IM register and unbind calls; the
 * constructor fills only the five string fields, so both query flags stay true unless a caller
 * changes them after construction.
 */
package com.elronor.wsxc.wgim;

import java.io.Serializable;

/**
 * IM 注册 / 解绑设备时上报的设备信息
 */
public class UserParam implements Serializable {

    /**
     * 手机制造商
     */
    public String manufacturer;

    /**
     * 手机品牌
     */
    public String brand;

    /**
     * 手机型号
     */
    public String model;

    /**
     * 推送注册 id / 设备 token
     */
    public String registrationId;

    /**
     * 平台，例如 android
     */
    public String platform;

    /**
     * 是否查询聊天记录
     */
    public boolean queryChatRecordStint = true;

    /**
     * 是否返回 userSign
     */
    public boolean obtainUserSign = true;

    /**
     * The arguments are stored as given, with no check, so null strings pass through to whatever
     * reads this object.
     */
    public UserParam(String manufacturer, String brand, String model, String registrationId, String platform) {
        this.manufacturer = manufacturer;
        this.brand = brand;
        this.model = model;
        this.registrationId = registrationId;
        this.platform = platform;
    }
}
