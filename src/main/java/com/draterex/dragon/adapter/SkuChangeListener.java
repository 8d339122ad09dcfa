package com.draterex.dragon.adapter;

import android.widget.EditText;

import com.draterex.dragon.bean.SkuChangeData;

/**
 * Price and stock arrive as raw input text, not parsed numbers.
 */
public interface SkuChangeListener {

    /**
     * 改变sku
     *
     * @param data 最新的sku数据
     */
    void changeSku(SkuChangeData data);

    /**
     * 价格输入框焦点丢失
     *
     * @param view  输入框
     * @param price 当前输入框的价格
     */
    void onPriceFocusMissed(EditText view, String price);

    /**
     * 库存输入框焦点丢失
     *
     * @param view  输入框
     * @param stock 当前输入框的库存
     */
    void onStockFocusMissed(EditText view, String stock);

}
