/*
 * Per-price-type operations used by PriceDelegateManager. They push the label, bubble and price
 * into the view, expose the output and history beans, and report whether the price started as new.
 */
package com.draterex.dragon.remark.priceRemark;

import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;

public interface PriceDelegateInterface {

    void setPrivate(int priceType, String tag);

    void setPriceRemark(GoodsRemarkPriceBean bean);

    GoodsRemarkPriceBean getOutPutBean();

    void setBubble(int priceType, String text);

    GoodsRemarkPriceBean getHistoryBean();

    void setPrice(double price);

    void requestFocus();

    void hideBubble();

    boolean isNewPrice();
}
