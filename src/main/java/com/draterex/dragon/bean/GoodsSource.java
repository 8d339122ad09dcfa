/*
 * Represents one goods post in a list with several item layouts: its media list, ids, title and
 * time strings, an item type, a single-image size and a title flag. getItemType implements
 * MultiItemEntity, so that library's adapter can choose a layout per item from the ITEM_TYPE
 * constants. Serializable only works when every GoodsSourceMedia in medias is serializable too.
 * Cloneable is declared without a clone override, so any clone is Object's shallow copy and shares
 * the medias list.
 */
package com.draterex.dragon.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class GoodsSource implements MultiItemEntity, Serializable, Cloneable {

    private List<GoodsSourceMedia> medias;

    private String sourceId;
    private String title;
    private String shareTime;
    private String forwardTime;
    private String old_share_time;

    /**
     * Defaults to 0, which equals ITEM_TYPE_TEXT, so an item whose type is never set is reported
     * as text.
     */
    private int itemType;

    /**
     * The single-image size is held in public floats that read 0 until assigned.
     */
    public float singleImageHeight;
    public float singleImageWidth;

    public boolean isTitleEx;

    public static final int ITEM_TYPE_TEXT = 0;
    public static final int ITEM_TYPE_SINGLE = 1;
    public static final int ITEM_TYPE_MEDIAS = 2;
    public static final int ITEM_TYPE_FOLD = 3;

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public String getForwardTime() {
        return forwardTime;
    }

    public void setForwardTime(String forwardTime) {
        this.forwardTime = forwardTime;
    }

    public String getOld_share_time() {
        return old_share_time;
    }

    public void setOld_share_time(String old_share_time) {
        this.old_share_time = old_share_time;
    }


    public List<GoodsSourceMedia> getMedias() {
        return medias;
    }

    public void setMedias(List<GoodsSourceMedia> medias) {
        this.medias = medias;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Returns the stored type as is; values outside the four ITEM_TYPE constants pass through
     * unchanged.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
