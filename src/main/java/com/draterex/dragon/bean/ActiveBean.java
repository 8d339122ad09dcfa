package com.draterex.dragon.bean;

/**
 * A promotion line shown on a goods: its text and kind.
 */
public class ActiveBean {
    private String data;
    private int type;

    public ActiveBean(String data, int type) {
        this.data = data;
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
