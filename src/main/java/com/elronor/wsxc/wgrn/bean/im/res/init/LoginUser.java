/*
 * Holds a single user id string.
 */
package com.elronor.wsxc.wgrn.bean.im.res.init;

public class LoginUser {
    public String userId;
}
