// Stand-in for the Tencent Cloud IM SDK (imsdk-plus, not served): a small in-process IM, no server.
package com.tencent.imsdk.v2;

import java.io.Serializable;

/** A C2C read receipt: the peer and the time up to which it has read. */
public class V2TIMMessageReceipt implements Serializable {
    String userID;
    long timestamp;

    V2TIMMessageReceipt(String userID, long timestamp) {
        this.userID = userID;
        this.timestamp = timestamp;
    }

    public String getUserID() {
        return userID;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
