// Stand-in for the Unicom Xiaowo account shield SDK (vendor AAR, not served). The login service is not rebuilt:
// every request is answered with a failure result ("not available").
package com.unicom.xiaowo.account.shield;

public interface ResultListener {
    void onResult(String result);
}
