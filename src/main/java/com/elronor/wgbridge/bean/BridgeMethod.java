/*
 * Holds one bridge call parsed from JSON: the key that picks the operation, its raw params, an
 * identifier and an RN flag.
 */
package com.elronor.wgbridge.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

public class BridgeMethod {
    public String key;
    public JSON  params;
    public String identifier;
    public boolean isRnBridge;

    public static BridgeMethod create(String json) {
        // fastjson fills public fields by their JSON names.
        return JSON.parseObject(json, new TypeReference<BridgeMethod>() {
        });
    }

}
