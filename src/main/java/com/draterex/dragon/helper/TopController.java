/*
 * Callbacks for item views: top visibility, format changes, goods detail, big images.
 */
package com.draterex.dragon.helper;

import android.view.View;

import com.draterex.dragon.bean.GoodsListBean;

public interface TopController {
    boolean isShowTop();

    void allNotifyFormatChanged();

    void toDetail(GoodsListBean data);

    void onShowBigImage(int posTag, int pos, View view);
}
