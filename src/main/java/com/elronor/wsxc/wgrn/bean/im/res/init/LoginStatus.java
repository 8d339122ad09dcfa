/*
 * Holds a login status as a plain int code.
 */
package com.elronor.wsxc.wgrn.bean.im.res.init;

public class LoginStatus {
    public int status;
}
