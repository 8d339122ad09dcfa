// Stand-in for the Tencent Cloud IM SDK (imsdk-plus, not served): a small in-process IM, no server.
package com.tencent.imsdk.v2;

import java.util.List;

/** Conversation events; every method is optional. */
public abstract class V2TIMConversationListener {
    public void onSyncServerStart() {
    }

    public void onSyncServerFinish() {
    }

    public void onSyncServerFailed() {
    }

    public void onNewConversation(List<V2TIMConversation> conversationList) {
    }

    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }

    public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
    }
}
