/*
 * Payload shared by setStorage, getStorage and removeStorage.
 */
package com.elronor.wgbridge.bean.service;

public class StorageData {
    public String key;//  - 必填，本地缓存中指定的 key
    public String  value; // - 必填，需要存储的内容,取出的数据也是字符串需要自己解析
}
