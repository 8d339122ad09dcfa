/*
 * Row model for a remark list: each bean carries an itemType read through MultiItemEntity, a
 * separate remarkType, text content, a parent id, and optional price, tag, shop and stock-table
 * data. The constructors fill different subsets of fields, and callers set the public fields
 * directly.
 */
package com.draterex.dragon.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elronor.wgwidget.bean.TableContentBean;

import java.io.Serializable;
import java.util.List;

public class RemarkBean implements Serializable, MultiItemEntity {
    /**
     * Codes run from 0 to 13 without gaps; LABEL takes 8, between the two quantity codes, so a new
     * code needs 14 or more to stay unique.
     */
    public static final int REMARK_GOODS_NO = 0;
    public static final int REMARK_PRICE = 1;
    public static final int REMARK_FORMATS = 2;
    public static final int REMARK_COLORS = 3;
    public static final int REMARK_CONTENT = 4;
    public static final int REMARK_SUBTITLE = 5;
    public static final int REMARK_MARK_CODE = 6;
    public static final int REMARK_QUANTITY_ENABLE_CLICK = 7;
    public static final int LABEL = 8;
    public static final int REMARK_QUANTITY_UNABLE_CLICK = 9;
    public static final int REMARK_GROUP = 10;
    public static final int REMARK_WEIGHT = 11;
    public static final int REMARK_STOCK = 12;
    public static final int REMARK_FROM = 13;
    public String content;

    public int itemType;
    public int remarkType;
    public String parentId;
    /**
     * isMy has no setter, so whichever constructor built the bean fixes it.
     */
    private boolean isMy = false;
    private List<GoodsListBean.PriceArrBean> mPriceList;
    private List<GoodsListBean.TagsBean> mTagsBeans;//标签列表数据
    private String mShopId;
    /**
     * Stays -1 unless the permission constructor or setPermission supplies another value.
     */
    private int permission = -1;

    public List<String> formatString;//规格的buffer段
    public boolean unFoldStock;//是否展开库存折叠模式
    public boolean isShowFoldIcon;
    public float[] stockTableWeight; //折叠库存重量占比
    public String[] stockTableHeader;
    public List<TableContentBean> stockTableContents;
    public int isTop = 0; //置顶状态
    public boolean ivShowNaHuoPrice = false;
    public int remainStock = 0;
    public int oweStock = 0;

    /**
     * Leaves content and parentId null; price, tags and shop id come only from setters.
     */
    public RemarkBean(boolean isMy, int itemType, int remarkType) {
        this.isMy = isMy;
        this.itemType = itemType;
        this.remarkType = remarkType;
    }

    public RemarkBean(boolean isMy, String content, int itemType, int remarkType, String parentId) {
        this.content = content;
        this.itemType = itemType;
        this.remarkType = remarkType;
        this.parentId = parentId;
        this.isMy = isMy;
    }

    public RemarkBean(int permission, boolean isMy, String content, int itemType, int remarkType, String parentId) {
        this.content = content;
        this.itemType = itemType;
        this.remarkType = remarkType;
        this.parentId = parentId;
        this.isMy = isMy;
        this.permission = permission;
    }

    /**
     * The only constructor that fills tags and shop id; permission stays -1 here.
     */
    public RemarkBean(String shopId, List<GoodsListBean.TagsBean> tagList, boolean isMy, String content, int itemType, int remarkType, String parentId) {
        this.content = content;
        this.itemType = itemType;
        this.remarkType = remarkType;
        this.parentId = parentId;
        this.isMy = isMy;
        this.mTagsBeans = tagList;
        this.mShopId = shopId;
    }

    /**
     * Required by MultiItemEntity; the library's multi-item adapter picks the row layout from this
     * value, while remarkType is read separately.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public int getRemarkType() {
        return remarkType;
    }

    /**
     * The only way to set the price list; it is null until this is called.
     */
    public void setPriceList(List<GoodsListBean.PriceArrBean> priceList) {
        this.mPriceList = priceList;
    }

    public List<GoodsListBean.PriceArrBean> getPriceList() {
        return mPriceList;
    }

    public boolean isMy() {
        return isMy;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public List<GoodsListBean.TagsBean> getTagsBeans() {
        return mTagsBeans;
    }

    public void setTagsBeans(List<GoodsListBean.TagsBean> tagsBeans) {
        this.mTagsBeans = tagsBeans;
    }

    public String getShopId() {
        return mShopId;
    }

    public void setShopId(String shopId) {
        this. mShopId = shopId;
    }
}
