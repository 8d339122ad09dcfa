// Stand-in for MobTech MobSDK + SecVerify (vendor repository only, not served). The one-click login service is
// not rebuilt: SecPure answers every request with onFailure ("not available").
package com.mob.secverify;

import com.mob.secverify.common.callback.OperationCallback;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;

public class SecPure {
    public static final int SDK_VERSION_CODE = 30000;
    private static final String VERSION = "3.0.0";
    private static final String NOT_AVAILABLE = "one-click login is not available in this build";

    public static String getVersion() {
        return VERSION;
    }

    public static void preVerify(OperationCallback<PreVerifyResult> callback, boolean useCache) {
        if (callback != null) {
            callback.onFailure(new VerifyException(VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(), NOT_AVAILABLE));
        }
    }

    public static void verify(OperationCallback<VerifyResult> callback) {
        if (callback != null) {
            callback.onFailure(new VerifyException(VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(), NOT_AVAILABLE));
        }
    }
}
