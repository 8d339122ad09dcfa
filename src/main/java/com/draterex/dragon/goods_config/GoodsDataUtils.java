/*
 * Helpers that read the price-visibility config from preferences and check prices against it.
 * getGoodsHidePriceBean() builds the per-price-type map that isPriceShow() then consults.
 */
package com.draterex.dragon.goods_config;

import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

public class GoodsDataUtils {

    /**
     * 显不显示  GoodsHidePriceBean
     */
    public static boolean isPriceShow(GoodsHidePriceBean goodsHidePriceBean, List<GoodsListBean.PriceArrBean> list) {
        // True as soon as any price in the list is visible. An empty list gives false, and the
        // list must not be null.
        boolean isShow = false;
        for (int i = 0; i < list.size(); i++) {
            if (goodsHidePriceBean.isPriceVisible(list.get(i).getPriceType())) {
                isShow = true;
                break;
            }
        }
        return isShow;
    }

    /**
     * 获取goodsHidePriceBean,key就是priceType
     */
    public static GoodsHidePriceBean getGoodsHidePriceBean(boolean isMy) {
        // With no stored JSON, the returned bean has an empty map, so every price type counts as
        // visible.
        GoodsHidePriceBean goodsHidePriceBean = new GoodsHidePriceBean();
        goodsHidePriceBean.setMy(isMy);
        String priceJson = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_priceTypeConfig");
        if (!TextUtils.isEmpty(priceJson)) {
            try {
                JSONObject priceJsonObject = JsonUtils.getJSONObject(priceJson);
                // Only the keys "1" to "5" are read. If one value fails to parse, the loop stops
                // there and the entries already added are kept.
                for (int i = 1; i < 6; i++) {
                    if (priceJsonObject.has(String.valueOf(i))) {
                        goodsHidePriceBean.goodsHidePriceBeanMap.put(i, GsonUtils.parseJSON(priceJsonObject.getString(String.valueOf(i)), GoodsHidePriceBean.HidePriceBean.class));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return goodsHidePriceBean;
    }

    /**
     * 判断隐藏价格时 是否需要特殊定制
     */
    public static boolean isHidePriceSave() {
        // True only when the stored flag is exactly the string "1".
        return PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_price_is_save").equals("1");
    }
}
