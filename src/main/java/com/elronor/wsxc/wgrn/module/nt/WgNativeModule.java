/*
 * Bridges general app services to React Native. JavaScript calls set the CodePush version, query
 * or open the notification settings, write logs and forward arbitrary bridge calls. In the other
 * direction, WgBus events such as page lifecycle changes, push messages and IME messages are
 * pushed to JavaScript through sendEvent. Each instance registers itself on WgBus when it is built
 * and unregisters when ON_DESTROY arrives. Results reach JavaScript as RnResponse JSON with a
 * string code, and failures are resolved the same way rather than rejected.
 */
package com.elronor.wsxc.wgrn.module.nt;

import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.microsoft.codepush.react.CodePush;
import com.elronor.wgbridge.WgBridge;
import com.elronor.wgbridge.api.OnBridgeCallback;
import com.elronor.wgbridge.bean.BridgeMethod;
import com.elronor.wgcommon.util.NotificationUtils;
import com.elronor.wsxc.wgrn.WgRn;
import com.elronor.wsxc.wgrn.bean.RnResponse;
import com.elronor.wsxc.wgrn.bean.im.param.init.CodePushParam;
import com.elronor.wsxc.wgrn.bean.nt.LogParam;
import com.elronor.wsxc.wgrn.module.BaseModule;
import com.elronor.wsxc.wgrn.utils.JsonUtils;
import com.elronor.wsxc.wgrn.utils.RnConst;

import java.util.HashMap;
import java.util.Map;

import wego.wgcommon.AppExecutors;

public class WgNativeModule extends BaseModule {

    /**
     * Bridge result code that call treats as success; any other code is reported to JavaScript as
     * "500".
     */
    public static final int SUCCESS = 0;

    public WgNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        WgBus.registerObserver(this);
        WgRn.rnLog("BaseModule", "init - " + this);

        // Posted after registerObserver, so this instance's own ON_RESUME observer is already
        // subscribed when the event goes out.
        WgBus.post(RnConst.ON_RESUME);
    }

    @ReactMethod
    public void setCodePushVersion(String param, Promise promise) {
        CodePushParam codePushParam = JsonUtils.parseData(param, CodePushParam.class);
        // A missing param or an empty version resolves with code -1 instead of rejecting, and the
        // CodePush version stays unchanged.
        if (codePushParam == null || TextUtils.isEmpty(codePushParam.codePushVersion)) {
            resolve(promise, -1, "version is not be null");
        } else {
            CodePush.overrideAppVersion(codePushParam.codePushVersion);
            resolve(promise, "200");
        }
    }

    @ReactMethod
    public void getNotificationSwitch(String param, Promise promise) {
        boolean notify = NotificationUtils.getInstance().checkNotifySetting(context);
        RnResponse response = new RnResponse("200");
        Map data = new HashMap();
        // Reported as the strings "1" or "0", not as a boolean.
        data.put("isOpen", notify ? "1" : "0");
        response.data = data;
        promise.resolve(response.toJson());
    }

    @ReactMethod
    public void openNotificationSetting(String param, Promise promise) {
        NotificationUtils.getInstance().openNotification(context);
        resolve(promise , "200");
    }

    @ReactMethod
    public void call(String param, Promise promise) {
        // The bridge call is built and dispatched on the main thread. The promise is settled later
        // from the callback, so this method returns before any result exists.
        AppExecutors.mainThread().execute(() -> {
            BridgeMethod bridgeMethod = BridgeMethod.create(param);
            bridgeMethod.isRnBridge = true;

            WgBridge.callBridge(bridgeMethod, new OnBridgeCallback() {
                @Override
                public void onBridgeResult(int code, Object data) {
                    // Only this callback settles the promise, and it always resolves: with the
                    // bridge data on success, or with a bare "500" response otherwise, so
                    // JavaScript must check the code.
                    if (code == SUCCESS) {
                        RnResponse rnResponse = new RnResponse();
                        rnResponse.data = data;
                        promise.resolve(rnResponse.toJson());
                    } else {
                        RnResponse rnResponse = new RnResponse("500");
                        promise.resolve(rnResponse.toJson());
                    }
                }

                // Progress updates are dropped; JavaScript sees only the final result.
                @Override
                public void onBridgeProgress(int code, Object data, float progress) {
                }
            });
        });
    }

    @ReactMethod
    public void pageLoadFinish(String data, Promise promise) {
        WgRn.rnLog("BaseModule", "pageLoadFinish - ");
        resolve(promise, "200");
    }

    @ReactMethod
    public void log(String param, Promise promise) {
        LogParam logParam = JsonUtils.parseData(param, LogParam.class);
        WgRn.rnLog(logParam.tag, logParam.log, logParam.writeFile);
        resolve(promise, "200");
    }


    @EventObserver(event = RnConst.ON_RESUME)
    public void onHostResume() {
        WgRn.rnLog("BaseModule", "onHostResume - ");
        sendEvent(RnConst.ON_RESUME, new RnResponse("200"));
    }

    @EventObserver(event = RnConst.ON_PAUSE)
    public void onHostPause() {
        WgRn.rnLog("BaseModule", "onHostPause - ");
        sendEvent(RnConst.ON_PAUSE, new RnResponse("200"));
    }

    @EventObserver(event = RnConst.ON_CREATE)
    public void onHostCreate() {
        WgRn.rnLog("BaseModule", "onHostCreate - ");
    }

    @EventObserver(event = RnConst.ON_CAR_WINDOW_CLOSE)
    public void onCarWindowClose(String conversationId) {
        sendEvent(RnConst.ON_CAR_WINDOW_CLOSE, conversationId);
    }

    @EventObserver(event = "jPushCustomMessage")
    public void jPushCustomMessage(CustomMessage message) {
        // The push CustomMessage object itself becomes the data of a "200" response.
        RnResponse response = new RnResponse("200");
        response.data = message;
        sendEvent(RnConst.ON_PUSH_CUSTOM_MESSAGE, response);
    }


    @EventObserver(event = "imeMessage")
    public void imeMessage(String message) {
        RnResponse response = new RnResponse("200");
        response.data = message;

        sendEvent(RnConst.ON_IME_MESSAGE, response);
    }

    @EventObserver(event = RnConst.ON_DESTROY)
    public void onHostDestroy() {
        // Unregistering first keeps later bus events from reaching this module once the host is
        // gone, while the destroy event is still forwarded to JavaScript.
        WgBus.unRegisterObserver(this);
        sendEvent(RnConst.ON_DESTROY, new RnResponse("200"));
        WgRn.rnLog("BaseModule", "onHostDestroy - " + this);
    }

    @Override
    public String getName() {
        return "WGNativeModule";
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
    }
}
