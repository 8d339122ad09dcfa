/*
 * Reads values from the "js_unfoldAlbumInfo" JSON string kept in preferences: its "link" decides
 * whether an H5 link exists and is returned as that link, and "shopName" gives the shop name.
 */
package com.draterex.dragon.common.share.antifold;

import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.utils.JsonUtils;

/**
 * @function 处理从js获取的店铺信息
 */

public class UserInfoUtil {

    //是否有h5权限
    public static boolean hasH5LinkPermission() {
        // True only when "link" is present and non-empty.
        boolean hasLink = !TextUtils.isEmpty(
                JsonUtils.getString(PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_unfoldAlbumInfo"), "link"));
        return hasLink;
    }

    public static String getH5Link() {
        return JsonUtils.getString(
                PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_unfoldAlbumInfo"),
                "link"
        );
    }

    public static String getShopName() {
        return JsonUtils.getString(
                PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_unfoldAlbumInfo"),
                "shopName"
        );
    }
}
