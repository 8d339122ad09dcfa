/*
 * Gets a carrier phone-number verification in two steps through the com.cmic.sso.sdk library.
 * preVerify replaces the static sessionParams, may move traffic to mobile data while Wi-Fi is
 * active, and calls loginAuth. On code 103000 it reports the number read from sessionParams, with
 * a one-hour expiry. verify reuses that shared sessionParams to request a token through
 * requestToken, or runs preVerify first when none exists yet. Every outcome, thrown errors
 * included, reaches the caller's callback instead of propagating, and timing events go to the
 * optional eventTracker.
 */
package com.mob.secverify.pure.core.ope.carrier;

import android.os.SystemClock;
import android.text.TextUtils;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.cmic.sso.sdk.ui.f;
import com.cmic.sso.sdk.ui.i;
import com.cmic.sso.sdk.ui.y;
import com.mob.MobSDK;
import com.mob.secverify.common.callback.VerifyCallback;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.monitor.EventTracker;
import com.mob.secverify.monitor.LogManager;
import com.mob.secverify.pure.core.ope.OperatorVerifier;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;
import com.mob.secverify.pure.util.NetworkSwitcher;
import com.mob.secverify.util.DHelper;
import com.mob.secverify.util.VerifyUtil;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 中国移动取号验证器
 */
public class CmccVerifier extends OperatorVerifier {
    /**
     * Stays null if AuthnHelper.getInstance throws in the constructor. preVerify then fails inside
     * its try and reports INNER_OTHER_EXCEPTION_ERR.
     */
    private AuthnHelper authHelper;
    /**
     * Static, so one value is shared by every instance. A preVerify on one instance changes what
     * another instance's verify and requestToken use.
     */
    private static com.cmic.sso.sdk.a sessionParams;

    public CmccVerifier(String operatorType, String appId, String appKey, EventTracker eventTracker) {
        super(operatorType, appId, appKey);
        this.eventTracker = eventTracker;
        // Setup failures are only logged, so construction always succeeds.
        try {
            authHelper = AuthnHelper.getInstance(context);
            f.a(false);
        } catch (Throwable e) {
            LogManager.getInstance().logThrowable(e);
        }
    }

    @Override
    public void preVerify(final VerifyCallback<PreVerifyResult> callback) {
        try {
            // Assigned before loginAuth runs, so even a failed preVerify leaves it non-null, and a
            // later verify goes straight to requestToken.
            sessionParams = new com.cmic.sso.sdk.a(64);
            mobileDataEnabled = VerifyUtil.isMobileDataEnabled(context);
            DHelper.requestNetworkType(new DHelper.OnResultListener() {
                @Override
                public void onResult(Object result) {
                    onWifiResult((String) result);
                }

                public void onWifiResult(String network) {
                    // The switch happens only when the reported network equals "wifi" ignoring
                    // case and mobile data is enabled.
                    if ("wifi".equalsIgnoreCase(network) && mobileDataEnabled) {
                        if (eventTracker != null) {
                            eventTracker.onEvent(operator, appId, "switch_s");
                        }
                        try {
                            // A failed switch is only logged and does not stop the
                            // pre-verification.
                            new NetworkSwitcher().switchNetwork(null);
                        } catch (Throwable e) {
                            LogManager.getInstance().logThrowable(e);
                        }
                        if (eventTracker != null) {
                            eventTracker.onEvent(operator, appId, "switch_e");
                        }
                    }
                }
            });

            final long startTime = SystemClock.elapsedRealtime();
            if (eventTracker != null) {
                eventTracker.onEvent(operator, appId, "no_upc");
                eventTracker.onEvent(operator, appId, "request_start");
            }
            // Issued right after the network listener is registered, without waiting for its
            // result, so the switch and the login request may overlap.
            authHelper.loginAuth(appId, appKey, new TokenListener() {
                @Override
                public void onGetTokenComplete(int i, JSONObject json) {
                    try {
                        LogManager.getInstance().log("preVerify result " + i + ", json " + json);
                        if (eventTracker != null) {
                            // Elapsed milliseconds since startTime, taken from the monotonic
                            // elapsedRealtime clock, so wall-clock changes do not skew it.
                            eventTracker.onTimedEvent(operator, appId, "request_end", String.valueOf(SystemClock.elapsedRealtime() - startTime));
                        }
                        // Only code 103000 counts as success. Any other code is passed on
                        // unchanged with the JSON text, or with an empty string when json is null.
                        if (i == 103000) {
                            // Expiry is one hour ahead of wall-clock time: now plus 3,600,000 ms.
                            long expiresTime = System.currentTimeMillis() + (60 * 60 * 1000); // 1小时
                            callback.onSuccess(new PreVerifyResult(getPhoneNumber(sessionParams), operator, expiresTime, operator));
                        } else {
                            callback.onFailure(new VerifyException(i, String.valueOf(json != null ? json.toString() : "")));
                        }
                    } catch (Throwable e) {
                        LogManager.getInstance().logThrowable(e);
                        callback.onFailure(new VerifyException(VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(), VerifyUtil.throwableToString(e)));
                    }
                }
            }, -1, sessionParams);
        } catch (Throwable e) {
            LogManager.getInstance().logThrowable(e);
            callback.onFailure(new VerifyException(VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(),
                    VerifyUtil.throwableToString(e)));
        }
    }

