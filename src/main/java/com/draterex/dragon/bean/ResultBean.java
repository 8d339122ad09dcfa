/*
 * Packs an int status, a message and a string map into one object built in a single constructor
 * call.
 */
package com.draterex.dragon.bean;

import java.util.Map;

/**
 * A result handed back to a web page.
 */
public class ResultBean {
    private int status;
    private String msg;
    private Map<String, String> data;

    /**
     * No no-argument constructor exists, so every instance is created with all three values; the
     * map is kept by reference, not copied.
     */
    public ResultBean(int status, String msg, Map<String, String> data) {
        this.status = status;
        this.msg = msg;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }
}
