// Stand-in for the Tencent Cloud IM SDK (imsdk-plus, not served): a small in-process IM, no server.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Creates, sends, finds and manages the messages of the logged-in account. */
public class V2TIMMessageManager {
    private final V2TIMManager im;

    V2TIMMessageManager(V2TIMManager im) {
        this.im = im;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !im.advancedMsgListeners.contains(listener)) {
            im.advancedMsgListeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        im.advancedMsgListeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage m = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        m.text = text;
        return m;
    }

    public V2TIMMessage createTextAtMessage(String text, List<String> atUserList) {
        V2TIMMessage m = createTextMessage(text);
        m.atUserList = atUserList == null ? null : new ArrayList<>(atUserList);
        return m;
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        V2TIMMessage m = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM);
        m.data = data;
        m.description = description;
        m.extension = extension;
        return m;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage m = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE);
        m.path = imagePath;
        return m;
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMMessage m = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND);
        m.path = soundPath;
        m.duration = duration;
        return m;
    }

    public V2TIMMessage createVideoMessage(String videoFilePath, String type, int duration, String snapshotPath) {
        V2TIMMessage m = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO);
        m.path = videoFilePath;
        m.type = type;
        m.duration = duration;
        m.snapshotPath = snapshotPath;
        return m;
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        V2TIMMessage m = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_FILE);
        m.path = filePath;
        m.fileName = fileName;
        return m;
    }

    public V2TIMMessage createLocationMessage(String desc, double longitude, double latitude) {
        V2TIMMessage m = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION);
        m.description = desc;
        m.longitude = longitude;
        m.latitude = latitude;
        return m;
    }

    public V2TIMMessage createFaceMessage(int index, byte[] data) {
        V2TIMMessage m = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_FACE);
        m.faceIndex = index;
        m.data = data;
        return m;
    }

    /** Returns null (as the app's callers allow) when there is nothing to merge. */
    public V2TIMMessage createMergerMessage(List<V2TIMMessage> messageList, String title, List<String> abstractList, String compatibleText) {
        if (messageList == null || messageList.isEmpty()) {
            return null;
        }
        V2TIMMessage m = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_MERGER);
        m.mergedMessages = new ArrayList<>(messageList);
        m.title = title;
        m.abstractList = abstractList;
        m.compatibleText = compatibleText;
        return m;
    }

    public V2TIMMessage createForwardMessage(V2TIMMessage message) {
        return message == null ? null : new V2TIMMessage(message);
    }

    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        return im.send(message, receiver, groupID, priority, onlineUserOnly, offlinePushInfo, callback);
    }

    /** The messages of the logged-in account with these ids, in the order asked; unknown ids are left out. */
    public void findMessages(List<String> messageIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String self = im.getLoginUser();
        if (self == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMMessage> found = new ArrayList<>();
        if (messageIDList != null) {
            for (String id : messageIDList) {
                V2TIMMessage m = im.findMessage(self, id);
                if (m != null && m.status != V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED) {
                    found.add(m);
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(found);
        }
    }

    /**
     * Up to count C2C messages with userID, newest first, older than lastMsg when one is given.
     */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String self = im.getLoginUser();
        if (self == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (TextUtils.isEmpty(userID) || count <= 0) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "invalid userID or count");
            return;
        }
        List<V2TIMMessage> result = new ArrayList<>();
        synchronized (im) {
            List<V2TIMMessage> history = im.historyOf(self, "c2c_" + userID);
            int end = history.size();
            if (lastMsg != null) {
                int at = history.indexOf(lastMsg);
                if (at >= 0) {
                    end = at;
                }
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                V2TIMMessage m = history.get(i);
                if (m.status != V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED) {
                    result.add(m);
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /** Only the sender revokes its own message; listeners are told the id. */
    public void revokeMessage(V2TIMMessage msg, V2TIMCallback callback) {
        String self = im.getLoginUser();
        if (self == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (msg == null || !self.equals(msg.sender)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NO_PERMISSION, "only the sender can revoke");
            return;
        }
        // No time limit is checked here, whereas the SDK by default refuses to revoke a message
        // sent more than two minutes earlier.
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
        V2TIMManager.succeed(callback);
        for (V2TIMAdvancedMsgListener l : im.advancedMsgListeners) {
            l.onRecvMessageRevoked(msg.msgID);
        }
    }

    /** Deletes the messages from the logged-in account's history (other accounts keep their copies). */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        String self = im.getLoginUser();
        if (self == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (messages == null || messages.isEmpty()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no messages");
            return;
        }
        synchronized (im) {
            for (V2TIMMessage m : messages) {
                im.historyOf(self, m.conversationID(self)).remove(m);
            }
        }
        V2TIMManager.succeed(callback);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        String self = im.getLoginUser();
        if (self == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        markRead(self, Collections.singletonList("c2c_" + userID));
        V2TIMManager.succeed(callback);
    }

    public void markAllMessageAsRead(V2TIMCallback callback) {
        String self = im.getLoginUser();
        if (self == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<String> ids;
        synchronized (im) {
            ids = new ArrayList<>(im.conversationsOf(self).keySet());
        }
        markRead(self, ids);
        V2TIMManager.succeed(callback);
    }

    private void markRead(String self, List<String> conversationIDs) {
        List<V2TIMConversation> changed = new ArrayList<>();
        synchronized (im) {
            for (String cid : conversationIDs) {
                for (V2TIMMessage m : im.historyOf(self, cid)) {
                    m.read = true;
                }
                V2TIMConversation c = im.conversationsOf(self).get(cid);
                if (c != null && c.unreadCount > 0) {
                    c.unreadCount = 0;
                    changed.add(c);
                }
            }
        }
        im.notifyConversations(Collections.<V2TIMConversation>emptyList(), changed, !changed.isEmpty());
    }

    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        String self = im.getLoginUser();
        if (self == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (im) {
            im.historyOf(self, "c2c_" + userID).clear();
            V2TIMConversation c = im.conversationsOf(self).get("c2c_" + userID);
            if (c != null) {
                c.lastMessage = null;
                c.unreadCount = 0;
            }
        }
        V2TIMManager.succeed(callback);
    }

    /** opt: 0 receive, 1 do not receive, 2 receive without push; kept for the logged-in account. */
    public void setC2CReceiveMessageOpt(List<String> userIDList, int opt, V2TIMCallback callback) {
        String self = im.getLoginUser();
        if (self == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (userIDList == null || userIDList.isEmpty() || opt < 0 || opt > 2) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "invalid userIDList or opt");
            return;
        }
        synchronized (im) {
            Map<String, Integer> opts = im.receiveOptions.get(self);
            if (opts == null) {
                opts = new HashMap<>();
                im.receiveOptions.put(self, opts);
            }
            for (String id : userIDList) {
                opts.put(id, opt);
            }
        }
        V2TIMManager.succeed(callback);
    }

    public void getC2CReceiveMessageOpt(List<String> userIDList, V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>> callback) {
        String self = im.getLoginUser();
        if (self == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMReceiveMessageOptInfo> result = new ArrayList<>();
        synchronized (im) {
            Map<String, Integer> opts = im.receiveOptions.get(self);
            if (userIDList != null) {
                for (String id : userIDList) {
                    Integer opt = opts == null ? null : opts.get(id);
                    result.add(new V2TIMReceiveMessageOptInfo(id, opt == null ? 0 : opt));
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}
