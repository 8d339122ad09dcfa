/*
 * Pairs a callback id and state with a JsResult; getDataJson serializes only that result with
 * fastjson.
 */
package com.elronor.wgbridge.bean;

import com.alibaba.fastjson.JSON;

public class JsCallbackEvent {
    public String callbackId;
    public String state;
    public JsResult data;

    public String getDataJson() {
        return JSON.toJSONString(data);
    }
}
