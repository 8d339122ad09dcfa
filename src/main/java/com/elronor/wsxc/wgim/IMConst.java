package com.elronor.wsxc.wgim;

/**
 * IM 常量
 */
public class IMConst {

    /**
     * 腾讯云 IM 的 SDKAppID。调试页可以切换后重新初始化，所以不是常量。
     * 本仓库里没有它的取值，默认 0。
     */
    public static int APP_ID = 0;
}
