/*
 * Carries why the app exits, as one of the EE_ codes.
 */
package com.draterex.base.utils;

/**
 * 退出事件
 */

public class ExitEvent {
    //正常退出
    public static final int EE_NORMAL = 0;
    //拒绝升级调用退出  退出原来的app
    public static final int EE_REJECT_UPGRADE = 1;
    public int exitCause;
}
