/*
 * Obtains a phone-number verification result, either from a static in-memory cache or from a fresh
 * SDK request, and delivers it through a VerifyCallback. Both preVerify and verify go through
 * fetchVerifyResult. That method first tries the cached JSON, then clears it, may call
 * NetworkSwitcher when the network is Wi-Fi and the app key enables switching, and issues the
 * request. A successful pre-verify response is cached, so a later call with the same appId before
 * expiry is answered locally. In verify mode the cache is cleared in every path, and a cache hit
 * or a successful response also records a pending index and timestamp in PureState.
 */
package com.mob.secverify.pure.core.operator.telecom;

import android.os.SystemClock;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.Helper;
import cn.com.chinatelecom.account.api.c_2;
import cn.com.chinatelecom.account.sdk.CtAuth;

import com.mob.MobSDK;
import com.mob.secverify.common.callback.VerifyCallback;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.log.EventTracker;
import com.mob.secverify.log.LogManager;
import com.mob.secverify.pure.core.ope.OperatorVerifier;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;
import com.mob.secverify.pure.util.NetworkSwitcher;
import com.mob.secverify.pure.util.PureState;
import com.mob.secverify.util.DHelper;
import com.mob.secverify.util.Utils;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class CtPreVerifier extends OperatorVerifier {
    /**
     * Holds the last successful pre-verify data object as JSON, with an absolute expiredTime in
     * milliseconds and the appId added. It is static, so all instances share it, and an empty
     * value means nothing is cached.
     */
    public static final AtomicReference<String> cache = new AtomicReference<String>();

    public CtPreVerifier(String appKey, String appId, String appSecret, EventTracker eventTracker) {
        super("CTCC", appId, appKey);
        this.appSecret = appSecret;
        this.eventTracker = eventTracker;
        CtAuth.getInstance().init(this.appKey, this.appId, this.appSecret, true);
    }

    @Override
    public void preVerify(VerifyCallback<PreVerifyResult> callback) {
        fetchVerifyResult(callback, true);
    }

    @Override
    public void verify(VerifyCallback<VerifyResult> callback) {
        fetchVerifyResult(callback, false);
    }

    /**
     * Serves both entry points. isPreVerify chooses whether the success callback gets a
     * PreVerifyResult or a VerifyResult, and whether the data is kept in or removed from the
     * cache.
     */
    public void fetchVerifyResult(final VerifyCallback callback, final boolean isPreVerify) {
        // Refreshed on every call because the network-type listener below reads it.
        switchable = Utils.isSwitchEnabled(appKey);
        try {
            String str = cache.get();
            if (!TextUtils.isEmpty(str)) {
                final long timeStamp = getExpiredTime(str);
                // A cached entry is used only if it was stored for this appId and its absolute
                // expiry lies in the future. An entry without expiredTime reads as 0 and is never
                // used.
                if (appId.equals(getAppId(str)) && timeStamp > System.currentTimeMillis()) {
                    if (isPreVerify) {
                        callback.onSuccess(toPreVerifyResult(str));
                    } else {
                        callback.onSuccess(toVerifyResult(str));
                        PureState.getInstance().setPendingIndex(2);
                        PureState.getInstance().setTimestamp(timeStamp);
                        // Cached data answers at most one verify, so it is dropped once consumed.
                        cache.set("");
                    }
                    LogManager.getInstance().debug("[SecPure] ==>%s", "use preverify cache");
                    if (null != eventTracker) {
                        eventTracker.track(operatorName, appId, "upc", String.valueOf(timeStamp));
                    }
                    return;
                }
            } else {
                if (null != eventTracker) {
                    eventTracker.track(operatorName, appId, "no_upc");
                }
            }
        } catch (Throwable t) {
            LogManager.getInstance().logError(t);
        }
        // Any unused entry (expired, for another appId, or broken) is discarded before the new
        // request.
        cache.set("");
        DHelper.fetchNetworkType(new DHelper.OnResultListener<String>() {
            @Override
            public void onResult(String networkType) {
                if ("wifi".equalsIgnoreCase(networkType) && switchable) {
                    if (null != eventTracker) {
                        eventTracker.track(operatorName, appId, "switch_s");
                    }
                    try {
                        new NetworkSwitcher().switchNetwork(null);
                    } catch (Throwable t) {
                        LogManager.getInstance().logError(t);
                    }
                    if (null != eventTracker) {
                        eventTracker.track(operatorName, appId, "switch_e");
                    }
                }
            }
        });
        final long start = SystemClock.elapsedRealtime();
        if (null != eventTracker) {
            eventTracker.track(operatorName, appId, "request_start");
        }
        LogManager.getInstance().logInfo("ct preverify");
        cn.com.chinatelecom.account.api.a_2.a().a((CtSetting) null, new c_2() {

            @Override
            public void a(String str) {
                try {
                    LogManager.getInstance().logInfo("ct response " + str);
                    if (null != eventTracker) {
                        // Elapsed time is measured with the monotonic clock from start, so
                        // wall-clock changes do not affect it.
                        eventTracker.track(operatorName, appId, "request_end", String.valueOf(SystemClock.elapsedRealtime() - start));
                    }
                    JSONObject jsonObject = new JSONObject(str);
                    // A missing "result" key also reads as 0. If "data" is then absent, the
                    // NullPointerException ends up in the catch below and is reported as an inner
                    // error.
                    int code = jsonObject.optInt("result");
                    if (code == 0) {
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        // Relative expiry becomes an absolute time in milliseconds, e.g.
                        // expiredTime 3600 at now = 1,000,000 gives 3,600,000 + 1,000,000 =
                        // 4,600,000.
                        long timestamp = dataObj.optLong("expiredTime") * 1000 + System.currentTimeMillis();
                        dataObj.put("expiredTime", timestamp);
                        dataObj.put("appId", appId);
                        if (isPreVerify) {
                            callback.onSuccess(toPreVerifyResult(dataObj.toString()));
                            // The data is cached only after onSuccess returns. If the callback
                            // throws, nothing is cached and the catch also calls onFailure.
                            cache.set(dataObj.toString());
                        } else {
                            callback.onSuccess(toVerifyResult(dataObj.toString()));
                            PureState.getInstance().setPendingIndex(0);
                            PureState.getInstance().setTimestamp(timestamp);
                            cache.set("");
                        }
                    } else {
                        VerifyException e = new VerifyException(code, str);
                        callback.onFailure(e);
                    }
                } catch (Throwable t) {
                    LogManager.getInstance().logError(t);
                    VerifyException e = new VerifyException(VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(), Utils.getStackTrace(t));
                    callback.onFailure(e);
                }
            }
        });
    }

    private PreVerifyResult toPreVerifyResult(String str) throws Throwable {
        JSONObject jSONObject = new JSONObject(str);
        String number = jSONObject.optString("number");
        long expiredTime = jSONObject.optLong("expiredTime");
        // operatorName is passed in two argument positions.
        PreVerifyResult preVerifyResult = new PreVerifyResult(number, operatorName, expiredTime, operatorName);
        return preVerifyResult;
    }

    private VerifyResult toVerifyResult(String str) throws Throwable {
        JSONObject jSONObject = new JSONObject(str);
        String phone = jSONObject.optString("number");
        String token = jSONObject.optString("accessCode");
        // gwAuth goes through Helper.sgwret and then Helper.gscret with the app context. The
        // lowercased result is joined after accessCode, e.g. "abc" and "XYZ" give "abc:xyz".
        String clientToken = Helper.sgwret(jSONObject.optString("gwAuth"));
        String appToken = clientToken;
        appToken = Helper.gscret(MobSDK.getContext(), appToken).toLowerCase();
        String clientAuth = token + ":" + appToken;
        VerifyResult loginResult = new VerifyResult(phone, clientAuth, operatorName);
        return loginResult;
    }

    /**
     * Returns 0 when the key is absent, so such an entry counts as expired.
     */
    private long getExpiredTime(String str) throws Throwable {
        JSONObject jSONObject = new JSONObject(str);
        return jSONObject.optLong("expiredTime");
    }

    private String getAppId(String str) throws Throwable {
        JSONObject jSONObject = new JSONObject(str);
        return jSONObject.optString("appId");

    }
}
