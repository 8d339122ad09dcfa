// Stand-in for the China Unicom one-click login SDK (vendor AAR, not served). The login service is not rebuilt:
// every request is answered through onFailed ("not available").
package com.sdk.base.api;

public interface CallBack<T> {
    void onSuccess(int code, String msg, int status, T response, String seq);

    void onFailed(int code, int status, String msg, String seq);
}
