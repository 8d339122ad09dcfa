/*
 * One page of live goods from a response: the items on this page plus the total count and the
 * highest sort order, each with a getter and setter for binding.
 */
package com.wg.live.view.model.bean;

import com.draterex.dragon.bean.GoodsListBean;

import java.util.List;

/**
 * 直播商品列表的一页：商品、总数与当前最大序号
 */
public class CommodityListBean {

    /**
     * Stays null when the response carries no items; nothing here replaces it with an empty list.
     */
    private List<GoodsListBean> items;

    /**
     * 商品总数
     */
    private int count;

    /**
     * 当前最大排序号
     */
    private int maxOrder;

    public List<GoodsListBean> getItems() {
        return items;
    }

    public void setItems(List<GoodsListBean> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMaxOrder() {
        return maxOrder;
    }

    public void setMaxOrder(int maxOrder) {
        this.maxOrder = maxOrder;
    }
}
