/*
 * Holds string names for bridge actions (navigation, storage, message channel, media and sharing)
 * and the two callback states. The state values are sent to the page as the second argument of
 * window.WGNativeCallback. BridgeCenter's event dispatch acts only on these two states, so any
 * other state string is dropped. Changing a value changes the text that both sides must agree on.
 */
package com.elronor.wgbridge;

public class BridgeConst {
    public static final String NAVIGATE_TO_CLIENT = "navigateToClient";
    public static final String NAVIGATE_FALLBACK = "navigateFallback";
    public static final String NAVIGATE_BACK = "navigateBack";
    public static final String NAVIGATE_TO = "navigateTo";
    public static final String SET_NAVIGATION_BAR = "setNavigationBar";
    public static final String GET_GOODS_DETAIL = "getGoodsDetail";
    public static final String SAVE_GOODS_DETAIL = "saveGoodsDetail";
    public static final String APP_SHARE = "appShare";
    public static final String MESSAGE_CHANNEL_ON = "messageChannelOn";
    public static final String MESSAGE_CHANNEL_OFF = "messageChannelOff";
    public static final String MESSAGE_CHANNEL_EMIT = "messageChannelEmit";
    public static final String SWITCH_TAB = "switchTab";
    public static final String REDIRECT_TO = "redirectTo";
    public static final String SET_STORAGE = "setStorage";
    public static final String GET_STORAGE = "getStorage";
    public static final String REMOVE_STORAGE = "removeStorage";
    public static final String CALL_FROM_TD_WEB = "callFromTDWeb";
    public static final String REQUEST_NATIVE_CALLBACK = "requestNativeCallback";
    public static final String MESSAGE_CHANNEL_ONCE = "messageChannelOnce";
    public static final String CHOOSE_MEDIA = "chooseMedia";
    public static final String PREVIEW_MEDIA = "previewMedia";
    public static final String DOWNLOAD_MEDIA = "downloadMedia";
    public static final String OPEN_OLD_WEBVIEW = "openOldWebView";

    /**
     * complete is the final callback, sent with progress 0; progress may be sent several times
     * before it, each time carrying a progress value.
     */
    public static final String JS_CALL_COMPLETE = "complete";
    public static final String JS_CALL_PROGRESS = "progress";

}
