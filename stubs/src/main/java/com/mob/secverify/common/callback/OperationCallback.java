// Stand-in for MobTech MobSDK + SecVerify (vendor repository only, not served). The one-click login service is
// not rebuilt: SecPure answers every request with onFailure ("not available").
package com.mob.secverify.common.callback;

import com.mob.secverify.common.exception.VerifyException;

public interface OperationCallback<T> {
    void onComplete(T data);

    void onFailure(VerifyException e);
}
