/*
 * Exposes IM login, logout, session queries and SDK connection events to JavaScript. login uses
 * the parsed userId and userSig when they are present and otherwise falls back to WgImManager's
 * no-argument login. Login status and the current user are read synchronously and resolved at
 * once, while user profiles arrive through an SDK callback. One V2TIMSDKListener, held in a field,
 * relays connection, kick-off, signature-expiry and profile events through sendEvent.
 */
package com.elronor.wsxc.wgrn.module.im;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.elronor.wsxc.wgim.WgImManager;
import com.elronor.wsxc.wgrn.bean.RnResponse;
import com.elronor.wsxc.wgrn.bean.im.param.init.LoginParam;
import com.elronor.wsxc.wgrn.bean.im.param.init.UserInfoParam;
import com.elronor.wsxc.wgrn.bean.im.res.init.LoginRes;
import com.elronor.wsxc.wgrn.bean.im.res.init.LoginStatus;
import com.elronor.wsxc.wgrn.bean.im.res.init.LoginUser;
import com.elronor.wsxc.wgrn.bean.im.res.init.UserInfoRes;
import com.elronor.wsxc.wgrn.module.BaseModule;
import com.elronor.wsxc.wgrn.utils.JsonUtils;

import java.util.List;

public class InitModule extends BaseModule {

    private V2TIMSDKListener v2TIMSDKListener;

    public InitModule(ReactApplicationContext context) {
        super(context);
    }

    /**
     * 登陆
     */
    @ReactMethod
    public void login(String params, final Promise promise) {
        // This parse uses JsonUtils.parseData instead of fastjson directly, and its result is
        // null-checked before the credentials are used.
        final LoginParam loginParam = JsonUtils.parseData(params, LoginParam.class);
        V2TIMCallback callback = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                RnResponse response = new RnResponse();
                LoginRes res = new LoginRes();
                res.isSuccess = 1;
                response.data = res;
                promise.resolve(response.toJson());
                // Runs after the promise resolves, so JavaScript sees success before WgImManager
                // records the logged-in userId.
                WgImManager.getInstance().loginSuccess(loginParam.userId);
            }

            @Override
            public void onError(int code, String desc) {
                resolve(promise, code, desc);
            }
        };
        // The explicit-credential login is used only when parsing produced an object and its
        // isNotNull check passes. Otherwise the no-argument login is used with the same callback.
        if(loginParam != null && loginParam.isNotNull()) {
            WgImManager.getInstance().login(loginParam.userId, loginParam.userSig, callback);
        }else {
            WgImManager.getInstance().login(callback);
        }
    }

    /**
     * 登出
     */
    @ReactMethod
    public void logout(String params, final Promise promise) {
        WgImManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                resolve(promise, "200");
            }

            @Override
            public void onError(int code, String desc) {
                resolve(promise, code, desc);
            }
        });
    }

    /**
     * 当前的登录状态
     */
    @ReactMethod
    public void getLoginStatus(String params, final Promise promise) {
        // The status int from WgImManager is passed through unchanged inside LoginStatus.
        int status = WgImManager.getInstance().getLoginStatus();
        RnResponse response = new RnResponse();
        LoginStatus loginStatus = new LoginStatus();
        loginStatus.status = status;
        response.data = loginStatus;
        promise.resolve(response.toJson());
    }

    /**
     * 获取当前的登录用户
     */
    @ReactMethod
    public void getLoginUser(String params, final Promise promise) {
        // Read synchronously from WgImManager, with no SDK round trip, and resolved at once.
        String userId = WgImManager.getInstance().getLoginUser();
        RnResponse response = new RnResponse();
        LoginUser user = new LoginUser();
        user.userId = userId;
        response.data = user;
        promise.resolve(response.toJson());
    }

    /**
     * 获取指定用户信息
     */
    @ReactMethod
    public void getUsersInfo(String params, final Promise promise) {
        UserInfoParam param = JSON.parseObject(params, UserInfoParam.class);
        // The requested id list is passed through, and the returned profiles become
        // UserInfoRes.list.
        WgImManager.getInstance().getUsersInfo(param.userIdList, new V2TIMSendCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> data) {
                RnResponse response = new RnResponse();
                UserInfoRes res = new UserInfoRes();
                res.list = data;
                response.data = res;
                promise.resolve(response.toJson());
            }

            @Override
            public void onError(int code, String desc) {
                resolve(promise, code, desc);
            }

            @Override
            public void onProgress(int progress) {}
        });
    }

    /**
     * 添加IM的SDK Listener
     */
    @ReactMethod
    public void addIMSDKListener(String params, final Promise promise) {
        // A second add while a listener exists registers nothing and leaves the promise unsettled.
        if(v2TIMSDKListener == null) {
            v2TIMSDKListener = new V2TIMSDKListener() {
                /**
                 *  正在连接到腾讯云服务器
                 */
                @Override
                public void onConnecting() {
                    super.onConnecting();
                    // connectState codes are "1" while connecting, "200" on success and "500" on
                    // failure.
                    sendEvent("connectState", new RnResponse("1"));
                }

                /**
                 * 连接到腾讯云服务器成功
                 */
                @Override
                public void onConnectSuccess() {
                    super.onConnectSuccess();
                    sendEvent("connectState", new RnResponse("200"));
                }

                /**
                 * 连接到腾讯云服务失败
                 */
                @Override
                public void onConnectFailed(int code, String error) {
                    super.onConnectFailed(code, error);
                    // The SDK's error code and text are not forwarded. JavaScript receives only
                    // "500".
                    sendEvent("connectState", new RnResponse("500"));
                }

                /**
                 * 当前用户被踢下线
                 */
                @Override
                public void onKickedOffline() {
                    super.onKickedOffline();
                    // Being kicked off and signature expiry each have their own event name and
                    // always carry "200".
                    sendEvent("onKickedOffline", new RnResponse("200"));
                }

                /**
                 * 登录票据已经过期
                 */
                @Override
                public void onUserSigExpired() {
                    super.onUserSigExpired();
                    sendEvent("onUserSigExpired", new RnResponse("200"));
                }

                /**
                 * 登录用户的资料发生了更新
                 */
                @Override
                public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
                    super.onSelfInfoUpdated(info);
                    // The updated profile goes in data next to the "200" code.
                    RnResponse response = new RnResponse("200");
                    response.data = info;
                    sendEvent("onSelfInfoUpdated", response);
                }
            };
            // The listener is registered before the promise resolves.
            WgImManager.getInstance().addIMSDKListener(v2TIMSDKListener);
            resolve(promise, "200");
        }

    }

    /**
     * 移除IM的SDK Listener
     */
    @ReactMethod
    public void removeIMSDKListener(String params, final Promise promise) {
        // With no listener registered, the promise is left unsettled. Clearing the field lets
        // addIMSDKListener register again.
        if(v2TIMSDKListener != null) {
            WgImManager.getInstance().removeIMSDKListener(v2TIMSDKListener);
            v2TIMSDKListener = null;
            resolve(promise, "200");
        }
    }

    @Override
    public String getName() {
        // JavaScript calls this module by this name instead of the base name.
        return "WGIMModule";
    }
}
