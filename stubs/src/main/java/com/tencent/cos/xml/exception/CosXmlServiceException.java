// Stand-in for the Tencent Cloud COS Android SDK (cos-android, not served): uploads one object with a signed
// HTTP PUT to the bucket (COS XML API, temporary-key signature).
package com.tencent.cos.xml.exception;

/** The server refused the request: HTTP status plus the COS error code and message from its XML body. */
public class CosXmlServiceException extends Exception {
    private final int statusCode;
    private final String errorCode;
    private final String requestId;

    public CosXmlServiceException(int statusCode, String errorCode, String message, String requestId) {
        super(message);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.requestId = requestId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getMessage() {
        return super.getMessage() + " (statusCode=" + statusCode + ", errorCode=" + errorCode + ", requestId=" + requestId + ")";
    }
}
