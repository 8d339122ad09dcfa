/*
 * Holds one goods item's stock edit: ids, either a total stock or per-spec stock entries, a save
 * type and an optional stock remark with text and an image URL. It has plain getters and setters,
 * so the existing comment's rule on totalStock versus skus is not enforced here.
 */
package com.elronor.home.model.bean;

import com.draterex.dragon.bean.SkusBean;
import java.util.List;

/**
 * 多库存编辑页交换的数据（存放在偏好 "js_getCommodityEditInfo" 中）。
 * 无规格商品只填 totalStock（数字的文本），有规格商品只填 skus。
 */
public class EditSkusBean {
    private String goods_id;
    private String shop_id;
    /**
     * Stored as text, so parse it before doing arithmetic or comparisons.
     */
    private String totalStock;
    /**
     * The setter stores the given list itself, so changes made later through either reference show
     * in both.
     */
    private List<SkusBean> skus;
    private String saveType;
    private String stockRemarkContent;
    private String stockRemarkImageUrl;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getTotalStock() {
        return totalStock;
    }

    public void setTotalStock(String totalStock) {
        this.totalStock = totalStock;
    }

    public List<SkusBean> getSkus() {
        return skus;
    }

    public void setSkus(List<SkusBean> skus) {
        this.skus = skus;
    }

    public String getSaveType() {
        return saveType;
    }

    public void setSaveType(String saveType) {
        this.saveType = saveType;
    }

    public String getStockRemarkContent() {
        return stockRemarkContent;
    }

    public void setStockRemarkContent(String stockRemarkContent) {
        this.stockRemarkContent = stockRemarkContent;
    }

    public String getStockRemarkImageUrl() {
        return stockRemarkImageUrl;
    }

    public void setStockRemarkImageUrl(String stockRemarkImageUrl) {
        this.stockRemarkImageUrl = stockRemarkImageUrl;
    }
}
