// Stand-in for the Tencent Cloud IM SDK (imsdk-plus, not served): a small in-process IM, no server.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** The conversation list of the logged-in account. */
public class V2TIMConversationManager {
    private final V2TIMManager im;

    V2TIMConversationManager(V2TIMManager im) {
        this.im = im;
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !im.conversationListeners.contains(listener)) {
            im.conversationListeners.add(listener);
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        im.conversationListeners.remove(listener);
    }

    /**
     * Pinned conversations first, then the most recently active. nextSeq is the index to continue from
     * (0 = first page).
     */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String self = im.getLoginUser();
        if (self == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (count <= 0 || nextSeq < 0) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "invalid nextSeq or count");
            return;
        }
        List<V2TIMConversation> all;
        synchronized (im) {
            all = new ArrayList<>(im.conversationsOf(self).values());
        }
        Collections.sort(all, new Comparator<V2TIMConversation>() {
            @Override
            public int compare(V2TIMConversation a, V2TIMConversation b) {
                if (a.pinned != b.pinned) {
                    return a.pinned ? -1 : 1;
                }
                return Long.compare(b.orderKey, a.orderKey);
            }
        });
        int from = (int) Math.min(nextSeq, all.size());
        int to = (int) Math.min((long) from + count, all.size());
        List<V2TIMConversation> page = new ArrayList<>(all.subList(from, to));
        if (callback != null) {
            callback.onSuccess(new V2TIMConversationResult(page, to, to >= all.size()));
        }
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        String self = im.getLoginUser();
        if (self == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (conversationID == null || conversationID.isEmpty()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "conversationID is empty");
            return;
        }
        V2TIMConversation c;
        synchronized (im) {
            Map<String, V2TIMConversation> convs = im.conversationsOf(self);
            c = convs.get(conversationID);
            if (c == null) {
                c = new V2TIMConversation(conversationID);
                convs.put(conversationID, c);
            }
        }
        if (callback != null) {
            callback.onSuccess(c);
        }
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        V2TIMConversation c = existing(conversationID, callback);
        if (c == null) {
            return;
        }
        c.pinned = isPinned;
        V2TIMManager.succeed(callback);
        im.notifyConversations(Collections.<V2TIMConversation>emptyList(), Collections.singletonList(c), false);
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        String self = im.getLoginUser();
        if (self == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (callback != null) {
            callback.onSuccess(im.totalUnread(self));
        }
    }

    /** Removes the conversation and its history from the logged-in account. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMConversation c = existing(conversationID, callback);
        if (c == null) {
            return;
        }
        String self = im.getLoginUser();
        boolean hadUnread;
        synchronized (im) {
            im.conversationsOf(self).remove(conversationID);
            im.historyOf(self, conversationID).clear();
            hadUnread = c.unreadCount > 0;
        }
        V2TIMManager.succeed(callback);
        if (hadUnread) {
            im.notifyConversations(Collections.<V2TIMConversation>emptyList(), Collections.<V2TIMConversation>emptyList(), true);
        }
    }

    /** A null or empty text clears the draft. */
    public void setConversationDraft(String conversationID, String draftText, V2TIMCallback callback) {
        V2TIMConversation c = existing(conversationID, callback);
        if (c == null) {
            return;
        }
        boolean clear = draftText == null || draftText.isEmpty();
        c.draftText = clear ? null : draftText;
        c.draftTimestamp = clear ? 0 : System.currentTimeMillis() / 1000;
        V2TIMManager.succeed(callback);
        im.notifyConversations(Collections.<V2TIMConversation>emptyList(), Collections.singletonList(c), false);
    }

    private V2TIMConversation existing(String conversationID, V2TIMCallback callback) {
        String self = im.getLoginUser();
        if (self == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        V2TIMConversation c;
        synchronized (im) {
            c = conversationID == null ? null : im.conversationsOf(self).get(conversationID);
        }
        if (c == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "conversation not found");
        }
        return c;
    }
}
