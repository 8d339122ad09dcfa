/*
 * Title item with flags that choose which parts show, the mini code and avatar bitmaps, item and
 * album ids, and share types. getItemHeight chooses one of three fixed heights from onlyShowPrice
 * and hideAll.
 */
package com.elronor.jigsaw.model.bean;

import android.content.Context;
import android.graphics.Bitmap;

import com.elronor.jigsaw.JigsawOption;

import java.util.ArrayList;
import java.util.List;

public class TitleBean extends BaseItem {
    public static final int TITLE_TYPE = 2;

    public String msgId;
    public String type;
    public boolean showAddBtn = true;
    public boolean showQrCode = true;
    public boolean onlyShowPrice = false;
    public boolean hideAll = false;
    public boolean showHeaderContainer = true;

    public Bitmap miniCodeBitmap;
    public List<Bitmap> avatarListBm = new ArrayList<>();
    public String miniCode;
    public String mItemId;
    public String mAlbumId;
    public int mFromType;
    public int mShareType;
    public int mHoldShareType;

    public JigsawOption.ActivePrice activePrice;

    public ViewRecord viewRecord;


    public TitleBean(JigsawOption.ActivePrice activePrice) {
        // Only activePrice is set here; every other field keeps its default until the caller
        // assigns it.
        this.activePrice = activePrice;
    }

    public boolean isGroupPrice() {
        return activePrice != null && activePrice.isGroupPrice();
    }


    @Override
    public int getItemHeight(Context context) {
        int heightSum = JigsawOption.dip2px(context, 141.0F);
        if (onlyShowPrice) {
            heightSum = JigsawOption.dip2px(context, 60);
        }
        // This is checked last, so hideAll overrides onlyShowPrice: with both set, the height is
        // 16dp, not 60dp.
        if (hideAll) {
            heightSum = JigsawOption.dip2px(context, 16);
        }
        return heightSum;
    }

    @Override
    public int viewType() {
        return TITLE_TYPE;
    }


}
