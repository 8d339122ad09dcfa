/*
 * Holds shared string keys: the CodePush deployment key, a React Native view name, and the event
 * names used both on WgBus and in events sent to JavaScript.
 */
package com.elronor.wsxc.wgrn.utils;

public class RnConst {
    // codepush key
    public static final String CODE_PUSH_KEY = "YOUR_CODE_PUSH_DEPLOYMENT_KEY";

    public static final String RN_MAIN_VIEW = "SessionList";
    // rn内 可以切换路由视图
    public static final String RN_ROUTE_CHANGE = "rn_route_change";

    /**
     * These lifecycle names are also the JavaScript event names, because WgNativeModule passes
     * them unchanged to sendEvent.
     */
    public static final String ON_RESUME = "viewWillAppear";
    public static final String ON_PAUSE = "viewDidDisAppear";
    public static final String ON_CREATE = "onCreate";
    //当rn页面打开车窗时，ON_CAR_WINDOW_CLOSE 该常量会发送车窗关闭的事件
    public static final String ON_CAR_WINDOW_CLOSE = "onCarWindowClose";
    // 接收到极光的消息
    public static final String ON_PUSH_CUSTOM_MESSAGE = "jPushCustomMessage ";
    // im消息
    public static final String ON_IME_MESSAGE = "imeMessage ";
    public static final String ON_DESTROY = "onDestroy";
}
