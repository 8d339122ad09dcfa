package com.mob.secverify.pure.core.ope;

import android.content.Context;

import com.mob.MobSDK;
import com.mob.secverify.common.callback.InternalCallback;
import com.mob.secverify.common.callback.VerifyCallback;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.log.EventTracker;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;

/**
 * Base of the carrier verifiers (China Mobile, Unicom, Unicom Xiaowo, Telecom). Holds the carrier's
 * name, the app's id and key for that carrier, and the state the subclasses share. A subclass
 * overrides one pair of preVerify/verify: the VerifyCallback pair or the InternalCallback pair.
 */
public abstract class OperatorVerifier {
    protected Context context;
    /** The carrier's name, e.g. "CMCC"; operatorType and operatorName hold the same value. */
    protected String operator;
    protected String operatorType;
    protected String operatorName;
    public String appId;
    public String appKey;
    protected String appSecret;
    /** The account a cached pre-verify result belongs to. */
    protected String accountId;
    protected EventTracker eventTracker;
    protected EventTracker tracker;
    protected boolean mobileDataEnabled;
    protected boolean needSwitch;
    protected boolean switchable;
    protected boolean useUniAccount;

    protected OperatorVerifier(String operator, String appId, String appKey) {
        this.context = MobSDK.getContext();
        this.operator = operator;
        this.operatorType = operator;
        this.operatorName = operator;
        this.appId = appId;
        this.appKey = appKey;
    }

    /** Not supported unless a subclass implements the VerifyCallback form. */
    public void preVerify(VerifyCallback<PreVerifyResult> callback) {
        callback.onFailure(unsupported());
    }

    /** Not supported unless a subclass implements the VerifyCallback form. */
    public void verify(VerifyCallback<VerifyResult> callback) {
        callback.onFailure(unsupported());
    }

    /** Runs the VerifyCallback form, for subclasses that implement only that one. */
    public void preVerify(final InternalCallback<PreVerifyResult> callback) {
        preVerify(new VerifyCallback<PreVerifyResult>() {
            @Override
            public void onSuccess(PreVerifyResult data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(VerifyException e) {
                callback.onFailure(e);
            }
        });
    }

    /** Runs the VerifyCallback form, for subclasses that implement only that one. */
    public void verify(final InternalCallback<VerifyResult> callback) {
        verify(new VerifyCallback<VerifyResult>() {
            @Override
            public void onSuccess(VerifyResult data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(VerifyException e) {
                callback.onFailure(e);
            }
        });
    }

    private VerifyException unsupported() {
        return new VerifyException(VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(),
                getClass().getSimpleName() + " does not support this callback type");
    }
}
