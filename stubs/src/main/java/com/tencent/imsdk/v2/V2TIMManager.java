// Stand-in for the Tencent Cloud IM SDK (imsdk-plus, not served): a small in-process IM, no server.
// All state (accounts' conversations, messages, groups) lives in this process; callbacks run at once on the
// calling thread. A message is filed in the conversations of every local account it is addressed to, where
// that account finds it after logging in; with one account logged in at a time nobody else is online to be
// told at once, so the receive listeners are only registered.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_NO_PERMISSION = 10007;
    static final int ERR_MESSAGE_NOT_FOUND = 6010;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager(INSTANCE);
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager(INSTANCE);
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager(INSTANCE);
    private static final V2TIMOfflinePushManager OFFLINE_PUSH_MANAGER = new V2TIMOfflinePushManager(INSTANCE);

    /** One local group: its members (in joining order), owner and counters. */
    static final class Group {
        final String groupID;
        final String groupType;
        final String groupName;
        String owner;
        final Map<String, V2TIMGroupMemberInfo> members = new LinkedHashMap<>();
        final Map<String, Long> mutedUntil = new HashMap<>();
        final HashMap<String, Long> counters = new HashMap<>();

        Group(String groupID, String groupType, String groupName) {
            this.groupID = groupID;
            this.groupType = groupType;
            this.groupName = groupName;
        }
    }

    boolean initialized;
    int loginStatus = V2TIM_STATUS_LOGOUT;
    String loginUser;
    private long sequence;

    final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMSimpleMsgListener> simpleMsgListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMAdvancedMsgListener> advancedMsgListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMConversationListener> conversationListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMGroupListener> groupListeners = new CopyOnWriteArrayList<>();

    /** account -> conversation id -> conversation */
    final Map<String, Map<String, V2TIMConversation>> conversations = new HashMap<>();
    /** account -> conversation id -> messages, oldest first */
    final Map<String, Map<String, List<V2TIMMessage>>> histories = new HashMap<>();
    /** account -> peer -> C2C receive option */
    final Map<String, Map<String, Integer>> receiveOptions = new HashMap<>();
    final Map<String, Group> groups = new HashMap<>();

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return OFFLINE_PUSH_MANAGER;
    }

    /** Nothing to connect to: the local IM reports connecting and connected at once. */
    public synchronized boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
        initialized = true;
        for (V2TIMSDKListener l : sdkListeners) {
            l.onConnecting();
        }
        for (V2TIMSDKListener l : sdkListeners) {
            l.onConnectSuccess();
        }
        return true;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.remove(listener);
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !simpleMsgListeners.contains(listener)) {
            simpleMsgListeners.add(listener);
        }
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleMsgListeners.remove(listener);
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        if (listener != null && !groupListeners.contains(listener)) {
            groupListeners.add(listener);
        }
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        groupListeners.remove(listener);
    }

    /**
     * There is no account server: any non-empty user id logs in (the signature is kept by nobody).
     * Logging in as another account while one is logged in switches accounts.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        synchronized (this) {
            if (!initialized) {
                fail(callback, ERR_SDK_NOT_INITIALIZED, "sdk not init");
                return;
            }
            if (TextUtils.isEmpty(userID)) {
                fail(callback, ERR_INVALID_PARAMETERS, "userID is empty");
                return;
            }
            loginUser = userID;
            loginStatus = V2TIM_STATUS_LOGINED;
        }
        succeed(callback);
        // the account's conversations are already here: the "sync" finishes at once
        for (V2TIMConversationListener l : conversationListeners) {
            l.onSyncServerStart();
            l.onSyncServerFinish();
        }
        long unread = totalUnread(userID);
        for (V2TIMConversationListener l : conversationListeners) {
            l.onTotalUnreadMessageCountChanged(unread);
        }
    }

    public void logout(V2TIMCallback callback) {
        synchronized (this) {
            loginUser = null;
            loginStatus = V2TIM_STATUS_LOGOUT;
        }
        succeed(callback);
    }

    public synchronized int getLoginStatus() {
        return loginStatus;
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    /** Profiles: the id, with nick and face taken from any group membership record that has them. */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (userIDList == null || userIDList.isEmpty()) {
            fail(callback, ERR_INVALID_PARAMETERS, "userIDList is empty");
            return;
        }
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        synchronized (this) {
            for (String id : userIDList) {
                V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                info.userID = id;
                for (Group g : groups.values()) {
                    V2TIMGroupMemberInfo m = g.members.get(id);
                    if (m != null && m.nickName != null) {
                        info.nickName = m.nickName;
                        info.faceUrl = m.faceUrl;
                    }
                }
                result.add(info);
            }
        }
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public String sendC2CTextMessage(String userID, String text, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = MESSAGE_MANAGER.createTextMessage(text);
        return send(message, userID, null, 0, false, null, callback);
    }

    public String sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = MESSAGE_MANAGER.createCustomMessage(customData, null, null);
        return send(message, userID, null, 0, false, null, callback);
    }

    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = MESSAGE_MANAGER.createCustomMessage(customData, null, null);
        return send(message, null, groupID, priority, false, null, callback);
    }

    /** Creates a group owned by the logged-in user; an empty groupID gets a generated one. */
    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        String id;
        synchronized (this) {
            if (loginUser == null) {
                fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            id = TextUtils.isEmpty(groupID) ? "@TGS#" + UUID.randomUUID().toString().replace("-", "").substring(0, 12) : groupID;
            if (groups.containsKey(id)) {
                fail(callback, ERR_INVALID_PARAMETERS, "group id already used");
                return;
            }
            Group g = new Group(id, groupType, groupName);
            g.owner = loginUser;
            g.members.put(loginUser, new V2TIMGroupMemberInfo(loginUser));
            groups.put(id, g);
        }
        if (callback != null) {
            callback.onSuccess(id);
        }
    }

    /**
     * Joins a group. A group id this process has never seen (one handed out by the app's own server) is taken
     * as an existing group and registered locally, since no IM server holds the groups.
     */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        V2TIMGroupMemberInfo member;
        synchronized (this) {
            if (loginUser == null) {
                fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (TextUtils.isEmpty(groupID)) {
                fail(callback, ERR_INVALID_PARAMETERS, "groupID is empty");
                return;
            }
            Group g = groups.get(groupID);
            if (g == null) {
                g = new Group(groupID, "AVChatRoom", groupID);
                groups.put(groupID, g);
            }
            member = g.members.get(loginUser);
            if (member == null) {
                member = new V2TIMGroupMemberInfo(loginUser);
                g.members.put(loginUser, member);
            }
        }
        succeed(callback);
        List<V2TIMGroupMemberInfo> entered = Collections.singletonList(member);
        for (V2TIMGroupListener l : groupListeners) {
            l.onMemberEnter(groupID, entered);
        }
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        V2TIMGroupMemberInfo member;
        synchronized (this) {
            Group g = groups.get(groupID);
            if (g == null) {
                fail(callback, ERR_GROUP_NOT_FOUND, "group not found");
                return;
            }
            member = loginUser == null ? null : g.members.remove(loginUser);
            if (member == null) {
                fail(callback, ERR_NO_PERMISSION, "not a group member");
                return;
            }
        }
        succeed(callback);
        for (V2TIMGroupListener l : groupListeners) {
            l.onMemberLeave(groupID, member);
        }
    }

    /** Only the owner dismisses a group it created. */
    public void dismissGroup(String groupID, V2TIMCallback callback) {
        V2TIMGroupMemberInfo opUser;
        synchronized (this) {
            Group g = groups.get(groupID);
            if (g == null) {
                fail(callback, ERR_GROUP_NOT_FOUND, "group not found");
                return;
            }
            if (loginUser == null || !loginUser.equals(g.owner)) {
                fail(callback, ERR_NO_PERMISSION, "only the owner can dismiss the group");
                return;
            }
            groups.remove(groupID);
            opUser = g.members.get(loginUser);
        }
        succeed(callback);
        for (V2TIMGroupListener l : groupListeners) {
            l.onGroupDismissed(groupID, opUser);
        }
    }

    // ---------------------------------------------------------------- internals used by the managers

    static void succeed(V2TIMCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    static void fail(V2TIMCallback callback, int code, String desc) {
        if (callback != null) {
            callback.onError(code, desc);
        }
    }

    static void fail(V2TIMValueCallback<?> callback, int code, String desc) {
        if (callback != null) {
            callback.onError(code, desc);
        }
    }

    synchronized Map<String, V2TIMConversation> conversationsOf(String account) {
        Map<String, V2TIMConversation> map = conversations.get(account);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(account, map);
        }
        return map;
    }

    synchronized List<V2TIMMessage> historyOf(String account, String conversationID) {
        Map<String, List<V2TIMMessage>> map = histories.get(account);
        if (map == null) {
            map = new HashMap<>();
            histories.put(account, map);
        }
        List<V2TIMMessage> list = map.get(conversationID);
        if (list == null) {
            list = new ArrayList<>();
            map.put(conversationID, list);
        }
        return list;
    }

    synchronized V2TIMMessage findMessage(String account, String msgID) {
        Map<String, List<V2TIMMessage>> map = histories.get(account);
        if (map == null || msgID == null) {
            return null;
        }
        for (List<V2TIMMessage> list : map.values()) {
            for (V2TIMMessage m : list) {
                if (msgID.equals(m.msgID)) {
                    return m;
                }
            }
        }
        return null;
    }

    synchronized long totalUnread(String account) {
        long total = 0;
        for (V2TIMConversation c : conversationsOf(account).values()) {
            total += c.unreadCount;
        }
        return total;
    }

    void notifyConversations(List<V2TIMConversation> created, List<V2TIMConversation> changed, boolean unreadChanged) {
        for (V2TIMConversationListener l : conversationListeners) {
            if (!created.isEmpty()) {
                l.onNewConversation(created);
            }
            if (!changed.isEmpty()) {
                l.onConversationChanged(changed);
            }
        }
        if (unreadChanged) {
            long total = totalUnread(getLoginUser());
            for (V2TIMConversationListener l : conversationListeners) {
                l.onTotalUnreadMessageCountChanged(total);
            }
        }
    }

    /**
     * Sends a message from the logged-in user to a C2C peer or a group and files it in the conversation of
     * every local account it reaches (a peer who chose not to receive C2C messages from the sender is skipped).
     */
    String send(V2TIMMessage message, String userID, String groupID, int priority, boolean onlineUserOnly,
                V2TIMOfflinePushInfo offlinePushInfo, V2TIMValueCallback<V2TIMMessage> callback) {
        if (message == null) {
            fail(callback, ERR_INVALID_PARAMETERS, "message is null");
            return null;
        }
        String self;
        List<String> receivers = new ArrayList<>();
        synchronized (this) {
            self = loginUser;
            if (self == null) {
                message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
                fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return null;
            }
            boolean toGroup = !TextUtils.isEmpty(groupID);
            if (!toGroup && TextUtils.isEmpty(userID)) {
                message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
                fail(callback, ERR_INVALID_PARAMETERS, "no receiver");
                return null;
            }
            if (toGroup) {
                Group g = groups.get(groupID);
                if (g == null) {
                    message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
                    fail(callback, ERR_GROUP_NOT_FOUND, "group not found");
                    return null;
                }
                if (!g.members.containsKey(self)) {
                    message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
                    fail(callback, ERR_NO_PERMISSION, "not a group member");
                    return null;
                }
                Long muted = g.mutedUntil.get(self);
                if (muted != null && muted > System.currentTimeMillis()) {
                    message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
                    fail(callback, ERR_NO_PERMISSION, "muted in this group");
                    return null;
                }
                receivers.addAll(g.members.keySet());
            } else {
                receivers.add(self);
                if (!self.equals(userID)) {
                    Map<String, Integer> opts = receiveOptions.get(userID);
                    Integer opt = opts == null ? null : opts.get(self);
                    if (opt == null || opt != 1) {
                        receivers.add(userID);
                    }
                }
            }
            message.msgID = self + "-" + System.currentTimeMillis() + "-" + (++sequence);
            message.sender = self;
            message.userID = toGroup ? null : userID;
            message.groupID = toGroup ? groupID : null;
            message.timestamp = System.currentTimeMillis() / 1000;
            message.priority = priority;
            // onlineUserOnly is never read and offlinePushInfo is only stored, so every receiver
            // gets the message in its history. The Tencent IM SDK keeps an online-only message out
            // of history and offline push, and sends offline pushes for other messages.
            message.offlinePushInfo = offlinePushInfo;
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
            for (String account : receivers) {
                String cid = message.conversationID(account);
                historyOf(account, cid).add(message);
            }
        }
        if (callback instanceof V2TIMSendCallback) {
            ((V2TIMSendCallback<V2TIMMessage>) callback).onProgress(100);
        }
        if (callback != null) {
            callback.onSuccess(message);
        }
        // conversations and listeners of the logged-in account
        List<V2TIMConversation> created = new ArrayList<>();
        List<V2TIMConversation> changed = new ArrayList<>();
        synchronized (this) {
            for (String account : receivers) {
                Map<String, V2TIMConversation> convs = conversationsOf(account);
                String cid = message.conversationID(account);
                V2TIMConversation c = convs.get(cid);
                boolean isNew = c == null;
                if (isNew) {
                    c = new V2TIMConversation(cid);
                    convs.put(cid, c);
                }
                c.lastMessage = message;
                c.orderKey = ++sequence;
                if (!account.equals(message.sender)) {
                    c.unreadCount++;
                }
                if (account.equals(self)) {
                    (isNew ? created : changed).add(c);
                }
            }
        }
        notifyConversations(created, changed, false);
        return message.msgID;
    }
}
