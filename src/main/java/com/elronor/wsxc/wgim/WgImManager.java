/*
 * Wraps the Tencent IM SDK (V2TIMManager and its message, conversation and offline-push managers)
 * behind one app-wide instance. imInit sets up the SDK and links app background and foreground
 * changes to unread-badge handling. Login first fetches a signature from DataRepo, then logs into
 * the SDK, then sets up offline push and records the account id in the only mutable field, userId.
 * Operations that take a message id look the id up with findMessages first, because the SDK acts
 * on message objects. Every send* method ends in sendMessage, which tags the message with the
 * current network host before sending.
 */
package com.elronor.wsxc.wgim;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.callback.ICommListener;
import com.elronor.shadow.service.INetService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;
import com.elronor.wsxc.wgim.bean.MessageOption;
import com.elronor.wsxc.wgim.repo.DataRepo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance per process, reached through getInstance; the private constructor keeps any other
 * code from creating a second one.
 */
public class WgImManager {

    /**
     * sendMessage calls onCreateMessage synchronously with the message object, before its cloud
     * custom data is set and before the SDK gets it. This is the only way a caller of the send*
     * wrappers reaches the message, since those wrappers return an empty string.
     */
    public interface WGTIMSendCallback extends V2TIMSendCallback<V2TIMMessage> {
        void onCreateMessage(V2TIMMessage message);
    }

    /**
     * Called only when a lookup returns at least one message, and then with the first one. On an
     * error or an empty result it is never called.
     */
    public interface OnFindMessage {
        void onMessage(V2TIMMessage message);
    }

    private WgImManager() {
    }

    public static WgImManager getInstance() {
        return WgImManager.SingleTonHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, so INSTANCE is created
     * lazily, and JVM class-initialization rules make that creation thread-safe without locking.
     */
    private static class SingleTonHolder {
        private static final WgImManager INSTANCE = new WgImManager();
    }

    /**
     * Null until loginSuccess runs; nothing in this class resets it, including logout.
     */
    private String userId;

    public String getUserId() {
        return userId;
    }

    /**
     * Initializes the SDK with the application context and IMConst.APP_ID, then registers the
     * background/foreground observer. Login and the other SDK calls here depend on this having
     * run.
     */
    public void imInit() {
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(4);


        // The connection callbacks are empty, so connection changes are ignored here; other code
        // can observe them through addIMSDKListener.
        V2TIMManager.getInstance().initSDK(WgApp.app.getApp(), IMConst.APP_ID, config, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {

            }

            @Override
            public void onConnectSuccess() {

            }

            @Override
            public void onConnectFailed(int i, String s) {

            }
        });

        // WgApp hands over the new state plus a listener. Going to background reports the unread
        // count to push, and doBackground completes the listener. Coming to foreground resets it
        // through doForeground.
        WgApp.checkAppOnBackground((isBackground, commListener) -> {
            if (isBackground) {
                doBackground(commListener);
            } else {
                doForeground();
            }
        });
    }

    /**
     * Unlike toLogin, this path calls callback.onSuccess without a null check, so callback must be
     * non-null when the SDK reports any status other than 3.
     */
    public void login(boolean refresh, V2TIMCallback callback) {
        // Only status 3 goes on to the real login flow; every other value completes the callback
        // at once.
        if (getLoginStatus() != 3) {//防止已经登录再次走流程
            NLog.e("WgIM", "IM getUserInfo is login -");
            callback.onSuccess();
            return;
        }
        toLogin(refresh, callback);
    }

    /**
     * Same as login(false, callback), so DataRepo is not asked to refresh the user info.
     */
    public void login(V2TIMCallback callback) {
        login(false, callback);
    }

