/*
 * Runs one-tap phone-number login through SecPure. preVerify prepares the check, verify obtains
 * the tokens, and sdkClientFreeLogin sends those tokens to the app's server and gets back user
 * data. A single shared instance comes from a lazy holder class. Pre-verification results go back
 * through OperationCallback and final login results through the CallBack interface. Each SDK
 * failure is also logged with its code, message and cause.
 */
package com.draterex.dragon.utils;

import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.mob.secverify.SecPure;
import com.mob.secverify.common.callback.OperationCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;
import com.draterex.dragon.bean.GetRealNumber;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MobLoginUtils {
    private static final String TAG = "MobLoginUtils";

    /**
     * Sent to the server as the "appkey" parameter of sdkClientFreeLogin.
     */
    public static final String APP_KEY = "YOUR_MOB_APP_KEY";
    public static final String APP_SECRET = "YOUR_MOB_APP_SECRET";

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and the JVM's class
     * initialisation makes that creation happen once.
     */
    private static class SingleTonHolder {
        private static final MobLoginUtils INSTANCE = new MobLoginUtils();
    }

    public static MobLoginUtils getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * 预登陆
     */
    public void preVerify(final OperationCallback<PreVerifyResult> callback) {
        SecPure.preVerify(new OperationCallback<PreVerifyResult>() {
            @Override
            public void onComplete(PreVerifyResult data) {
                callback.onComplete(data);
            }

            @Override
            public void onFailure(VerifyException e) {
                // The caller is notified before the log text is built. The code, message and cause
                // go only to the log.
                callback.onFailure(e);
                int code = e.getCode();
                String message = e.getMessage();
                Throwable t = e.getCause();
                String cause = t != null ? t.getMessage() : null;
                String error = "错误码: " + code + " 错误信息: " + message;
                // The cause is appended only when present, so the log reads "错误码: <code> 错误信息:
                // <message>" with an optional " 详细信息: <cause>".
                if (!TextUtils.isEmpty(cause)) {
                    error += " 详细信息: " + cause;
                }
                NLog.e("MobSDK 预登录失败", error);
            }

        }, true);
    }

    /**
     * 一键登录
     */
    public void verify(final CallBack callback) {
        SecPure.verify(new OperationCallback<VerifyResult>() {
            @Override
            public void onComplete(VerifyResult data) {
                // SDK success is not passed to the caller directly. The tokens go to the server,
                // and the caller hears only the server's outcome through CallBack.
                sdkClientFreeLogin(data.getToken(), data.getOpToken(), data.getOperator(), callback);
            }

            @Override
            public void onFailure(VerifyException e) {
                // The caller receives only the message string; the numeric code is only logged.
                callback.onFailure(e.getMessage());
                int code = e.getCode();
                String message = e.getMessage();
                Throwable t = e.getCause();
                String cause = t != null ? t.getMessage() : null;
                String error = "错误码: " + code + " 错误信息: " + message;
                if (!TextUtils.isEmpty(cause)) {
                    error += " 详细信息: " + cause;
                }

                NLog.e("MobSDK 一键登录失败", error);
            }
        });
    }

    /**
     * 一键登陆接口调用
     */
    public void sdkClientFreeLogin(String token, String opToken, String operator, CallBack callBack) {
        // The request carries the app key and the three values from VerifyResult.
        Map<String, String> params = new HashMap<>();
        params.put("appkey", APP_KEY);
        params.put("mobToken", token);
        params.put("opToken", opToken);
        params.put("operator", operator);
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().sdkClientFreeLogin(params),
                new HttpObserver<JSONObject>("/identity/api/v3/security/mob/sdkClientFreeLogin") {
                    @Override
                    protected void onFailure(ApiException e) {
                        callBack.onFailure(e.getMsg());
                    }

                    @Override
                    protected void onSuccess(JSONObject object) {
                        try {
                            GetRealNumber response = GsonUtils.parseJSON(object.toString(), GetRealNumber.class);
                            // Success requires errcode 0 and a non-null result. Every other case,
                            // including a JSON parse exception, reports the same "获取失败" text.
                            if (response.getErrcode() == 0 && response.getResult() != null) {
                                callBack.onSuccess(response.getResult());
                            } else {
                                callBack.onFailure("获取失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.onFailure("获取失败");
                        }
                    }
                });
    }


    /**
     * Final login callback: onSuccess receives the result map from the server's response, and
     * onFailure receives a message.
     */
    public interface CallBack {

        void onSuccess(Map<String, String> map);

        void onFailure(String failure);
    }
}
