package com.elronor.wsxc.wgrn.bean.im.param.message.send;

//位置消息
public class LocationMsg {
    /**
     * Unset coordinates default to 0.0, which is itself a valid point rather than an absent one.
     */
    public double latitude; // 纬度坐标
    public double longitude; // 经度坐标
    public String desc; // 描述
}