    @Override
    public void verify(final VerifyCallback<VerifyResult> callback) {
        try {
            // The retry below ends because preVerify sets sessionParams before calling back, so
            // the second verify takes the else branch.
            if (sessionParams == null) { // 无upc
                if (eventTracker != null) {
                    eventTracker.onEvent(operator, appId, "no_upc");
                }
                preVerify(new VerifyCallback<PreVerifyResult>() {
                    @Override
                    public void onSuccess(PreVerifyResult preVerifyResult) {
                        verify(callback);
                    }

                    @Override
                    public void onFailure(VerifyException e) {
                        callback.onFailure(e);
                    }
                });
            } else {
                if (eventTracker != null) {
                    eventTracker.onEvent(operator, appId, "upc");
                }
                requestToken(callback);
            }
        } catch (Throwable e) {
            LogManager.getInstance().logThrowable(e);
            callback.onFailure(new VerifyException(VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(),
                    VerifyUtil.throwableToString(e)));
        }
    }

    /**
     * Reads, by reflection, the map held in the field declared as "a" and returns its
     * "securityphone" entry, or null if that key is absent. A missing field, a non-map value or a
     * null map throws, and every caller turns that into INNER_OTHER_EXCEPTION_ERR.
     */
    private String getPhoneNumber(com.cmic.sso.sdk.a params) throws Throwable {
        Field respField = params.getClass().getDeclaredField("a");
        respField.setAccessible(true);
        ConcurrentHashMap resp = (ConcurrentHashMap) respField.get(params);
        return (String) resp.get("securityphone");
    }

    private void requestToken(final VerifyCallback<VerifyResult> callback) {
        sessionParams.b("loginMethod", "loginAuth");
        // Collects each distinct class name on the current stack that contains
        // "com.cmic.sso.sdk.activity", joined with ";". For example, frames X, X, Y give "X;Y;".
        // The duplicate test searches the whole builder text, so a name contained in one already
        // added is also skipped.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement ste : stack) {
            String className = ste.getClassName();
            if (!TextUtils.isEmpty(className)) {
                if (className.contains("com.cmic.sso.sdk.activity") && !builder.toString().contains(className)) {
                    builder.append(className).append(";");
                }
            }
        }
        sessionParams.b("caller", builder.toString());
        sessionParams.b("loginTime", System.currentTimeMillis());
        // traceId defaults to empty, and the block below is then skipped.
        String traceId = sessionParams.a("traceId", "");
        if (!TextUtils.isEmpty(traceId) && i.d(traceId)) {
            String newTraceId = y.b();
            sessionParams.b("traceId", newTraceId);
            i.a(
                    newTraceId,
                    new TokenListener() {
                        @Override
                        public void onGetTokenComplete(int i, JSONObject jSONObject) {
                        }
                    });
        }

        // Start of the interval reported as cm_tokenRequest when the response arrives.
        final long startTime = SystemClock.elapsedRealtime();
        if (eventTracker != null) {
            eventTracker.onEvent(operator, appId, "cm_tokenRequest_start");
        }
        com.cmic.sso.sdk.auth.a.a(MobSDK.getContext()).a(sessionParams, new com.cmic.sso.sdk.auth.b() {
            @Override
            public void a(String s, String s1, com.cmic.sso.sdk.a params, JSONObject jsonObject) {
                try {
                    String vt = null;
                    // the response carries the token, so only its presence is logged
                    LogManager.getInstance().log("request token result = " + (jsonObject == null ? null : "<hidden>") + " , s=" + s + ", s1=" + s1);
                    if (eventTracker != null) {
                        eventTracker.onTimedEvent(operator, appId, "cm_tokenRequest", String.valueOf(SystemClock.elapsedRealtime() - startTime));
                    }
                    int code = 0;
                    // A non-numeric s leaves code at 0, which is then reported as a failure with
                    // code 0.
                    try {
                        code = Integer.parseInt(s);
                    } catch (Throwable t) {
                        LogManager.getInstance().logThrowable(t);
                    }
                    if (code == 103000) {
                        // If jsonObject is null, optString throws and the error is logged, but vt
                        // stays null, so success is still reported with a null token.
                        try {
                            vt = jsonObject.optString("token");
                        } catch (Throwable t) {
                            LogManager.getInstance().logThrowable(t);
                        }
                        // Reads the number from the params handed back to this callback, not from
                        // the static field.
                        VerifyResult result = new VerifyResult(getPhoneNumber(params), vt, operator);
                        callback.onSuccess(result);
                    } else {
                        // vt is still null in this branch, so the message is null when jsonObject
                        // is also null.
                        callback.onFailure(new VerifyException(code, jsonObject != null ? jsonObject.toString() : vt));
                    }
                } catch (Throwable t) {
                    LogManager.getInstance().logThrowable(t);
                    callback.onFailure(new VerifyException(VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(), VerifyUtil.throwableToString(t)));
                }
            }
        });
    }

}
