/*
 * Price-row item wrapping an optional activePrice: each predicate returns false when it is null
 * and otherwise asks activePrice. isShow is fixed in the constructor from showPrice() and alone
 * decides whether the row takes any space.
 */
package com.elronor.jigsaw.model.bean;

import android.content.Context;
import android.text.TextUtils;

import com.elronor.jigsaw.JigsawOption;

public class PriceBean extends BaseItem {

    public static final int PRICE_TYPE = 3;

    public int mShareType;
    public JigsawOption.ActivePrice activePrice;

    public PriceBean(JigsawOption.ActivePrice activePrice) {
        this.activePrice = activePrice;
        isShow = showPrice();
    }

    public boolean isShow;

    public boolean isGroupPrice() {
        return activePrice != null && activePrice.isGroupPrice();
    }

    public boolean isBmPrice() {
        return activePrice != null && activePrice.isBmPrice();
    }

    public boolean isNormalPrice() {
        return activePrice != null && activePrice.isNormalPrice();
    }

    public boolean isSecKillPrice() {
        // A seckill price counts only when its text is non-empty.
        return activePrice != null && !TextUtils.isEmpty(activePrice.getSecKillPrice());
    }
    public boolean hasLowPrice() {
        return activePrice != null && activePrice.hasLowPrice();
    }

    public boolean hasHighestPrice() {
        return activePrice != null && activePrice.hasHighestPrice();
    }

    public boolean showPrice() {
        return activePrice != null && activePrice.showPrice();
    }

    public String actTypeName;
    public String actRuleDesc;//活动规则描述

    @Override
    public int getItemHeight(Context context) {

        // The height is 48dp minus 8dp, each converted on its own; for example, at 3px per dp this
        // is 144 - 24 = 120px. A hidden row gets 0, which is also stored in itemHeight.
        return itemHeight = isShow ? (JigsawOption.dip2px(context, 48.0F) - JigsawOption.dip2px(context, 8.0F)) : 0;
    }

    @Override
    public int viewType() {
        return PRICE_TYPE;
    }

}
