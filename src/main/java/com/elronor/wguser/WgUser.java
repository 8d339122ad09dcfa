/*
 * Static entry point for user state. Most calls delegate to the UserProvider singleton, while the
 * vip status integer and the user tag config live in plain preferences under their own keys.
 * getUser recovers from a missing user or a failing read by calling init and reading again. The
 * vip checks map a numeric status to a boolean, and a flag admits one extra status after the user
 * is set as admin.
 */
package com.elronor.wguser;

import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.bean.UserInfo;
import com.elronor.wguser.bean.UserTagBean;

public class WgUser {

    public static final String HUAWEI = "HUAWEI";
    public static final String OPPO = "OPPO";
    public static final String MEIZU = "MEIZU";
    public static final String XIAOMI = "XIAOMI";
    public static final String VIVO = "VIVO";


    public static void init() {
        UserProvider.getInstance().init();
    }

    // userInfo为空或读取出错时重新init
    public static UserInfo getUser() {
        try {
            if (UserProvider.getInstance().getUserInfo() == null) {
                NLog.e("WgUser-Lost", "getUser cached data lost! have to init again to use history data");
                init();
            }
            return UserProvider.getInstance().getUserInfo();
        } catch (Exception ignore) {
            // If the read after this re-init throws again, that exception reaches the caller,
            // since it lies outside the try.
            init();
        }
        return UserProvider.getInstance().getUserInfo();
    }

    public static void replaceUser(UserInfo userInfo) {
        UserProvider.getInstance().replaceUser(userInfo);
    }

    public static boolean isVip() {
        // A missing vipStatus defaults to 0, which none of the isVip checks accept.
        return isVip(PrefsUtils.loadPrefInt(WgApp.app.getApp(), "vipStatus", 0));
    }

    public static boolean isVip(boolean afterSetAsAdmin) {
        return isVip(PrefsUtils.loadPrefInt(WgApp.app.getApp(), "vipStatus", 0), afterSetAsAdmin);
    }

    public static boolean isVip(int status) {
        return isVip(status, false);
    }

    // 全局vip状态
    public static int getVipStatus() {
        return PrefsUtils.loadPrefInt(WgApp.app.getApp(), "vipStatus", 0);
    }

    public static void setVipStatus(int status) {
        PrefsUtils.savePrefInt(WgApp.app.getApp(), "vipStatus", status);
    }

    public static boolean isLogin() {
        return UserProvider.getInstance().isLogin();
    }

    public static boolean isNotVip() {
        return UserProvider.getInstance().isNotVip();
    }

    public static boolean isSubAccount() {
        return UserProvider.getInstance().isSubAccount();
    }

    public static void updateToken(String token) {
        UserProvider.getInstance().updateToken(token);
    }

    public static void updateDeviceToken(String deviceToken) {
        UserProvider.getInstance().updateDeviceToken(deviceToken);
    }

    public static void updateDeviceName(String deviceName) {
        UserProvider.getInstance().updateDeviceName(deviceName);
    }

    public static void clear() {
        UserProvider.getInstance().clear();
    }

    public static boolean isVip(int status, boolean afterSetAsAdmin) {
        // Statuses 1, 5 and 7 always count as vip, and 2 counts only when afterSetAsAdmin is true.
        // For example, isVip(2) is false but isVip(2, true) is true.
        return afterSetAsAdmin ?
                (status == 1 || status == 2 || status == 5 || status == 7) :
                (status == 1 || status == 5 || status == 7);
    }

    public static boolean isMyAlbum(String shopId) {
        // An empty shopId counts as the user's own album; otherwise the user's shop id must be
        // non-empty and equal. For example, user shop 42 with shopId 42 gives true, and shopId 7
        // gives false.
        return (TextUtils.isEmpty(shopId) || (!TextUtils.isEmpty(WgUser.getUser().getShopId()) && WgUser.getUser().getShopId().equals(shopId)));
    }

    public static UserTagBean getUserTag() {
        UserTagBean tagBean = null;
        String tagInfo = PrefsUtils.loadPrefString(WgApp.app.getApp(), "USER_TAG_CONFIG", "");
        // If the config is empty or parses to null, a new default UserTagBean is returned, so this
        // method does not return null.
        if (!TextUtils.isEmpty(tagInfo))
            tagBean = GsonUtils.parseJSON(tagInfo, UserTagBean.class);

        return tagBean == null ? new UserTagBean() : tagBean;
    }

    public static void saveUserTagConfig(String config) {
        // Stores the raw string as given; getUserTag parses it on each read.
        PrefsUtils.savePrefString(WgApp.app.getApp(), "USER_TAG_CONFIG", config);
    }
}
