/*
 * Result sink for providers: success with a message, or failure with a code and message.
 */
package com.draterex.dragon.userProvider;

public interface BaseResponseCallback {

    void onSuccess(String msg);

    void onFailed(int errCode,String errMsg);
}
