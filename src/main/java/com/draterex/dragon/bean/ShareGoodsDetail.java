/*
 * Holds a text description and a list of DetailBean.CommodityDetail entries, plus select, item
 * type and shared markers. It implements MultiItemEntity, so a multi-item list adapter reads
 * getItemType to choose each row's layout.
 */
package com.draterex.dragon.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draterex.dragon.share.DetailBean;
import java.util.List;

/**
 * A block of goods details chosen for sharing: text and images.
 */
public class ShareGoodsDetail implements MultiItemEntity {
    private String description;
    private List<DetailBean.CommodityDetail> detailList;
    /**
     * An int that reads 0 when unset.
     */
    private int select;
    /**
     * getItemType returns this stored value, so it must be set before the item is shown, or the
     * row reports 0.
     */
    private int itemType;
    private boolean shared;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<DetailBean.CommodityDetail> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<DetailBean.CommodityDetail> detailList) {
        this.detailList = detailList;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }
}
