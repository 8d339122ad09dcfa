/*
 * Pairs an untyped payload with an int kind. getItemType returns that same kind, so a multi-type
 * list adapter picks the row layout from it.
 */
package com.draterex.dragon.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A promotion line shown on a goods: its text and kind.
 */
public class ActiveBean implements MultiItemEntity {
    private Object data;
    private int type;

    public ActiveBean(Object data, int type) {
        this.data = data;
        this.type = type;
    }
    
    /**
     * This is the same value as getType, so calling setType also changes the row type.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
