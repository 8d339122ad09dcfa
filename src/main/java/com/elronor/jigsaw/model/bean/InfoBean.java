/*
 * Header item holding the sharer's avatar, nickname, badges and payment info for the jigsaw list.
 * The constructor seeds the avatar URL and nickname from a JSON string kept in preferences, and
 * getItemHeight picks a height from showHeadLay and title. Payment and account checks delegate to
 * JigsawRepo using userInfo, which stays null unless the caller assigns it.
 */
package com.elronor.jigsaw.model.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.elronor.jigsaw.JigsawOption;
import com.elronor.jigsaw.model.JigsawRepo;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;

public class InfoBean extends BaseItem {

    public static final int INFO_TYPE = 4;


    public String title;
    public String desc;
    public int isRealNameAuth;
    public int isOpenPayment;
    public int isVip;
    public String currentColor;

    public String headUrl;
    public String nick;
    public boolean showHeadLay = true;

    public Bitmap headBitmap;
    public String avatarFrame;
    public Bitmap avatarFrameBm;//头像框

    public JigsawRepo.DistributionUserInfo userInfo;

    public InfoBean() {
        // Reads the saved JSON under the key "js_unfoldAlbumInfo" through the application context,
        // then pulls "userIcon" and "shopName" out of it.
        String userInfo = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_unfoldAlbumInfo");
        headUrl = JsonUtils.getString(userInfo, "userIcon");
        nick = JsonUtils.getString(userInfo, "shopName");
    }



    public boolean showLay() {
        return showHeadLay;
    }


    @Override
    public int getItemHeight(Context context) {
        // showHeadLay wins over title: when it is set, the height is a fixed 141dp and title is
        // not looked at.
        if (showHeadLay) {
            return itemHeight = JigsawOption.dip2px(context, 141.0F);
        }
        if (!TextUtils.isEmpty(title)) {
            // Each part is converted on its own and then summed, 18 + 44 + 12 = 74dp in total;
            // without a title only the 18dp part remains.
            itemHeight =
                    (JigsawOption.dip2px(context, 18.0F) +
                            JigsawOption.dip2px(context, 44.0F) +
                            JigsawOption.dip2px(context, 12.0F));
        } else {
            itemHeight = (JigsawOption.dip2px(context, 18.0F));
        }
        return itemHeight;
    }

    @Override
    public int viewType() {
        return INFO_TYPE;
    }

    public boolean isVip() {
        // Reads global user state from WgUser, not this bean's isVip field.
        return !WgUser.isNotVip();
    }

    public boolean hasWxPay() {
        return JigsawRepo.hasWxPay(userInfo);
    }

    public boolean hasWxPayScore() {
        return JigsawRepo.hasWxPayScore(userInfo);
    }

    public boolean isCompany() {
        return JigsawRepo.isCompany(userInfo);
    }

    public boolean isPersonal() {
        return JigsawRepo.isPersonal(userInfo);
    }

}
