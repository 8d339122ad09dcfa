// Stand-in for the Tencent Cloud IM SDK (imsdk-plus, not served): a small in-process IM, no server.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMGroupMemberInfo implements Serializable {
    String userID;
    String nickName;
    String faceUrl;

    V2TIMGroupMemberInfo(String userID) {
        this.userID = userID;
    }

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
