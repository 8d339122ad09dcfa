/*
 * Plain fastjson map: setToShopId only adds or overwrites the toShopId key, and every other key
 * stays as put.
 */
package com.elronor.wsxc.wgim.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 通过后台接口发送的图片消息。内容原样取自调用方给的 JSON（键盘模块传来的图片数据），
 * 再补上接收方店铺 id，整体作为请求体发送。
 */
public class IMImageSendBean extends JSONObject {

    public void setToShopId(String toShopId) {
        put("toShopId", toShopId);
    }
}
