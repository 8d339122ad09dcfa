/*
 * Fluent builder that collects typed route parameters into one shared map. build() creates the
 * instance, and each with method stores its value under the key and returns the same object for
 * chaining.
 */
package com.elronor.router.vo;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RouterParams {
    /**
     * Public and mutable; a repeated key keeps only the last value put, and null keys or values
     * are accepted.
     */
    public Map<String, Object> linkParams = new HashMap<>();


    /**
     * Private, so build() is the only way to get an instance.
     */
    private RouterParams() {

    }

    public static RouterParams build() {
        return new RouterParams();
    }

    public RouterParams withAll(Map<String, Object> params) {
        // A null map throws NullPointerException here, and entries already present are overwritten
        // by matching keys.
        this.linkParams.putAll(params);
        return this;
    }

    public RouterParams withInt(String key, Integer value) {
        this.linkParams.put(key, value);
        return this;
    }

    public RouterParams withFloat(String key, Float value) {
        this.linkParams.put(key, value);
        return this;
    }

    public RouterParams withLong(String key, Long value) {
        this.linkParams.put(key, value);
        return this;
    }

    public RouterParams withDouble(String key, Double value) {
        this.linkParams.put(key, value);
        return this;
    }

    public RouterParams withString(String key, String value) {
        this.linkParams.put(key, value);
        return this;
    }

    public RouterParams withShort(String key, Short value) {
        this.linkParams.put(key, value);
        return this;
    }

    public RouterParams withChar(String key, Character value) {
        this.linkParams.put(key, value);
        return this;
    }

    public RouterParams withByte(String key, Byte value) {
        this.linkParams.put(key, value);
        return this;
    }

    public RouterParams withBoolean(String key, Boolean value) {
        this.linkParams.put(key, value);
        return this;
    }

    /**
     * Serializable and Parcelable values are stored as references like the others; nothing is
     * serialized or parceled here.
     */
    public RouterParams withSerializable(String key, Serializable value) {
        this.linkParams.put(key, value);
        return this;
    }

    public RouterParams withParcelable(String key, Parcelable value) {
        this.linkParams.put(key, value);
        return this;
    }
}
