// Stand-in for the Tencent Cloud IM SDK (imsdk-plus, not served): a small in-process IM, no server.
package com.tencent.imsdk.v2;

/** Vendor push registration for the logged-in account; stored, nothing is pushed locally. */
public class V2TIMOfflinePushConfig {
    final long businessID;
    final String token;
    final boolean isTPNSToken;

    public V2TIMOfflinePushConfig(long businessID, String token, boolean isTPNSToken) {
        this.businessID = businessID;
        this.token = token;
        this.isTPNSToken = isTPNSToken;
    }
}
