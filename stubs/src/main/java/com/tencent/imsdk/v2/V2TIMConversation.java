// Stand-in for the Tencent Cloud IM SDK (imsdk-plus, not served): a small in-process IM, no server.
package com.tencent.imsdk.v2;

import java.io.Serializable;

/** One conversation (C2C peer or group) of the logged-in user. */
public class V2TIMConversation implements Serializable {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    final String conversationID;
    final int type;
    final String userID;
    final String groupID;
    String showName;
    int unreadCount;
    String draftText;
    long draftTimestamp;
    boolean pinned;
    long orderKey;
    V2TIMMessage lastMessage;

    V2TIMConversation(String conversationID) {
        this.conversationID = conversationID;
        if (conversationID.startsWith("group_")) {
            type = V2TIM_GROUP;
            groupID = conversationID.substring("group_".length());
            userID = null;
        } else {
            type = V2TIM_C2C;
            userID = conversationID.startsWith("c2c_") ? conversationID.substring("c2c_".length()) : conversationID;
            groupID = null;
        }
        // The show name is the bare ID here, while the Tencent IM SDK uses the group name for
        // groups and the friend remark or nickname before the user ID for C2C.
        showName = type == V2TIM_GROUP ? groupID : userID;
    }

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getShowName() {
        return showName;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getDraftText() {
        return draftText;
    }

    public long getDraftTimestamp() {
        return draftTimestamp;
    }

    public boolean isPinned() {
        return pinned;
    }

    public long getOrderKey() {
        return orderKey;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
