// Stand-in for the Tencent Cloud IM SDK (imsdk-plus, not served): a small in-process IM, no server.
package com.tencent.imsdk.v2;

import java.io.Serializable;

/** A user's profile as far as the local IM knows it (only the id unless a group member record says more). */
public class V2TIMUserFullInfo implements Serializable {
    String userID;
    String nickName;
    String faceUrl;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
