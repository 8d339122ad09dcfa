/*
 * Implements IUserService by forwarding each call to WgUser, so other modules reach user state
 * through that interface. The getters read fields of WgUser.getUser(), which re-initialises the
 * provider when the cached user is missing.
 */
package com.elronor.wguser;

import com.elronor.shadow.service.IUserService;

public class UserServiceImpl implements IUserService {
    @Override
    public String getToken() {
        return WgUser.getUser().getToken();
    }

    /**
     * 更新token
     */
    @Override
    public void updateToken(String token) {
        WgUser.updateToken(token);
    }

    @Override
    public boolean isLogin() {
        return WgUser.isLogin();
    }

    @Override
    public String getShopId() {
        return WgUser.getUser().getShopId();
    }

    @Override
    public void setVip(String s) {
        // Sets vip on the in-memory object only; unlike the UserProvider update methods, nothing
        // is written back to storage here.
        WgUser.getUser().setVip(s);
    }

    /**
     * 企业入口链接
     */
    @Override
    public String getEnterUrl() {
        return WgUser.getUser().getEnterUrl();
    }

    /**
     * 用户识别
     */
    @Override
    public String getUid() {
        return WgUser.getUser().getUid();
    }

    /**
     * vip
     */
    @Override
    public String getVip() {
        return WgUser.getUser().getVip();
    }
}
