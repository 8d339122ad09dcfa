/*
 * Abstract view of a goods list. Subclasses supply the shop, goods, share data and price rule,
 * plus cart, ownership and attention flags.
 */
package com.draterex.dragon.bean;

import java.util.List;

public abstract class BaseGoodsListBeanWrapper {
    public abstract ShopBean getWrapperShopBean();
    public abstract List<GoodsListBean> getWrapperGoodsList();
    public abstract boolean isShowAddCart();

    public abstract boolean isMy();

    public abstract boolean isAttention();
    public abstract ShareBean getWrapperShareBean();
    public abstract AddPriceRuleBean getAddPriceRule();
}
