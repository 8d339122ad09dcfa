/*
 * Pairs a list of GoodsSource entries with a view type. getItemType fulfils MultiItemEntity, whose
 * multi-type adapter uses it to choose a layout for each item.
 */
package com.draterex.dragon.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class SingleGoodsSource implements MultiItemEntity, Serializable, Cloneable {
    private List<GoodsSource> sourceList;
    private int itemType;

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list show here.
     */
    public SingleGoodsSource(List<GoodsSource> sourceList, int itemType) {
        this.sourceList = sourceList;
        this.itemType = itemType;
    }

    public List<GoodsSource> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<GoodsSource> sourceList) {
        this.sourceList = sourceList;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
