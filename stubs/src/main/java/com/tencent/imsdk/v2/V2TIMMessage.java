// Stand-in for the Tencent Cloud IM SDK (imsdk-plus, not served): a small in-process IM, no server.
package com.tencent.imsdk.v2;

import java.io.Serializable;
import java.util.List;

/** One message of the local IM. The element data lives in the fields the create* methods fill. */
public class V2TIMMessage implements Serializable {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_ELEM_TYPE_VIDEO = 5;
    public static final int V2TIM_ELEM_TYPE_FILE = 6;
    public static final int V2TIM_ELEM_TYPE_LOCATION = 7;
    public static final int V2TIM_ELEM_TYPE_FACE = 8;
    public static final int V2TIM_ELEM_TYPE_MERGER = 10;

    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_MSG_STATUS_HAS_DELETED = 4;
    public static final int V2TIM_MSG_STATUS_LOCAL_REVOKED = 6;

    String msgID;
    String sender;
    String userID;
    String groupID;
    long timestamp;
    int status = V2TIM_MSG_STATUS_SENDING;
    int priority;
    boolean read;
    int elemType;
    String cloudCustomData;
    V2TIMOfflinePushInfo offlinePushInfo;

    // element data
    String text;
    List<String> atUserList;
    byte[] data;
    String description;
    byte[] extension;
    String path;
    String fileName;
    String type;
    int duration;
    String snapshotPath;
    double longitude;
    double latitude;
    int faceIndex;
    List<V2TIMMessage> mergedMessages;
    String title;
    List<String> abstractList;
    String compatibleText;

    /**
     * Element content has no public getter in this stub, unlike the SDK, whose V2TIMMessage hands
     * it out through getTextElem, getCustomElem and the other element getters.
     */
    V2TIMMessage(int elemType) {
        this.elemType = elemType;
    }

    /** A copy of another message's element, as a new unsent message (forwarding). */
    V2TIMMessage(V2TIMMessage from) {
        this(from.elemType);
        text = from.text;
        atUserList = from.atUserList;
        data = from.data;
        description = from.description;
        extension = from.extension;
        path = from.path;
        fileName = from.fileName;
        type = from.type;
        duration = from.duration;
        snapshotPath = from.snapshotPath;
        longitude = from.longitude;
        latitude = from.latitude;
        faceIndex = from.faceIndex;
        mergedMessages = from.mergedMessages;
        title = from.title;
        abstractList = from.abstractList;
        compatibleText = from.compatibleText;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    public int getElemType() {
        return elemType;
    }

    public String getCloudCustomData() {
        return cloudCustomData;
    }

    public void setCloudCustomData(String data) {
        this.cloudCustomData = data;
    }

    /** The key of the conversation this message belongs to, seen from the logged-in user. */
    String conversationID(String self) {
        if (groupID != null && groupID.length() > 0) {
            return "group_" + groupID;
        }
        String peer = self != null && self.equals(sender) ? userID : sender;
        return "c2c_" + peer;
    }
}
