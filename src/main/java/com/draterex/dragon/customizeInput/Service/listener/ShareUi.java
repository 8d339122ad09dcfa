/*
 * Contract for a share panel shown for a goods list bean and later hidden.
 */
package com.draterex.dragon.customizeInput.Service.listener;

import android.view.View;

import com.draterex.dragon.bean.InputGoodsListBean;

public interface ShareUi {
    void onShow(View root, InputGoodsListBean inputGoodsListBean);
    void onHide();
}
