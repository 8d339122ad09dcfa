/*
 * Runs carrier number verification through the SDKManager and UiOauthManager library, serving both
 * pre-verification (masked number) and verification (access code) through one doLogin path. A
 * successful pre-verify response is stored raw in CuccCacheStore with the account id, and later
 * calls for the same account reuse it until its exp time passes. On a miss it may ask
 * NetworkSwitcher to leave wifi, then sends the login request and maps the result or error code
 * onto the callback.
 */
package com.mob.secverify.pure.core.ope.cucc;

import android.os.SystemClock;
import android.text.TextUtils;

import com.mob.secverify.common.callback.InternalCallback;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.log.EventTracker;
import com.mob.secverify.log.LogManager;
import com.mob.secverify.pure.core.ope.OperatorVerifier;
import com.mob.secverify.pure.core.ope.cucc.cache.CuccCacheStore;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;
import com.mob.secverify.pure.util.NetworkSwitcher;
import com.mob.secverify.pure.util.PureState;
import com.mob.secverify.util.DHelper;
import com.mob.secverify.util.VerifyUtils;
import com.sdk.base.api.CallBack;
import com.sdk.base.api.ToolUtils;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.mobile.manager.login.cucc.UiOauthManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CuccOperator extends OperatorVerifier{

    public CuccOperator(String appKey, String appSecret, String currentId, EventTracker tracker) {
        super("CUCC", appKey, appSecret);
        this.accountId = currentId;
        this.tracker = tracker;
        //禁用联通sdk缓存
        SDKManager.setUseCache(false);
        // The library's own cache is turned off before init, so CuccCacheStore is the only place
        // results are reused.
        SDKManager.init(context, appKey, appSecret);
    }

    @Override
    public void preVerify(InternalCallback<PreVerifyResult> callback) {
        doLogin(callback, true);
    }

    @Override
    public void verify(final InternalCallback<VerifyResult> callback) {
        doLogin(callback, false);
    }

    /**
     * Shared by preVerify and verify: isPreVerify decides which result type the raw callback
     * receives and whether a successful response is cached or the cache is dropped.
     */
    public void doLogin(final InternalCallback callback, final boolean isPreVerify) {
        final String currentId = CuccCacheStore.getCuId();
        String preVerifyCache = CuccCacheStore.getCuCacheInfo();
        needSwitch = VerifyUtils.isMobileDataEnabled(context);
        // The cache is used only when it was written for this same account id; otherwise both keys
        // are cleared so an entry from another account cannot be served.
        if (!TextUtils.isEmpty(currentId) && currentId.equals(this.accountId) && !TextUtils.isEmpty(preVerifyCache)) {
            try {
                // exp is compared with the wall clock, so it is read as epoch milliseconds, and a
                // missing exp parses as 0 and counts as expired. A cache that parses but has
                // expired is neither cleared nor tracked as no_upc, and the network request below
                // runs.
                long expires = parseExpires(preVerifyCache);
                //检查缓存是否过期，过期了就重新请求
                if (expires > System.currentTimeMillis()) {
                    if (isPreVerify) {
                        callback.onSuccess(parsePreVerifyResult(preVerifyCache));
                    } else {
                        callback.onSuccess(parseVerifyResult(preVerifyCache));
                        // Pending index is set to 2 on a cache hit, against 0 after a live verify
                        // below.
                        PureState.getInstance().setPendingIndex(2);
                        PureState.getInstance().setTimestamp(expires);
                    }
                    LogManager.getInstance().logFormat("[SecPure] ==>%s", "use preverify cache");
                    if (tracker != null) {
                        tracker.trackValue(operatorType, this.accountId, "upc", String.valueOf(expires));
                    }
                    return;
                }
            } catch(Throwable e) {
                //异常时清除缓存，走原流程
                CuccCacheStore.setCuCacheInfo("");
                CuccCacheStore.setCuId("");
            }
        } else {
            if (tracker != null) {
                tracker.track(operatorType, this.accountId, "no_upc");
            }
            CuccCacheStore.setCuCacheInfo("");
            CuccCacheStore.setCuId("");
        }
        // The listener only tries a network switch; the login request below is started right after
        // registering it, not from inside onResult.
        DHelper.getNetworkType(new DHelper.OnResultListener() {
            @Override
            public void onResult(Object result) {
                onNetworkType((String) result);
            }

            public void onNetworkType(String networkType) {
                // When on wifi with mobile data enabled, the switch is bracketed by switch_s and
                // switch_e events. On any other network type, or with mobile data off, nothing
                // happens, and a failed switch is only logged.
                if ("wifi".equalsIgnoreCase(networkType) && needSwitch) {
                    // 当前为wifi时尝试切换网络
                    if (tracker != null) {
                        tracker.track(operatorType, accountId, "switch_s");
                    }

                    try {
                        new NetworkSwitcher().switchNetwork(null);
                    } catch (Throwable t) {
                        LogManager.getInstance().logError(t);
                    }
                    if (tracker != null) {
                        tracker.track(operatorType, accountId, "switch_e");
                    }
                }
            }
        });
        ToolUtils.clearCache(context);
        final long startTime = SystemClock.elapsedRealtime();
        if (tracker != null) {
            tracker.track(operatorType, accountId, "request_start");
        }
        UiOauthManager.getInstance(context).login(30, new CallBack<Object>() {
            @Override
            public void onSuccess(int i, String s, int status, Object o, String seq) {
                try {
                    if (tracker != null) {
                        tracker.trackValue(operatorType, accountId, "request_end",
                                String.valueOf(SystemClock.elapsedRealtime() - startTime));
                    }
                    if (i == 0) {
                        // After a successful verify the cached pre-verify entry is removed while
                        // cu-id stays, so the next verify makes a fresh request. PureState gets
                        // index 0 and the response's exp.
                        if (!isPreVerify) {
                            callback.onSuccess(parseVerifyResult(String.valueOf(o)));
                            //成功后，把预登录取到的本机号码缓存内容设置为空
                            CuccCacheStore.setCuCacheInfo(null);
                            PureState.getInstance().setPendingIndex(0);
                            PureState.getInstance().setTimestamp(parseExpires(String.valueOf(o)));
                        } else {
                            callback.onSuccess(parsePreVerifyResult(String.valueOf(o)));
                            // The raw response string stored here is what the cache path later
                            // reads back through parseExpires and parsePreVerifyResult.
                            CuccCacheStore.setCuId(accountId);
                            CuccCacheStore.setCuCacheInfo(String.valueOf(o));
                        }
                    } else {
                        callback.onFailure(new VerifyException(i, buildErrorJson(i, status, s, seq)));
                    }
                    // Releasing the connection has its own try, so a failure there is only logged
                    // and does not reach the outer catch, which would report a second result to
                    // the callback.
                    try {
                        SDKManager.releaseConnect(context);
                    } catch (Throwable e) {
                        LogManager.getInstance().logError(e);
                    }
                } catch (Throwable t) {
                    LogManager.getInstance().logError(t);
                    callback.onFailure(new VerifyException(VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(), VerifyUtils.throwableToString(t)));
                }
            }

            @Override
            public void onFailed(int i, int status, String s, String seq) {
                try {
                    callback.onFailure(new VerifyException(i, buildErrorJson(i, status, s, seq)));
                    SDKManager.releaseConnect(context);
                } catch (Throwable t) {
                    LogManager.getInstance().logError(t);
                    callback.onFailure(new VerifyException(i, VerifyUtils.throwableToString(t)));
                }
            }
        });
    }

    /**
     * Builds the failure message, for example {"code":1,"status":2,"msg":"x","seq":"y"}. A null
     * message or seq is left out because org.json drops null values, and a JSONException keeps
     * whatever was put before it.
     */
    private String buildErrorJson(int code, int status, String message, String seq) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("status", status);
            result.put("msg", message);
            result.put("seq", seq);
        } catch (JSONException e) {
            LogManager.getInstance().logError(e);
        }
        return result.toString();
    }

    /**
     * Absent keys give "" and 0 instead of throwing, so only invalid JSON makes this fail.
     */
    private PreVerifyResult parsePreVerifyResult(String content) throws Throwable {
        JSONObject data = new JSONObject(content);
        return new PreVerifyResult(data.optString("fakeMobile"), operatorType, data.optLong("exp"), operatorType);
    }

    private VerifyResult parseVerifyResult(String content) throws Throwable {
        JSONObject data = new JSONObject(content);
        return new VerifyResult(data.optString("fakeMobile"), data.optString("accessCode"),
                operatorType);
    }

    private long parseExpires(String content) throws Throwable {
        JSONObject data = new JSONObject(content);
        return data.optLong("exp");
    }
}
