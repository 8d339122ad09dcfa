/*
 * Turns share data into the list of watermark beans to draw. The constructor builds a map from
 * remark ids to remark values. get then chooses between the server-sent watermarks and the default
 * ones by shareData.watermarkType, filling in content for goods numbers, remarks and type 6 beans.
 * get also writes into shareData: it may reset watermarkType, and it overwrites the content of
 * default beans in place.
 */
package com.draterex.dragon.watermark;

import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.bean.WatermarkBean;
import com.draterex.dragon.goods_config.GoodsRemarkContentBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.share.ShareData;
import com.elronor.wgcommon.WgApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class WatermarkCompleter {

    ShareData shareData;
    int mShareType;
    private ConcurrentHashMap<String,String> map;

    public WatermarkCompleter(ShareData shareData, int shareType) {
        this.shareData = shareData;
        this.mShareType = shareType;
        // The map is built once here, so remark lists changed afterwards are not reflected in get.
        initId2ValueMap();
    }

    /**
     * 构建备注id到备注值的映射
     */
    private void initId2ValueMap() {
        // Price entries go in first, so a content remark with the same id replaces the price
        // value.
        map = new ConcurrentHashMap<>();
        for (int i = 0;i < shareData.remarkPrice.size();i++) {
            GoodsRemarkPriceBean priceBean = shareData.remarkPrice.get(i);
            map.put(priceBean.getId(), String.valueOf(priceBean.getValue()));
        }
        for (int i = 0;i < shareData.remarkContent.size();i++) {
            GoodsRemarkContentBean contentBean = shareData.remarkContent.get(i);
            map.put(contentBean.getId(), contentBean.getValue());
        }
    }

    public List<WatermarkBean> get() {
        // Shop QR shares get no watermark list at all.
        if (shareData != null && shareData.isShopQR) {
            return null;
        }

        List<WatermarkBean> watermarks = new ArrayList<>();
        // 分享类型 111 / 112 不加水印，否则使用服务端下发的水印
        if (mShareType == 112 || mShareType == 111) {
            // Setting the type to 0 makes the branches below fall through to return null, so these
            // share types get no watermark.
            shareData.watermarkType = 0;
        } else if (shareData.watermark != null) {
            for (int i = 0; i < shareData.watermark.size(); i++) {
                WatermarkBean watermarkBean = shareData.watermark.get(i);
                // For types 4 and 5 the bean's content is a remark id, replaced by the mapped
                // remark value; an id with no remark yields null content.
                if (watermarkBean.type == 4 ||
                        watermarkBean.type == 5) {
                    watermarks.add(new WatermarkBean(watermarkBean.position, watermarkBean.type,
                        map.get(watermarkBean.content),
                                watermarkBean.color));
                } else {
                    // When the share is type 3, a type 3 bean shows the goods number and is
                    // dropped if that number is empty or the literal text null.
                    if ((shareData.watermarkType == 3) &&
                            watermarkBean.type == 3){
                        if (!TextUtils.isEmpty(shareData.goodsNo) &&
                                shareData.goodsNo!=null && !TextUtils.equals("null",shareData.goodsNo)){
                            watermarks.add(new WatermarkBean(watermarkBean.position, watermarkBean.type,
                                    shareData.goodsNo,
                                    watermarkBean.color));
                        }
                    }else {
                        watermarks.add(new WatermarkBean(watermarkBean.position, watermarkBean.type,
                                watermarkBean.content,
                                watermarkBean.color));
                    }
                }
            }
        }

        // Types 1 and 2 return the default list itself, not the beans built above, after filling
        // goods number and type 6 content in place.
        if (shareData.watermarkType == 2 ||
                shareData.watermarkType == 1) {
            if (shareData.defaultWatermark != null) {
                for (int i = 0; i < shareData.defaultWatermark.size(); i++) {
                    WatermarkBean watermarkBean = shareData.defaultWatermark.get(i);
                    if (watermarkBean.type == 3) {
                        // An empty goods number becomes an empty string.
                        String id = TextUtils.isEmpty(shareData.goodsNo) ? "" : shareData.goodsNo;
                        watermarkBean.content = id;
                    }else if (watermarkBean.type == 6) {
                        setType6Content(watermarkBean);
                    }
                }
            }
            return shareData.defaultWatermark;
        }else if (shareData.watermarkType == 3) {
            // Type 3 returns the copies built above, with type 6 content filled from preferences.
            for (int i = 0; i < watermarks.size(); i++) {
                WatermarkBean watermarkBean = watermarks.get(i);
                if (watermarkBean.type == 6) {
                    setType6Content(watermarkBean);
                }
            }
            return watermarks;
        }
        // Any other watermark type, including the 0 set above, yields null.
        return null;
    }

    private void setType6Content(WatermarkBean watermarkBean) {
        // Type 6 content is whatever string is stored under shop_mini_code.
        watermarkBean.content = PrefsUtils.loadPrefString(WgApp.app.getApp(), "shop_mini_code");
    }


}
