/*
 * Holds a login result as an int flag in isSuccess.
 */
package com.elronor.wsxc.wgrn.bean.im.res.init;

public class LoginRes {
    public int isSuccess;
}