    /**
     * Runs without the status check, so it performs a fresh login even when already logged in. The
     * flow is asynchronous in two steps: DataRepo supplies accountId and userSign, then the SDK
     * login runs with them.
     */
    public void toLogin(boolean refresh, V2TIMCallback callback) {
        DataRepo.getUserInfo(refresh, (sign) -> {
            if (sign != null) {
                NLog.e("WgIM", "IM getUserInfo SUCCESS accountId-" + sign.accountId);
                // Calls the three-argument overload, so the SDK login itself never runs
                // loginSuccess; only this wrapper callback does.
                login(sign.accountId, sign.userSign, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        // The caller is notified before loginSuccess runs, so getUserId still
                        // returns the old value inside the caller's onSuccess.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        // Records the account and sets up offline push only after a successful SDK
                        // login.
                        loginSuccess(sign.accountId);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        if (callback != null) {
                            callback.onError(code, desc);
                        }
                    }
                });
            } else {
                // A missing signature never reaches the SDK and is reported as code -1.
                if (callback != null) {
                    callback.onError(-1, "UserSing is null");
                }
            }
        });
    }

    /**
     * Push config is requested before userId is stored; the request is asynchronous, so its result
     * may arrive after this method returns.
     */
    public void loginSuccess(String accountId) {
        setOfflinePushConfig();
        userId = accountId;
    }

    /**
     * Direct SDK login that skips the status check and loginSuccess, so neither userId nor push
     * config is updated by it.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        V2TIMManager.getInstance().login(userID, userSig, callback);
    }

    public void logout(V2TIMCallback callback) {
        // Unbinds with a null listener and does not wait for it; the SDK logout starts at once.
        DataRepo.unBind(null);
        V2TIMManager.getInstance().logout(callback);
    }

    public int getLoginStatus() {
        // Raw SDK status code. login compares it against 3 to decide whether to skip the login
        // flow.
        return V2TIMManager.getInstance().getLoginStatus();
    }

    public String getLoginUser() {
        return V2TIMManager.getInstance().getLoginUser();
    }

    /*
     **********************************************会话管理***********************************************
     */
    public void revokeMessage(String msgId, V2TIMCallback callback) {
        // The SDK revokes a message object, not an id, so the id is wrapped in a one-element list
        // and resolved first.
        List<String> msgIds = new ArrayList<>();
        msgIds.add(msgId);
        findMessages(msgIds, new V2TIMSendCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                // A lookup with no match is reported as code 0 with an empty description; callback
                // must be non-null on every path.
                if (v2TIMMessages == null || v2TIMMessages.isEmpty()) {
                    callback.onError(0, "");
                    return;
                }
                V2TIMManager.getMessageManager().revokeMessage(v2TIMMessages.get(0), callback);
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Resolves all ids in one lookup and deletes the list it returns. An empty or null result is
     * reported as code 0 with an empty description.
     */
    public void deleteMessages(List<String> identifiers, V2TIMCallback callback) {
        findMessages(identifiers, new V2TIMSendCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                if (v2TIMMessages == null || v2TIMMessages.isEmpty()) {
                    callback.onError(0, "");
                    return;
                }
                V2TIMManager.getMessageManager().deleteMessages(v2TIMMessages, callback);
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * The userId parameter hides the field of the same name. With an empty msgId the SDK is called
     * with a null anchor message. Otherwise msgId is resolved to a message first and used as the
     * anchor, and a failed lookup is reported through callback.
     */
    public void getC2CHistoryMessageList(String userId, int count, String msgId, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (TextUtils.isEmpty(msgId)) {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(userId, count, null, callback);
        } else {
            List<String> msgIds = new ArrayList<>();
            msgIds.add(msgId);
            findMessages(msgIds, new V2TIMSendCallback<List<V2TIMMessage>>() {
                @Override
                public void onError(int error, String errorMessage) {
                    callback.onError(error, errorMessage);
                }

                @Override
                public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                    if (v2TIMMessages == null || v2TIMMessages.isEmpty()) {
                        callback.onError(0, "");
                        return;
                    }
                    V2TIMManager.getMessageManager().getC2CHistoryMessageList(userId, count, v2TIMMessages.get(0), callback);
                }

                @Override
                public void onProgress(int progress) {

                }
            });
        }
    }

    /**
     * Shared lookup behind every id-based operation. Callers pass V2TIMSendCallback instances,
     * which also satisfy V2TIMValueCallback, so they must implement an onProgress that does
     * nothing.
     */
    public void findMessages(List<String> identifiers, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager.getMessageManager().findMessages(identifiers, callback);
    }

    public void findMessage(String identifier, OnFindMessage onFindMessage) {
        List<String> msgIds = new ArrayList<>();
        msgIds.add(identifier);
        findMessages(msgIds, new V2TIMSendCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int error, String errorMessage) {
                // Errors are only printed to stdout; onFindMessage is not called, so the caller
                // gets no signal on failure.
                System.out.println("sendTextMessage findMessage--" + errorMessage);
            }

            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                // An empty result is also silent, with no callback at all.
                if (v2TIMMessages == null || v2TIMMessages.isEmpty()) {
                    return;
                }
                onFindMessage.onMessage(v2TIMMessages.get(0));
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        // Marks as read only the one-to-one conversation with userID.
        V2TIMManager.getMessageManager().markC2CMessageAsRead(userID, callback);
    }


    public void markAllMessageAsRead(V2TIMCallback callback) {
        V2TIMManager.getMessageManager().markAllMessageAsRead(callback);
    }

    /**
     * Passes the single user id straight to the SDK; no local state changes.
     */
    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        V2TIMManager.getMessageManager().clearC2CHistoryMessage(userID, callback);
    }

    //设置 C2C 会话消息接收选项
    public void setC2CReceiveMessageOpt(List<String> userIDList, int opt, V2TIMCallback callback) {
        V2TIMManager.getMessageManager().setC2CReceiveMessageOpt(userIDList, opt, callback);
    }

    /**
     * Reads back the options set by setC2CReceiveMessageOpt for the same user ids; results arrive
     * asynchronously.
     */
    public void getC2CReceiveMessageOpt(List<String> userIDList, V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>> callback) {
        V2TIMManager.getMessageManager().getC2CReceiveMessageOpt(userIDList, callback);
    }

    /*
     **********************************************会话列表管理***********************************************
     */

    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        // nextSeq and count go straight to the SDK as the page cursor and page size.
        V2TIMManager.getConversationManager().getConversationList(nextSeq, count, callback);
    }

    /**
     * Fetches one conversation by id; the SDK delivers it through callback.
     */
    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        V2TIMManager.getConversationManager().getConversation(conversationID, callback);

    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        V2TIMManager.getConversationManager().pinConversation(conversationID, isPinned, callback);
    }

    /**
     * Also used by doBackground to get the badge count sent to offline push.
     */
    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(callback);
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMManager.getConversationManager().deleteConversation(conversationID, callback);
    }

    public void setConversationDraft(String conversationID, String draftText, V2TIMCallback callback) {
        V2TIMManager.getConversationManager().setConversationDraft(conversationID, draftText, callback);
    }

    /*
     **********************************************UserInfo***********************************************
     */

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        // Looks up profiles for the given ids through the SDK; no caching here.
        V2TIMManager.getInstance().getUsersInfo(userIDList, callback);
    }

    /*
     **********************************************Message Manager***********************************************
     */
    public String sendC2CTextMessage(String userID, String text, V2TIMValueCallback<V2TIMMessage> callback) {
        // Unlike the send* wrappers below, this returns the SDK's message id and skips
        // sendMessage, so no timOrigin data is attached and no onCreateMessage call happens.
        return V2TIMManager.getInstance().sendC2CTextMessage(userID, text, callback);
    }

    public String sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        // Sends the raw bytes through the SDK directly, with the same return value and the same
        // missing timOrigin tag as sendC2CTextMessage.
        return V2TIMManager.getInstance().sendC2CCustomMessage(customData, userID, callback);
    }

    /**
     * With options.msgId set, text is ignored and the existing message with that id is looked up
     * and sent again. If that lookup fails or finds nothing, callback is never called. The return
     * value is always an empty string.
     */
    public String sendTextMessage(final String text, final MessageOption options, final WGTIMSendCallback callback) {
        if (!TextUtils.isEmpty(options.msgId)) {
            findMessage(options.msgId, message -> sendMessage(message, options.userID, options.groupID, options.priority, options.onlineUserOnly, options.offlinePushInfo, callback));
        } else {
            // Otherwise a new text message is created and sent with the routing and push settings
            // from options.
            sendMessage(V2TIMManager.getMessageManager().createTextMessage(text), options.userID, options.groupID, options.priority, options.onlineUserOnly, options.offlinePushInfo, callback);
        }
        return "";
    }

    //创建at消息
    public String sendAtTextMessage(final String text, final List<String> atUserList, final MessageOption options, final WGTIMSendCallback callback) {
        // The same resend-by-id rule applies, so atUserList is used only when a new message is
        // built.
        if (!TextUtils.isEmpty(options.msgId)) {
            findMessage(options.msgId, message -> sendMessage(message, options.userID, options.groupID, options.priority, options.onlineUserOnly, options.offlinePushInfo, callback));
        } else {
            sendMessage(V2TIMManager.getMessageManager().createTextAtMessage(text, atUserList), options.userID, options.groupID, options.priority, options.onlineUserOnly, options.offlinePushInfo, callback);
        }
        return "";
    }

    /**
     * Both branches run inside the try, so an exception from building or sending is printed and
     * swallowed, and callback is not notified.
     */
    public String sendImageMessage(String imagePath, final MessageOption options, final WGTIMSendCallback callback) {
        try {
            if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("file://")) {
                imagePath = imagePath.replaceFirst("file://", "");
            }

            if (!TextUtils.isEmpty(options.msgId)) {
                findMessage(options.msgId, message -> sendMessage(message, options.userID, options.groupID, options.priority, options.onlineUserOnly, options.offlinePushInfo, callback));
            } else {
                sendMessage(V2TIMManager.getMessageManager().createImageMessage(imagePath), options.userID, options.groupID, options.priority, options.onlineUserOnly, options.offlinePushInfo, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String sendVideoMessage(String videoFilePath, String type, int duration, String snapshotPath, final MessageOption options, final WGTIMSendCallback callback) {
        // A new video message is built only when options.msgId is empty; type, duration and
        // snapshotPath go to the SDK unchanged.
        if (!TextUtils.isEmpty(options.msgId)) {
            findMessage(options.msgId, message -> sendMessage(message, options.userID, options.groupID, options.priority, options.onlineUserOnly, options.offlinePushInfo, callback));
        } else {
            sendMessage(V2TIMManager.getMessageManager().createVideoMessage(videoFilePath, type, duration, snapshotPath), options.userID, options.groupID, options.priority, options.onlineUserOnly, options.offlinePushInfo, callback);
        }
        return "";
    }

    public String sendSoundMessage(String soundPath, int duration, final MessageOption options, final WGTIMSendCallback callback) {
        // Resends by options.msgId when set; otherwise builds a sound message from soundPath and
        // duration.
        if (!TextUtils.isEmpty(options.msgId)) {
            findMessage(options.msgId, message -> sendMessage(message, options.userID, options.groupID, options.priority, options.onlineUserOnly, options.offlinePushInfo, callback));
        } else {
            sendMessage(V2TIMManager.getMessageManager().createSoundMessage(soundPath, duration), options.userID, options.groupID, options.priority, options.onlineUserOnly, options.offlinePushInfo, callback);
        }
        return "";
    }

    public String sendFileMessage(String filePath, String fileName, final MessageOption options, final WGTIMSendCallback callback) {
        // Resends by options.msgId when set; otherwise builds a file message, with fileName as the
        // displayed name and filePath as the source.
        if (!TextUtils.isEmpty(options.msgId)) {
            findMessage(options.msgId, message -> sendMessage(message, options.userID, options.groupID, options.priority, options.onlineUserOnly, options.offlinePushInfo, callback));
        } else {
            sendMessage(V2TIMManager.getMessageManager().createFileMessage(filePath, fileName), options.userID, options.groupID, options.priority, options.onlineUserOnly, options.offlinePushInfo, callback);
        }
        return "";
    }

    public String sendLocationMessage(String desc, double longitude, double latitude, final MessageOption options, final WGTIMSendCallback callback) {
        // The SDK takes the arguments in the order desc, longitude, latitude, matching this
        // method's parameter order.
        if (!TextUtils.isEmpty(options.msgId)) {
            findMessage(options.msgId, message -> sendMessage(message, options.userID, options.groupID, options.priority, options.onlineUserOnly, options.offlinePushInfo, callback));
        } else {
            sendMessage(V2TIMManager.getMessageManager().createLocationMessage(desc, longitude, latitude), options.userID, options.groupID, options.priority, options.onlineUserOnly, options.offlinePushInfo, callback);
        }
        return "";
    }

    public String sendFaceMessage(int index, byte[] data, final MessageOption options, final WGTIMSendCallback callback) {
        // Resends by options.msgId when set; otherwise builds a face message from index and data.
        if (!TextUtils.isEmpty(options.msgId)) {
            findMessage(options.msgId, message -> sendMessage(message, options.userID, options.groupID, options.priority, options.onlineUserOnly, options.offlinePushInfo, callback));
        } else {
            sendMessage(V2TIMManager.getMessageManager().createFaceMessage(index, data), options.userID, options.groupID, options.priority, options.onlineUserOnly, options.offlinePushInfo, callback);
        }
        return "";
    }

    /**
     * Returns nothing, unlike the other send* methods. The identifiers are resolved in one lookup,
     * and the returned list goes to createMergerMessage without an empty check.
     */
    public void sendMergerMessage(final List<String> identifiers, final String title, final List<String> abstractList, final String compatibleText, final MessageOption options, final WGTIMSendCallback callback) {
        if (!TextUtils.isEmpty(options.msgId)) {
            findMessage(options.msgId, message -> sendMessage(message, options.userID, options.groupID, options.priority, options.onlineUserOnly, options.offlinePushInfo, callback));
        } else {
            findMessages(identifiers, new V2TIMSendCallback<List<V2TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                    callback.onError(code, desc);
                }

                @Override
                public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                    V2TIMMessage message = V2TIMManager.getMessageManager().createMergerMessage(v2TIMMessages, title, abstractList, compatibleText);
                    sendMessage(message, options.userID, options.groupID, options.priority, options.onlineUserOnly, options.offlinePushInfo, callback);
                }

                @Override
                public void onProgress(int progress) {

                }
            });
        }
    }

    /**
     * options.msgId takes priority over the msgId parameter. When it is set, the message is found
     * and sent again as it is, not wrapped as a forward.
     */
    public void sendForwardMessage(final String msgId, final MessageOption options, final WGTIMSendCallback callback) {

        if (!TextUtils.isEmpty(options.msgId)) {
            findMessage(options.msgId, message -> sendMessage(message, options.userID, options.groupID, options.priority, options.onlineUserOnly, options.offlinePushInfo, callback));
        } else {
            List<String> msgIds = new ArrayList<>();
            msgIds.add(msgId);
            findMessages(msgIds, new V2TIMSendCallback<List<V2TIMMessage>>() {
                @Override
                public void onError(int error, String errorMessage) {
                    callback.onError(error, errorMessage);
                }

                @Override
                public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                    // A missing source message is reported as code -1 with a not-found text, not
                    // the code 0 used by the other lookups.
                    if (v2TIMMessages == null || v2TIMMessages.isEmpty()) {
                        callback.onError(-1, "消息不存在");
                        return;
                    }
                    // The forward is created from the first message found.
                    V2TIMMessage message = V2TIMManager.getMessageManager().createForwardMessage(v2TIMMessages.get(0));
                    sendMessage(message, options.userID, options.groupID, options.priority, options.onlineUserOnly, options.offlinePushInfo, callback);
                }

                @Override
                public void onProgress(int progress) {

                }
            });
        }
    }

    public String sendCustomMessage(byte[] data, String desc, byte[] extension, final MessageOption options, final WGTIMSendCallback callback) {
        // Resends by options.msgId when set; otherwise builds a custom message from data, desc and
        // extension.
        if (!TextUtils.isEmpty(options.msgId)) {
            findMessage(options.msgId, message -> sendMessage(message, options.userID, options.groupID, options.priority, options.onlineUserOnly, options.offlinePushInfo, callback));
        } else {
            sendMessage(V2TIMManager.getMessageManager().createCustomMessage(data, desc, extension), options.userID, options.groupID, options.priority, options.onlineUserOnly, options.offlinePushInfo, callback);
        }
        return "";
    }

    /**
     * Every send* wrapper ends here. The order matters: the caller sees the message, then its
     * cloud custom data is replaced, then the SDK sends it. The onlinePush argument goes into the
     * SDK's online-only slot.
     */
    public String sendMessage(V2TIMMessage message, String userId, String groupId, int priority, boolean onlinePush, V2TIMOfflinePushInfo offlinePushInfo, final WGTIMSendCallback callback) {
        callback.onCreateMessage(message);
        Map<String, String> customMap = new HashMap<>();
        // Builds a one-key map, so the data becomes {"timOrigin":"<host>"}. Any cloud custom data
        // already on the message, such as on a message being sent again, is overwritten.
        customMap.put("timOrigin", Shadow.getService(INetService.class).getHost());
        message.setCloudCustomData(JSON.toJSONString(customMap));
        // The SDK's id is returned here, but every send* wrapper discards it and returns an empty
        // string.
        String msgId = V2TIMManager.getMessageManager().sendMessage(message, userId, groupId, priority, onlinePush, offlinePushInfo, callback);
        return msgId;
    }

    /*
     **********************************************Listener***********************************************
     */

    public void addIMSDKListener(V2TIMSDKListener listener) {
        // The listener methods pass the same instance straight to the SDK; a remove call needs the
        // exact instance given to the matching add call.
        V2TIMManager.getInstance().addIMSDKListener(listener);
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        V2TIMManager.getInstance().removeIMSDKListener(listener);
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        V2TIMManager.getInstance().addSimpleMsgListener(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        V2TIMManager.getInstance().removeSimpleMsgListener(listener);
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(listener);
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        V2TIMManager.getConversationManager().addConversationListener(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        V2TIMManager.getConversationManager().removeConversationListener(listener);
    }

    /*
     **********************************************推送***********************************************
     */

    public void setOfflinePushConfig() {
        // Logs the device name, business id and token before the request, and logs them again
        // after success.
        NLog.e("WgIm", "000----setOfflinePushConfig success device-" + WgUser.getUser().getDeviceName() + "-id-" + DataRepo.getBusinessID() + "-deviceToken-" + WgUser.getUser().getDeviceToken());
        // Builds the config from DataRepo's business id and the user's device token; the third
        // argument is fixed at false.
        V2TIMOfflinePushConfig config = new V2TIMOfflinePushConfig(DataRepo.getBusinessID(), WgUser.getUser().getDeviceToken(), false);
        // A failure is only logged; login has already reported success to its caller by then.
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, new V2TIMCallback() {
            @Override
            public void onError(int code, String msg) {
                NLog.e("WgIm", "setOfflinePushConfig error- i " + code + "-msg-" + msg);
            }

            @Override
            public void onSuccess() {
                NLog.e("WgIm", "setOfflinePushConfig success device-" + WgUser.getUser().getDeviceName() + "-id-" + DataRepo.getBusinessID() + "-deviceToken-" + WgUser.getUser().getDeviceToken());
            }
        });
    }

    //App切到后台调用，设置后台推送的未读计数。
    public void doBackground(ICommListener<Boolean> commListener) {
        // Called from the background hook installed in imInit. The badge count comes from the
        // SDK's total unread count.
        getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                // A null count returns early, so commListener is not notified.
                if (aLong == null) {
                    return;
                }
                // The count is narrowed to int; a value of 2^31 would wrap to -2147483648. The
                // push manager's result is ignored because the callback is null.
                V2TIMManager.getOfflinePushManager().doBackground(aLong.intValue(), null);
                NLog.e("WgIm", "doBackground getTotalUnreadMessageCount- " + aLong);
                // commListener is completed only after doBackground has been handed the count; on
                // the error path it is never called.
                if (commListener != null) {
                    commListener.onResult(true);
                }
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    //应用切回前台调用，用于清空角标。
    public void doForeground() {
        // Both outcomes are ignored, so a failed badge reset goes unnoticed.
        V2TIMManager.getOfflinePushManager().doForeground(new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }
}
