/*
 * Receives the login result that DataRepo.getUserInfo parses with fastjson, which matches JSON
 * keys to these public fields by name. The nested DeviceInfo groups the other device's platform,
 * client type and browser.
 */
package com.elronor.wsxc.wgim.bean;

import java.io.Serializable;

/**
 * 用户账号
 */
public class UserSign implements Serializable {

    /**
     * 用户签名
     */
    public String userSign;

    /**
     * 有效期
     */
    public int ttl;

    /**
     * 用户头像
     */
    public String avatar;

    /**
     * 用户昵称
     */
    public String nickName;

    /**
     * 用户 id
     */
    public String accountId;

    /**
     * 其他设备信息
     */
    public DeviceInfo extrudeDeviceInfo;

    public static class DeviceInfo{

        public String platform;

        public String clientType;

        public String browser;

    }


}
