/*
 * Generic response envelope holding a string status code, a message and a payload; toJson
 * serializes it to JSON and writes byte arrays as plain strings.
 */
package com.elronor.wsxc.wgrn.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;

public class RnResponse<T> {
    /**
     * Defaults to success, so only failures need a code set.
     */
    public String code = SUCCESS;
    public String msg = "";
    public T data;
    public static final String SUCCESS = "200";
    public static final String FAIL = "500";

    public RnResponse() {
    }

    public RnResponse(String code) {
        this.code = code;
    }

    public String toJson() {
        SerializeConfig config = new SerializeConfig();
        // Byte arrays are written as strings instead of base64
        config.put(byte[].class, (serializer, object, fieldName, fieldType, features) -> {
            if (object instanceof byte[]) {
                byte[] dst = (byte[]) object;
                // Uses the platform default charset to turn the bytes into text.
                serializer.out.writeString(new String(dst));
            }
        });
        return JSON.toJSONString(this, config);
    }
}
