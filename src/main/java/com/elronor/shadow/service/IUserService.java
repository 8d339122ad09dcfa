/*
 * Declares read and update access to the current user's login state, token, ids and vip value.
 */
package com.elronor.shadow.service;

public interface IUserService {
    boolean isLogin();

    void updateToken(String token);

    String getToken();

    String getEnterUrl();

    String getShopId();

    String getUid();

    void setVip(String vip);

    String getVip();
}
