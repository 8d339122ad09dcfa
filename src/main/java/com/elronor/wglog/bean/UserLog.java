/*
 * Copies the current user's token, shop id and VIP state at construction; is_vip is the string
 * form of isNotVip, so "false" marks a VIP.
 */
package com.elronor.wglog.bean;

import com.elronor.wguser.WgUser;

/**
 * Describe : 用户日志
 */
public class UserLog extends BaseLog {

    public String token;
    public String shop_id;
    public String is_vip;//"true" 表示不是vip

    public UserLog() {
        token = WgUser.getUser().getToken();
        shop_id = WgUser.getUser().getShopId();
        is_vip = WgUser.isNotVip() + "";
    }
}
