/*
 * Base list item for the goods configuration screens. It holds the item-type constants that the
 * subclasses return from getItemType(), a flag for the current user's own data, and the ordering
 * used when sorting items.
 */
package com.draterex.dragon.goods_config;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class GoodsConfig implements MultiItemEntity, Comparable<GoodsConfig>, Serializable {

    public static final int TYPE_PUBLIC = 0;
    public static final int TYPE_STATIC = 1;
    public static final int TYPE_ALLOW = 2;
    public static final int TYPE_REFUSE = 3;
    public static final int TYPE_HIDE = 4;
    public static final int TYPE_TOGGLE = -1;

    /**
     * 就是显示为顺序的分类
     */
    public static final int TYPE_GOODS_NUMBER = 0;
    public static final int TYPE_GOODS_NAME = 1;
    public static final int TYPE_REMARK_PRICE = 2;
    public static final int TYPE_REMARK_FORMAT = 3;
    public static final int TYPE_REMARK_CONTENT = 4;
    public static final int TYPE_REMARK_TOTAL_STOCK = 5;

    public static final int TYPE_HIDE_PRICE = 6;
    public static final int TYPE_GROUP_PRICE = 7;

    /**
     * 商品计量
     */
    public static final int TYPE_GOODS_SCALE = 8;
    public static final int TYPE_SHOW_POSTAGE = 9;
    public static final int TYPE_DISTRIBUTION = 10;
    public static final int TYPE_SHOW_EXPRESS = 11;

    public static final int TYPE_ADD_CONTENT = 1000;


    /**
     * Instances of the base class report TYPE_TOGGLE; each subclass overrides getItemType() with
     * its own constant.
     */
    private int mItemType = TYPE_TOGGLE;

    @Override
    public int getItemType() {
        return mItemType;
    }

    private boolean isMy = false;

    public boolean isMy() {
        return isMy;
    }

    public void setMy(boolean my) {
        isMy = my;
    }

    /**
     * Sorts by item type in descending order, so TYPE_ADD_CONTENT (1000) comes before
     * TYPE_GOODS_NAME (1). Subtracting is fine here because the constants are small.
     */
    @Override
    public int compareTo(GoodsConfig o) {
        return o.getItemType() - getItemType();
    }
}
