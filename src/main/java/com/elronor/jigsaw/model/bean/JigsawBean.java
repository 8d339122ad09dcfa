/*
 * Image-grid item for the jigsaw list. It carries image URLs and their loaded bitmaps, an optional
 * skin image and the active price that decides the price label. showNormalPrice is computed once
 * in the constructor, and getItemHeight sizes the grid from the screen width on tablets.
 */
package com.elronor.jigsaw.model.bean;

import android.content.Context;
import android.graphics.Bitmap;

import com.draterex.base.utils.CommonUtils;
import com.elronor.jigsaw.JigsawOption;
import com.elronor.wgcommon.WgApp;

import java.util.ArrayList;
import java.util.List;

public class JigsawBean extends BaseItem {
    public static final int JIGSAW_TYPE = 1;
    public static final String VIDEO_FLAG = "::VIDEO";
    public JigsawOption.ActivePrice activePrice;
    public List<String> urls = new ArrayList<>();
    private PriceBean priceBean;
    public boolean showNormalPrice;
    public String skinLink;
    public Bitmap skinLinkBm;
    public List<Bitmap> bitmaps = new ArrayList<>();
    public int minImageCount;//最少需要显示的图片数量
    public boolean isActivity;
    public int mShareType;
    public boolean hasVideo;

    public JigsawBean(JigsawOption.ActivePrice activePrice) {
        this.activePrice = activePrice;
        // A snapshot: assigning activePrice later does not refresh showNormalPrice.
        showNormalPrice = showPrice();
    }

    public boolean showPrice() {
        // A normal price whose priceType is "0" is still hidden.
        return activePrice != null && activePrice.isNormalPrice() && !"0".equals(activePrice.priceType);
    }


    public void setPriceBean(PriceBean priceBean) {
        this.priceBean = priceBean;
    }

    public PriceBean getPriceBean() {
        return priceBean;
    }

    public boolean isNormalPrice() {
        return activePrice != null && activePrice.isNormalPrice();
    }

    /**
     * Maps priceType codes to labels: "5" is the drop-shipping price, "3" the wholesale price and
     * "4" the bundle price. Any other code, including null, gives the plain selling price, and a
     * null activePrice gives an empty string.
     */
    public String getPriceTag() {
        if (activePrice == null) {
            return "";
        }
        if ("5".equals(activePrice.priceType)) {
            return "代发价";
        }
        if ("3".equals(activePrice.priceType)) {
            return "批发价";
        }
        if ("4".equals(activePrice.priceType)) {
            return "打包价";
        }
        return "售价";
    }

    @Override
    public int getItemHeight(Context context) {
        // The tablet check uses the application context, not the passed one. For example, if 42dp
        // converts to 84px, a viewWidth of 800 yields 716. Phones get a fixed 300dp.
        if (CommonUtils.isPad(WgApp.app.getApp())) {
            return JigsawOption.viewWidth - CommonUtils.dip2px(WgApp.app.getApp(), 42);
        }

        return JigsawOption.dip2px(context, 300.0F);

    }

    @Override
    public int viewType() {
        return JIGSAW_TYPE;
    }


}
