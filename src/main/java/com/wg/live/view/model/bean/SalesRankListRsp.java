/*
 * Sales ranking response wrapping a list of goods; the order is whatever the response gives.
 */
package com.wg.live.view.model.bean;

import com.draterex.dragon.bean.GoodsListBean;

import java.util.List;

/**
 * 直播商品销量排行
 */
public class SalesRankListRsp {

    private List<GoodsListBean> items;

    public List<GoodsListBean> getItems() {
        return items;
    }

    public void setItems(List<GoodsListBean> items) {
        this.items = items;
    }
}
