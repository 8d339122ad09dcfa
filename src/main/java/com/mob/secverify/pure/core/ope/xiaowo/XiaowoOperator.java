/*
 * Runs the same pre-verify and verify flow as CuccOperator, but through UniAccountHelper, keeping
 * its cache as rewritten JSON under the wocu_cache_info and xw-id keys. tryUseCache answers from a
 * matching, unexpired entry first. Otherwise the response's resultData is parsed and its relative
 * expires is turned into an absolute time; on pre-verify that data is saved for reuse. A verify,
 * whether answered from the cache or the network, removes the cached entry and sets PureState.
 */
package com.mob.secverify.pure.core.ope.xiaowo;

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
import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

import org.json.JSONObject;

public class XiaowoOperator extends OperatorVerifier{

    public XiaowoOperator(String appKey, String appSecret, String currentId, EventTracker tracker) {
        super("CUXW", appKey, appSecret);
        this.accountId = currentId;
        this.tracker = tracker;
        useUniAccount = true;
        UniAccountHelper.getInstance().init(context, appKey, appSecret);
    }

    @Override
    public void preVerify(InternalCallback<PreVerifyResult> callback) {
        doLogin(callback, true);
    }

    @Override
    public void verify(final InternalCallback<VerifyResult> callback) {
        doLogin(callback, false);
    }

    public void doLogin(final InternalCallback callback, final boolean isPreVerify) {
        // A true return means the callback has already been called, so nothing else may run.
        if (tryUseCache(callback, isPreVerify)) {
            return;
        }
        // Any cache miss, including an expired or unparseable entry, is tracked as no_upc here.
        if (tracker != null) {
            tracker.track(operatorType, accountId, "no_upc");
        }
        needSwitch = VerifyUtils.isMobileDataEnabled(context);
        // As in CuccOperator, the listener only tries to leave wifi when mobile data is on. The
        // login request is started right after registering it, not from the listener.
        DHelper.getNetworkType(new DHelper.OnResultListener() {
            @Override
            public void onResult(Object result) {
                onNetworkType((String) result);
            }

            public void onNetworkType(String networkType) {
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
        final long startTime = SystemClock.elapsedRealtime();
        if (tracker != null) {
            tracker.track(operatorType, accountId, "request_start");
        }
        UniAccountHelper.getInstance().login(30000, new ResultListener() {
            @Override
            public void onResult(final String s) {
                try {
                    if (tracker != null) {
                        tracker.trackValue(operatorType, accountId, "request_end",
                                String.valueOf(SystemClock.elapsedRealtime() - startTime));
                    }
                    LogManager.getInstance().log(s);
                    // resultData is read as a string and parsed again as JSON below.
                    JSONObject data = new JSONObject(s);
                    final String resultCode = data.optString("resultCode");
                    final String resultData = data.optString("resultData");
                    int code;
                    // A missing or non-numeric resultCode becomes the internal error code, so the
                    // response is reported as a failure carrying the raw text.
                    try {
                        code = Integer.parseInt(resultCode);
                    } catch (Throwable t) {
                        code = VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode();
                    }

                    if (code == 0) {
                        JSONObject resultDataJson = new JSONObject(resultData);
                        //seconds
                        long expires = resultDataJson.optLong("expires");
                        //currentMillis + expiresMills
                        expires = System.currentTimeMillis() + expires * 1000L;
                        // Writing the absolute value back lets tryUseCache compare it directly
                        // with the clock; for example, 600 seconds read at 1,000,000 ms is stored
                        // as 1,600,000.
                        resultDataJson.putOpt("expires", expires);

                        String mobile = resultDataJson.optString("mobile");
                        // On pre-verify the rewritten resultData is saved together with xw-id, and
                        // tryUseCache later needs its accessCode, mobile and expires fields.
                        if (!isPreVerify) {
                            PureState.getInstance().setPendingIndex(0);
                            PureState.getInstance().setTimestamp(expires);
                            //这里不缓存accessCode
                            CuccCacheStore.setWoCuCacheInfo(null);
                        } else {
                            CuccCacheStore.setWoCuCacheInfo(resultDataJson.toString());
                            CuccCacheStore.setXwId(accountId);
                        }
                        callback.onSuccess(new PreVerifyResult(mobile, "CUCC", expires, operatorType));
                    } else {
                        // Failures carry the parsed code and the whole raw response as the
                        // message.
                        callback.onFailure(new VerifyException(code, s));
                    }
                } catch (Throwable t) {
                    LogManager.getInstance().logError(t);
                    callback.onFailure(new VerifyException(VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(), VerifyUtils.throwableToString(t)));
                }
            }
        });
    }

    /**
     * 尝试使用缓存的预取号结果，命中且未过期时直接回调
     *
     * @param callback 结果回调
     * @param isPreVerify 是否为预取号
     * @return 是否使用了缓存
     */
    private boolean tryUseCache(InternalCallback callback, boolean isPreVerify) {
        // Only an entry written for the current account id is considered. A mismatch returns false
        // without clearing the stored entry.
        String id = CuccCacheStore.getXwId();
        if (TextUtils.isEmpty(id) || !id.equals(accountId)) {
            return false;
        }
        String cacheInfo = CuccCacheStore.getWoCuCacheInfo();
        if (TextUtils.isEmpty(cacheInfo)) {
            return false;
        }
        try {
            JSONObject cacheJson = new JSONObject(cacheInfo);
            String accessCode = cacheJson.optString("accessCode");
            long expires = cacheJson.optLong("expires");
            String mobile = cacheJson.optString("mobile");
            // An entry exactly at its expiry time still counts as valid, since only expires < now
            // is expired. A missing expires reads as 0 and is expired.
            boolean isCacheExpired = expires < System.currentTimeMillis();
            if (!TextUtils.isEmpty(accessCode) && !TextUtils.isEmpty(mobile) && !isCacheExpired) {
                if (tracker != null) {
                    tracker.trackValue(operatorType, accountId, "upc", String.valueOf(expires));
                }
                LogManager.getInstance().logFormat("[SecPure] ==>%s", "use preverify cache");
                // A verify consumes the cached entry by removing it before the callback, so a
                // second verify must go to the network while xw-id stays. Pending index 2 marks
                // the cache hit.
                if (!isPreVerify) {
                    PureState.getInstance().setPendingIndex(2);
                    PureState.getInstance().setTimestamp(expires);
                    //这里不缓存accessCode
                    CuccCacheStore.setWoCuCacheInfo(null);
                    callback.onSuccess(new VerifyResult(mobile, accessCode, "CUCC"));
                } else {
                    // Pre-verify leaves the entry in place so later calls can reuse it until it
                    // expires.
                    callback.onSuccess(new PreVerifyResult(mobile, "CUCC", expires, "CUXW"));
                }
                return true;
            }
            //清空缓存
            CuccCacheStore.setWoCuCacheInfo(null);
        } catch (Throwable t) {
            //解析失败，清空缓存
            CuccCacheStore.setWoCuCacheInfo(null);
        }
        return false;
    }
}
