/*
 * Wraps one GoodsListBean so it can sit in a multi-type list as a goods row. It reports view type
 * GOODS_TYPE, which is 1, while the pagination row reports 2.
 */
package com.elronor.search.model.bean;

import com.draterex.dragon.bean.GoodsListBean;
import com.elronor.wgadapter.bean.IMultipleBean;

import java.io.Serializable;

/**
 * 商品列表项数据实体
 */
public class GoodsBean implements IMultipleBean, Serializable {
    public static final int GOODS_TYPE = 1;
    private GoodsListBean goodsListBean;

    public GoodsBean(GoodsListBean goodsListBean) {
        this.goodsListBean = goodsListBean;
    }

    public GoodsListBean getGoodsListBean() {
        return goodsListBean;
    }

    public void setGoodsListBean(GoodsListBean goodsListBean) {
        this.goodsListBean = goodsListBean;
    }

    @Override
    public int viewType() {
        return GOODS_TYPE;
    }
}
