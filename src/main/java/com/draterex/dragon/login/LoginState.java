/*
 * Mutable status object that the login providers fill in and publish through NotificationCenter.
 * status holds one of the constants below, and which other fields are set depends on it: for
 * example, data carries the token on LOGIN_SUCCESS, while uid and open_id come with
 * GUEST_GET_UNIONID.
 */
package com.draterex.dragon.login;

import java.util.Map;

/**
 * 登录流程中发布的状态通知
 */

public class LoginState {

    public static final int WX_GET_UNIONID = 1;
    public static final int WX_GET_UNIONID_CANCEL = 2;
    public static final int WX_GET_UNIONID_FAIL = 3;
    public static final int LOGIN_SUCCESS = 4;
    public static final int LOGIN_CANCEL = 5;
    public static final int LOGIN_FAIL = 6;
    public static final int GUEST_GET_UNIONID = 7;//游客获取到uid

    public String data;
    public int status;
    public String errMsg;
    public String errCode;

    public String uid;
    public String open_id;
    public Map<String, String> wxUserData;
}
