/*
 * Pairs a string key with string data in two public fields, both null until assigned.
 */
package com.draterex.dragon.bean;

public class H5CacheBean {
    public String key;
    public String data;
}
