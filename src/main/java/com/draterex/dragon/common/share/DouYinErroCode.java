/*
 * Holds integer result codes: zero for success, negative values for distinct failure kinds.
 */
package com.draterex.dragon.common.share;

public class DouYinErroCode {
    // 错误码
    int ERR_OK = 0;
    int ERR_FAILED_COMMON = -1;
    int ERR_USER_CANCEL = -2;
    int ERR_SEND_FAIL = -3;
    int ERR_AUTH_DENIED = -4;
    int ERR_UNSUPPORT = -5;
}
