/*
 * Keeps the current UserInfo in memory and writes every change to storage under the USER_INFO key.
 * getUserInfo reads storage only while the cached copy is null. Each update method goes through
 * it, edits the object and writes it back. init ensures a stored record exists by saving a new
 * UserInfo(true) when none is found. clear removes push aliases, deletes the record and calls
 * init, so a fresh user record replaces it.
 */
package com.elronor.wguser;

import android.text.TextUtils;

import com.draterex.base.utils.StringUtil;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IPushService;
import com.elronor.shadow.service.IUmengService;
import com.elronor.wgstorage.WgStorage;
import com.elronor.wguser.bean.UserInfo;

public class UserProvider {
    /**
     * In-memory copy of the stored record; null until first loaded, and reset to null by clear.
     */
    private UserInfo userInfo;

    private UserProvider() {
    }

    private static class SingleTonHolder {
        private static final UserProvider INSTANCE = new UserProvider();
    }

    public static UserProvider getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    public void init() {
        // A stored record is reused as is; only a missing one is replaced by a new default.
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) {
            userInfo = new UserInfo(true);
            WgStorage.put("USER_INFO", userInfo);
        }
        this.userInfo = userInfo;
    }

    public void setBanner(String url) {
        // There is no null guard here, so this requires a record to exist, as init ensures.
        UserInfo userInfo = getUserInfo();
        userInfo.setBanner(url);
        WgStorage.put("USER_INFO", userInfo);
    }

    public void replaceUser(UserInfo userInfo) {
        // The given object becomes the cached instance, so later edits through this provider act
        // on it directly.
        this.userInfo = userInfo;
        WgStorage.put("USER_INFO", userInfo);
    }

    public UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = WgStorage.get("USER_INFO");
        }
        return userInfo;
    }

    /**
     * Does nothing when no user is loaded.
     */
    public void updateToken(String token) {
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(StringUtil.jwtTokenHasStaffId(userInfo.getToken()))) {
            // 子账号的token不被替换
            return;
        }
        userInfo.setToken(token);
        WgStorage.put("USER_INFO", userInfo);
    }

    public void updateDeviceToken(String deviceToken) {
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) {
            return;
        }
        userInfo.setDeviceToken(deviceToken);
        WgStorage.put("USER_INFO", userInfo);
    }
    public void updateDeviceName(String deviceName) {
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) {
            return;
        }
        userInfo.setDeviceName(deviceName);
        WgStorage.put("USER_INFO", userInfo);
    }

    public boolean isLogin() {
        UserInfo userInfo = getUserInfo();
        // Both a token and a shop id must be non-empty; for example, a token with an empty shop id
        // counts as logged out.
        return userInfo != null && !TextUtils.isEmpty(userInfo.getToken()) && !TextUtils.isEmpty(userInfo.getShopId());
    }

    public boolean isNotVip() {
        UserInfo userInfo = getUserInfo();
        // True when a user exists and its vip field holds any non-empty text.
        return userInfo != null && !TextUtils.isEmpty(userInfo.getVip());
    }

    public boolean isSubAccount() {
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) {
            return false;
        }
        // A sub-account is recognised by a staff id extracted from the JWT token, the same test
        // updateToken uses to keep such tokens.
        return !TextUtils.isEmpty(StringUtil.jwtTokenHasStaffId(userInfo.getToken()));
    }

    public void clear() {
        if (userInfo != null) {
            // Aliases are removed before userInfo.clear runs, while the uid can still be read from
            // the object.
            Shadow.getService(IUmengService.class).deleteAlias(userInfo.getUid());
            Shadow.getService(IPushService.class).deleteAlias();
            userInfo.clear();
        }
        // Nulling the cache and deleting the key makes init find no record, so it stores a new
        // UserInfo(true).
        userInfo = null;
        WgStorage.remove("USER_INFO");
        init();
    }
}
