/*
 * Holds one string value, value1, read and written through its getter and setter.
 */
package com.elronor.home.model.bean;

/**
 * 字典配置项（findDictConfig 接口返回）。value1 为配置内容，通常是 JSON 文本。
 */
public class DictConfigBean {
    private String value1;

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }
}
