/*
 * Static entry points for bridge setup and calls. createOption returns WebViewOption.create(), and
 * every other method forwards unchanged to the BridgeCenter singleton. init must run before
 * callBridge for any route to resolve. Channel and interceptor registrations made here are keyed
 * by whichever WebView BridgeCenter considers current at call time.
 */
package com.elronor.wgbridge;

import android.app.Activity;

import com.elronor.wgbridge.api.OnBridgeCallback;
import com.elronor.wgbridge.bean.BridgeMethod;
import com.elronor.wgbridge.bean.WebViewOption;
import com.elronor.wgbridge.view.WgWebView;

public class WgBridge {

    public static void init() {
        BridgeCenter.getInstance().init();
    }

    public static WebViewOption createOption() {
        return WebViewOption.create();
    }

    public static void callBridge(BridgeMethod method, OnBridgeCallback onBridgeCallback) {
        BridgeCenter.getInstance().callBridge(method, onBridgeCallback);
    }

    public static WgWebView getCurrentWebView() {
        return BridgeCenter.getInstance().getCurrentWebView();
    }

    public static Activity getCurrentActivity() {
        return BridgeCenter.getInstance().getCurrentActivity();
    }

    public static void messageChannelOn(String notifyName, OnBridgeCallback callback) {
        BridgeCenter.getInstance().messageChannelOn(notifyName, callback);
    }

    public static void registerInterceptor(String interceptorName, OnBridgeCallback callback) {
        BridgeCenter.getInstance().registerInterceptor(interceptorName, callback);
    }

    public static void messageChannelOnce(String notifyName, OnBridgeCallback callback) {
        BridgeCenter.getInstance().messageChannelOnce(notifyName, callback);
    }

    public static void messageChannelOff(String notifyName) {
        BridgeCenter.getInstance().messageChannelOff(notifyName);
    }
}
