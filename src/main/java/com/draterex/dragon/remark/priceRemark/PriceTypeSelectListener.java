/*
 * Callback that receives the current price bean when the price type control is clicked.
 */
package com.draterex.dragon.remark.priceRemark;

import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;

public interface PriceTypeSelectListener {
    void onTypeSelected(GoodsRemarkPriceBean bean);
}
