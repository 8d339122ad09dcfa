/*
 * Grid item of type TYPE_HIDE_PRICE that maps a price type to its visibility rule. Only permission
 * 4 hides a price, and a price type with no entry counts as visible.
 */
package com.draterex.dragon.goods_config;

import androidx.collection.ArrayMap;

import com.app.framework.log.NLog;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GoodsHidePriceBean extends GoodsConfig implements Serializable {

    /**
     * Keyed by priceType; GoodsDataUtils fills it from the stored config.
     */
    public ArrayMap<Integer, HidePriceBean> goodsHidePriceBeanMap = new ArrayMap<>();

    public void print() {
        for (Map.Entry<Integer, HidePriceBean> entry : goodsHidePriceBeanMap.entrySet()) {
            // Logs whether each entry is visible, using the same permission != 4 rule as
            // isVisible().
            NLog.e("GoodsHidePriceBean", "====key=====:" + entry.getKey() + "====value=====:" + (entry.getValue().permission != 4));
        }
    }

    public static class HidePriceBean {
        public int priceType; // 1: 普通价格 2: 辅助计量单位价格 3: 套参购价 4:阶梯计量价格 5:阶梯件数价格

        public String priceName;
        public int permission; //1: 公开 2: 指定人可见 3: 指定人不可见 4: 隐藏

        public List<Long> tagIds;
        public boolean mixedMark;
        public String saleUnitName;
        public String miniSaleQty;
        public String saleUnitType;
        public String saleUnitPieceQty;


        public HidePriceBean(int priceType, String priceName, int permission) {
            this.priceType = priceType;
            this.priceName = priceName;
            this.permission = permission;
        }


        public boolean isVisible() {
            return permission != 4;
        }
    }

    public boolean isPriceVisible(int priceType){
        HidePriceBean priceBean=goodsHidePriceBeanMap.get(priceType);
        // A missing entry counts as visible, so unknown price types are shown.
        return priceBean==null || priceBean.permission!=4;
    }

    @Override
    public int getItemType() {
        return TYPE_HIDE_PRICE;
    }

    public HidePriceBean getPriceBean(int priceType) {
        // Returns null when no rule is stored for this price type.
        return goodsHidePriceBeanMap.get(priceType);
    }
}
