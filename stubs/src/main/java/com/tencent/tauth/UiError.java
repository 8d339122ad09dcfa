// Stand-in for the QQ Open SDK (qqopensdk, not served). The QQ share service is not rebuilt: share calls answer
// "not available" through the listener's onError.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
