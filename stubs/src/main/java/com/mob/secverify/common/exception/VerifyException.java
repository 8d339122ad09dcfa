// Stand-in for MobTech MobSDK + SecVerify (vendor repository only, not served). The one-click login service is
// not rebuilt: SecPure answers every request with onFailure ("not available").
package com.mob.secverify.common.exception;

public class VerifyException extends Exception {
    private final int code;

    public VerifyException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
