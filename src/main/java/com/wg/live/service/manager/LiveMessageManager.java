/*
 * Wraps the IM SDK for one live room: connects the user, joins or creates the chat group, sends
 * typed room commands and hands incoming ones to a single receive listener. Each public action
 * method goes through the sendCommonMessage overloads, which fill in default priority 1 and local
 * echo on. The last overload builds a LiveRoomMessage whose SendLiveMsg carries the current user's
 * avatar, shop name and IM id, then sendMessage turns it into JSON bytes. Those bytes can be
 * echoed straight back into the receive path and are also sent through WgImManager. The groupId
 * field is the shared state: sends are addressed to it, kick and mute need it, and the message and
 * group listeners drop events for any other group. Callers should set or create the group, then
 * add the message and group listeners, before traffic starts.
 */
package com.wg.live.service.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lb.event.lbbus.WgBus;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.wguser.WgUser;
import com.elronor.wsxc.wgim.WgIM;
import com.elronor.wsxc.wgim.WgImGroupManager;
import com.elronor.wsxc.wgim.WgImManager;
import com.wg.live.service.model.CommentBarrageContent;
import com.wg.live.service.model.DeleteGoodsMsg;
import com.wg.live.service.model.GoodsChangeSort;
import com.wg.live.service.model.HelperChangeQuality;
import com.wg.live.service.model.LiveRoomMessage;
import com.wg.live.service.model.MessageSender;
import com.wg.live.service.model.MuteContent;
import com.wg.live.service.model.PauseResumeLiveContent;
import com.wg.live.service.model.PushGoodsContent;
import com.wg.live.service.model.ReceiveLiveMsg;
import com.wg.live.service.model.ReceiveMessage;
import com.wg.live.service.model.RecordGoods;
import com.wg.live.service.model.ReplyBarrageContent;
import com.wg.live.service.model.SendLiveMsg;
import com.wg.live.service.model.SetTopGoodsMsg;
import com.wg.live.service.model.StopLiveContent;

import java.util.HashMap;
import java.util.List;

/**
 * A process-wide singleton, so the group id, the receive listener and the SDK listener objects are
 * shared by every screen that uses it.
 */
public class LiveMessageManager {

    /**
     * Event names posted on WgBus by the SDK listener from addImListener when the IM connection
     * succeeds or fails.
     */
    public static final String ON_CONNECT = "ON_CONNECT";
    public static final String ON_DISCONNECT = "ON_DISCONNECT";

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and the JVM's
     * class initialization makes that creation happen once even with concurrent callers.
     */
    private static class SingleTonHolder {
        private static final LiveMessageManager INSTANCE = new LiveMessageManager();
    }

    private LiveMessageManager() {
    }

    public static LiveMessageManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * Current room group. It is set by setGroupId or by a successful createGroup, and joinGroup,
     * quitGroup and dismissGroup do not change it. While it is empty, every incoming group message
     * and member event is ignored, and kick and mute return without doing anything.
     */
    public String groupId;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Single slot: a new set replaces the previous listener, and while it is null, local echoes
     * and received messages are parsed and then dropped.
     */
    private LiveReceiveMessageListener liveReceiveMessageListener;

    public void setOnLiveReceiveMessageListener(LiveReceiveMessageListener onLiveReceiveMessageListener) {
        this.liveReceiveMessageListener = onLiveReceiveMessageListener;
    }

    /**
     * Logs in through WgImManager. On success the callback receives the IM id read from WgIM after
     * login, not one passed in. A null callback is allowed and the result is then ignored.
     */
    public void login(ILoginCallback callback) {
        WgImManager.getInstance().login(true, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(WgIM.getImId());
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }

    public void logout() {
        WgIM.logout();
    }

    /**
     * Sends "MESSAGE_GOODS_PURCHASE" at priority 2 with no content, so the message field of the
     * payload is left unset.
     */
    public void test(OnSendMessageListener<Void> listener) {
        sendCommonMessage(2, "MESSAGE_GOODS_PURCHASE", "去买/采购", listener);
    }

    /**
     * The goods-list messages here and in the next few methods pass needNotify false, so the
     * sender's own receive listener gets no local copy. Only other members see them.
     */
    public void changeSortGoods(GoodsChangeSort content, OnSendMessageListener<GoodsChangeSort> listener) {
        sendCommonMessage("MESSAGE_GOODS_CHANGE_SORT", "商品改序", content, false, listener);
    }

    public void setTopGoods(String goodsId, OnSendMessageListener<SetTopGoodsMsg> listener) {
        SetTopGoodsMsg content = new SetTopGoodsMsg();
        content.goodsId = goodsId;
        sendCommonMessage("MESSAGE_GOODS_SETTOP", "置顶商品", content, false, listener);
    }

    public void deleteGoods(String[] goodsIdArr, OnSendMessageListener<DeleteGoodsMsg> listener) {
        DeleteGoodsMsg content = new DeleteGoodsMsg();
        content.goodsIds = goodsIdArr;
        sendCommonMessage("MESSAGE_GOODS_DELETE", "删除商品", content, false, listener);
    }

    public void addGoods(OnSendMessageListener<Void> listener) {
        sendCommonMessage("MESSAGE_GOODS_ADD", "添加商品", listener);
    }

    /**
     * The four record methods build the same RecordGoods payload and differ only in message ID and
     * description.
     */
    public void explainRecordStart(String goodsId, OnSendMessageListener<RecordGoods> listener) {
        RecordGoods content = new RecordGoods();
        content.goodsId = goodsId;
        sendCommonMessage("MESSAGE_RECORD_START", "录制开始", content, false, listener);
    }

    public void explainRecordEnd(String goodsId, OnSendMessageListener<RecordGoods> listener) {
        RecordGoods content = new RecordGoods();
        content.goodsId = goodsId;
        sendCommonMessage("MESSAGE_RECORD_END", "录制结束", content, false, listener);
    }

    public void explainRecordLess10s(String goodsId, OnSendMessageListener<RecordGoods> listener) {
        RecordGoods content = new RecordGoods();
        content.goodsId = goodsId;
        sendCommonMessage("MESSAGE_RECORD_LESS_10S", "录制少于10秒", content, false, listener);
    }

    public void explainRecordDelete(String goodsId, OnSendMessageListener<RecordGoods> listener) {
        RecordGoods content = new RecordGoods();
        content.goodsId = goodsId;
        sendCommonMessage("MESSAGE_RECORD_DELETE", "删除录制", content, false, listener);
    }

    public void sendGroupNotice(OnSendMessageListener<Void> listener) {
        sendCommonMessage("MESSAGE_SEND_GROUP", "群发", listener);
    }

    /**
     * Comments and replies are sent at priority 2, and the other commands fall back to the default
     * of 1. Both keep the local echo, so the user's own comment shows up right away.
     */
    public void commentBarrage(CommentBarrageContent content, OnSendMessageListener<CommentBarrageContent> listener) {
        sendCommonMessage(2, "MESSAGE_COMMENT", "评论", content, listener);
    }

    public void replyBarrage(ReplyBarrageContent content, OnSendMessageListener<ReplyBarrageContent> listener) {
        sendCommonMessage(2, "MESSAGE_COMMENT_REPLY", "回复评论", content, listener);
    }

    public void setTopComment(ReplyBarrageContent content, OnSendMessageListener<ReplyBarrageContent> listener) {
        sendCommonMessage("MESSAGE_TOP_COMMENT", "置顶评论", content, listener);
    }

    public void cancelTopBarrage(OnSendMessageListener<Void> listener) {
        sendCommonMessage("MESSAGE_UNTOP_COMMENT", "取消置顶评论", listener);
    }

    /**
     * The purchase counter is reset right after the send is started, without waiting for the send
     * result, so it is cleared even if the message later fails.
     */
    public void pushGoods(PushGoodsContent content, OnSendMessageListener<PushGoodsContent> listener) {
        sendCommonMessage("MESSAGE_GOODS_SALE", "解说商品", content, listener);
        resetPushGoodsCount();
    }

    /**
     * Sets the group counter "LIVE_PURSHASE_COUNT" to 0 on the current groupId. The callback is
     * null, so a failed reset is never reported.
     */
    private void resetPushGoodsCount() {
        HashMap<String, Long> countMap = new HashMap<>();
        countMap.put("LIVE_PURSHASE_COUNT", 0L);
        V2TIMManager.getGroupManager().setGroupCounters(groupId, countMap, null);
    }

    public void cancelPushGoods(OnSendMessageListener<Void> listener) {
        sendCommonMessage("MESSAGE_GOODS_CANCEL", "取消解说商品", listener);
        resetPushGoodsCount();
    }

    public void payWarning(OnSendMessageListener<Void> listener) {
        sendCommonMessage("MESSAGE_PAY_REMIND", "支付提醒", listener);
    }

    public void cancelPayWarning(OnSendMessageListener<Void> listener) {
        sendCommonMessage("MESSAGE_CANCEL_PAY_REMIND", "取消支付提醒", listener);
    }

    public void mute(MuteContent content, OnSendMessageListener<MuteContent> listener) {
        sendCommonMessage("MESSAGE_MUTE", "禁言", content, listener);
    }

    public void unMute(MuteContent content, OnSendMessageListener<MuteContent> listener) {
        sendCommonMessage("MESSAGE_UNMUTE", "取消禁言", content, listener);
    }

    public void allowComment(OnSendMessageListener<Void> listener) {
        sendCommonMessage("MESSAGE_ALLOW_COMMENT", "允许评论/回复", listener);
    }

    public void notAllowComment(OnSendMessageListener<Void> listener) {
        sendCommonMessage("MESSAGE_NOT_ALLOW_COMMENT", "不允许评论/回复", listener);
    }

    public void pauseLive(boolean closeCamera, OnSendMessageListener<PauseResumeLiveContent> listener) {
        sendCommonMessage("MESSAGE_LIVE_PAUSE", "直播暂停", new PauseResumeLiveContent(closeCamera), listener);
    }

    public void resumeLive(boolean closeCamera, OnSendMessageListener<PauseResumeLiveContent> listener) {
        sendCommonMessage("MESSAGE_LIVE_RESUME", "直播恢复", new PauseResumeLiveContent(closeCamera), listener);
    }

    public void stopLive(StopLiveContent content, OnSendMessageListener<StopLiveContent> listener) {
        sendCommonMessage("MESSAGE_LIVE_END", "直播结束", content, listener);
    }

    public void changeQuality(HelperChangeQuality content, OnSendMessageListener<HelperChangeQuality> listener) {
        sendCommonMessage("MESSAGE_HELPER_CHANGE_QUALITY", "切换清晰度", content, listener);
    }

    /**
     * 发送一般消息
     *
     * @param id          消息id
     * @param description 消息描述
     * @param listener    发送消息监听回调
     * @param <T>         消息类型
     */
    private <T> void sendCommonMessage(String id, String description, OnSendMessageListener<T> listener) {
        // Shortest form: priority 1, no content. With the default chain it ends with needNotify
        // true.
        sendCommonMessage(1, id, description, listener);
    }

    /**
     * 发送一般消息
     *
     * @param priority    消息优先级
     * @param id          消息id
     * @param description 消息描述
     * @param listener    发送消息监听回调
     * @param <T>         消息类型
     */
    private <T> void sendCommonMessage(int priority, String id, String description, OnSendMessageListener<T> listener) {
        // Passes null content, so data.message is never assigned and the send has only ID,
        // description and sender.
        sendCommonMessage(priority, id, description, null, listener);
    }

    /**
     * 发送一般消息
     *
     * @param id          消息id
     * @param description 消息描述
     * @param content     消息内容
     * @param listener    发送消息监听回调
     * @param <T>         消息类型
     */
    private <T> void sendCommonMessage(String id, String description, T content, OnSendMessageListener<T> listener) {
        // Content overload with the default priority 1 and local echo on.
        sendCommonMessage(1, id, description, content, listener);
    }

    /**
     * 发送一般消息
     *
     * @param id          消息id
     * @param description 消息描述
     * @param content     消息内容
     * @param needNotify  自己是否接收自己所发送的消息
     * @param listener    发送消息监听回调
     * @param <T>         消息类型
     */
    private <T> void sendCommonMessage(String id, String description, T content, boolean needNotify, OnSendMessageListener<T> listener) {
        // Keeps the caller's needNotify and uses priority 1. Only the goods change-sort, set-top,
        // delete and record methods reach it.
        sendCommonMessage(1, id, description, content, needNotify, listener);
    }

    /**
     * 发送一般消息
     *
     * @param priority    消息优先级
     * @param id          消息id
     * @param description 消息描述
     * @param content     消息内容
     * @param listener    发送消息监听回调
     * @param <T>         消息类型
     */
    private <T> void sendCommonMessage(int priority, String id, String description, T content, OnSendMessageListener<T> listener) {
        // Content overload that turns the local echo on.
        sendCommonMessage(priority, id, description, content, true, listener);
    }

    /**
     * 发送一般消息
     *
     * @param priority    消息优先级
     * @param id          消息id
     * @param description 消息描述
     * @param content     消息内容
     * @param needNotify  自己是否接收自己所发送的消息
     * @param listener    发送消息监听回调
     * @param <T>         消息类型
     */

    private <T> void sendCommonMessage(int priority, String id, String description, T content, boolean needNotify, OnSendMessageListener<T> listener) {
        // All overloads end here. The envelope holds the routing data (groupId, priority), and
        // only SendLiveMsg, the data field, is serialized and sent.
        LiveRoomMessage<SendLiveMsg<T>> msgParam = new LiveRoomMessage<>();
        msgParam.groupId = groupId;
        msgParam.priority = priority;
        SendLiveMsg<T> data = new SendLiveMsg<>();
        data.sender = new MessageSender();
        // Sender profile is read from the logged-in user each time, so a changed avatar or shop
        // name takes effect on the next message. userID is the IM id so receivers can match it
        // against the SDK's own sender id.
        data.sender.avatar = WgUser.getUser().getAvatarUrl();
        data.sender.nick = WgUser.getUser().getShopName();
        data.sender.userID = WgIM.getImId();
        data.ID = id;
        data.description = description;
        // The try covers assigning the content and the whole synchronous part of sendMessage,
        // including JSON serialization and the local echo. An exception there is only printed, and
        // the listener gets neither onSuccess nor onError.
        try {
            if (content != null) {
                data.message = content;
            }
            msgParam.data = data;
            sendMessage(msgParam, needNotify, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the envelope or its data is null. The same byte array goes both to the
     * local echo and to the network, so local and remote receivers parse the same JSON.
     */
    private <T> void sendMessage(LiveRoomMessage<SendLiveMsg<T>> msgParam, boolean needNotify, OnSendMessageListener<T> listener) {
        if (msgParam != null && msgParam.data != null) {
            // Only data is serialized, so groupId and priority never appear in the payload.
            // getBytes uses the platform default charset, and the receive side decodes with new
            // String, which also uses the default charset.
            byte[] data = JSON.toJSONString(msgParam.data).getBytes();
            // The echo runs synchronously before the network send, so the local listener gets the
            // message even if the send fails afterwards. msgID is empty and the group id is not
            // checked on this path.
            if (needNotify) {
                simpleMsgListener.onSendGroupCustomMessage("", msgParam.groupId, msgParam.data.sender, data);
            }
            // The description also goes to the SDK as a separate argument next to the bytes.
            // Priority and other send options come from msgParam.getMessageOption().
            WgImManager.getInstance().sendCustomMessage(data, msgParam.data.description, null, msgParam.getMessageOption(), new WgImManager.WGTIMSendCallback() {
                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                    if (listener != null) {
                        // onSuccess returns the envelope that was built locally, not the SDK
                        // message, so callers can read their own content back through
                        // data.message.
                        listener.onSuccess(msgParam);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    if (listener != null) {
                        listener.onError(i, s);
                    }
                }

                @Override
                public void onProgress(int i) {

                }

                @Override
                public void onCreateMessage(V2TIMMessage v2TIMMessage) {

                }
            });
        }
    }

    /**
     * Sends raw bytes through the group manager with an explicit priority and ignores both result
     * callbacks.
     */
    private void sendCustomGroupMessage(byte[] data, String groupId, int priority) {
        WgImGroupManager.getInstance().sendGroupCustomMessage(data, groupId, priority, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Creates a group of type "AVChatRoom" with no preset id. The new id is stored in groupId only
     * on success, and a failure leaves the old value in place.
     */
    public void createGroup() {
        WgImGroupManager.getInstance().createGroup("AVChatRoom", null, "live", new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // From here on, sends, counter resets and listener filters use this new group.
                LiveMessageManager.this.groupId = s;
                System.out.println("createGroup --" + s);
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    public void joinGroup(String groupId, String message) {
        joinGroup(groupId, message, null);
    }

    /**
     * Joins the given id but does not store it. setGroupId must still be called, or the listeners
     * keep filtering against the old value. The listener's onSuccess gets null because there is no
     * envelope.
     */
    public void joinGroup(String groupId, String message, OnSendMessageListener<Void> joinGroupListener) {
        WgImGroupManager.getInstance().joinGroup(groupId, message, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                System.out.println("joinGroup --success--");
                if (joinGroupListener != null) {
                    joinGroupListener.onSuccess(null);
                }

                // Join success and failure are also traced through LiveLogManager with the group
                // id, at debug and error level respectively.
                LiveLogManager.d().traceMessageLog("加入群成功", "groupId - " + groupId);

            }

            @Override
            public void onError(int i, String s) {
                if (joinGroupListener != null) {
                    joinGroupListener.onError(i, s);
                }

                LiveLogManager.e().traceMessageLog("加入群失败", "groupId - " + groupId);
            }
        });
    }

    /**
     * Both results are ignored, and groupId stays as it was after quitting.
     */
    public void quitGroup(String groupId) {
        WgImGroupManager.getInstance().quitGroup(groupId, new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Dismisses by explicit id. The onGroupDismissed callback in groupListener then posts
     * "MESSAGE_GROUP_DISMISS" only if that id equals the stored groupId.
     */
    public void dismissGroup(String groupId, OnSendMessageListener<Void> listener) {
        WgImGroupManager.getInstance().dismissGroup(groupId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onError(int i, String s) {
                if (listener != null) {
                    listener.onError(i, s);
                }
            }
        });
    }

    /**
     * Works only on the stored groupId and returns silently while it is empty. The per-member
     * results from the SDK are discarded.
     */
    public void kickGroupMember(List<String> userIDList, String reason, int timeStamp) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        WgImGroupManager.getInstance().kickGroupMember(groupId, userIDList, reason, timeStamp, new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    public void muteGroupMember(String userId) {
        // Default mute length: 60 * 24 * 60 * 60 = 5,184,000, which is 60 days when read as
        // seconds.
        muteGroupMember(60 * 24 * 60 * 60, userId);
    }

    /**
     * Returns silently while groupId is empty. Success and error are both ignored.
     */
    public void muteGroupMember(int timeStamp, String userId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        WgImGroupManager.getInstance().muteGroupMember(groupId, userId, timeStamp, new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Listener shared by both receive paths: SDK callbacks for incoming group messages, and
     * onSendGroupCustomMessage, which sendMessage calls directly for the local echo. Both end at
     * liveReceiveMessageListener.
     */
    private final MyMsgListener simpleMsgListener = new MyMsgListener() {

        @Override
        public void onSendGroupCustomMessage(String msgID, String groupID, MessageSender sender, byte[] custom) {
            if (custom == null) {
                return;
            }
            // The bytes are the JSON of a SendLiveMsg, and they are parsed as ReceiveLiveMsg, so
            // the two model classes must use matching field names.
            String content = new String(custom);
            System.out.println("onReceiveMsg onSendGroupCustomMessage --" + content);
            ReceiveLiveMsg receiveLiveMsg = JSON.parseObject(content, ReceiveLiveMsg.class);
            ReceiveMessage receiveMessage = new ReceiveMessage();
            // Writes into the default sender of ReceiveMessage field by field. If that sender were
            // null this would throw a NullPointerException, which the try in sendCommonMessage
            // would catch and print.
            receiveMessage.sender.avatar = sender.avatar;
            receiveMessage.sender.nick = sender.nick;
            receiveMessage.sender.userID = sender.userID;
            if (receiveLiveMsg != null) {
                receiveMessage.message = receiveLiveMsg;
            }

            if (liveReceiveMessageListener != null) {
                liveReceiveMessageListener.onReceiveMessage(receiveMessage);
            }
        }

        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] data) {
            if (data == null) {
                return;
            } else if (TextUtils.isEmpty(LiveMessageManager.this.groupId) || !LiveMessageManager.this.groupId.equals(groupID)) {
                return;
            } else {
                ReceiveLiveMsg receiveLiveMsg = JSON.parseObject(new String(data), ReceiveLiveMsg.class);
                ReceiveMessage receiveMessage = new ReceiveMessage();
                if (receiveLiveMsg != null) {
                    MessageSender payloadSender = receiveLiveMsg.sender;
                    // Choosing the sender: the payload sender is kept when the SDK gives no sender
                    // or when both user ids match. For example, payload "u1" with SDK "u1" keeps
                    // the payload's avatar and shop name, while payload "u1" with SDK "u2" falls
                    // back to the SDK member's face URL, nickname and id. If both are null, the
                    // default sender is left unchanged.
                    if (payloadSender != null && (sender == null || TextUtils.equals(payloadSender.userID, sender.getUserID()))) {
                        receiveMessage.sender = payloadSender;
                    } else if (sender != null) {
                        receiveMessage.sender.avatar = sender.getFaceUrl();
                        receiveMessage.sender.nick = sender.getNickName();
                        receiveMessage.sender.userID = sender.getUserID();
                    }
                    receiveMessage.message = receiveLiveMsg;
                }

                // Reached even when parsing returned null, so the listener must handle a
                // ReceiveMessage whose message was never set.
                if (liveReceiveMessageListener != null) {
                    liveReceiveMessageListener.onReceiveMessage(receiveMessage);
                }
            }
        }
    };

    /**
     * Must be called before incoming messages can reach liveReceiveMessageListener. The local echo
     * works without it because it calls the listener object directly.
     */
    public void addSimpleMsgListener() {
        V2TIMManager.getInstance().addSimpleMsgListener(simpleMsgListener);
    }

    public void removeSimpleMsgListener() {
        V2TIMManager.getInstance().removeSimpleMsgListener(simpleMsgListener);
    }

    /**
     * Turns member and group events for the stored group into local receive messages or bus
     * events. Nothing in this listener sends anything to the network.
     */
    private final V2TIMGroupListener groupListener = new V2TIMGroupListener() {
        @Override
        public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
            super.onMemberEnter(groupID, memberList);
            if (!TextUtils.isEmpty(LiveMessageManager.this.groupId) && LiveMessageManager.this.groupId.equals(groupID)) {
                if (memberList != null && !memberList.isEmpty()) {
                    for (V2TIMGroupMemberInfo item : memberList) {
                        // The current user and members with an empty id are skipped, and every
                        // other entering member produces a local "MESSAGE_ENTER_LIVE" entry with
                        // that member as sender.
                        if (!TextUtils.isEmpty(item.getUserID()) && !item.getUserID().equals(WgIM.getImId())) {
                            sendSystemMessage(item, "MESSAGE_ENTER_LIVE", "来了");
                        }
                    }
                }
            }
        }

        @Override
        public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
            super.onMemberLeave(groupID, member);

        }

        @Override
        public void onMemberInvited(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
            super.onMemberInvited(groupID, opUser, memberList);

        }

        @Override
        public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
            super.onMemberKicked(groupID, opUser, memberList);
            // Unlike entry, kicked members are not checked against the current user, so each
            // kicked member in the list yields a "MESSAGE_KICK_LIVE" entry.
            if (!TextUtils.isEmpty(LiveMessageManager.this.groupId) && LiveMessageManager.this.groupId.equals(groupID)) {
                if (memberList != null && !memberList.isEmpty()) {
                    for (V2TIMGroupMemberInfo item : memberList) {
                        sendSystemMessage(item, "MESSAGE_KICK_LIVE", "踢出了直播间");
                    }
                }
            }
        }

        @Override
        public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
            super.onGroupDismissed(groupID, opUser);
            // The dismissal becomes a WgBus event so that screens can close the room, and it is
            // also logged with the group id.
            if (!TextUtils.isEmpty(LiveMessageManager.this.groupId) && LiveMessageManager.this.groupId.equals(groupID)) {
                WgBus.post("MESSAGE_GROUP_DISMISS");
                LiveLogManager.d().traceMessageLog("直播间群解散", "groupId : " + groupID);

            }
        }

        @Override
        public void onReceiveRESTCustomData(String groupID, byte[] customData) {
            super.onReceiveRESTCustomData(groupID, customData);
            // REST custom data for the current group is only decoded and printed, and it never
            // reaches the receive listener.
            if (!TextUtils.isEmpty(LiveMessageManager.this.groupId) && LiveMessageManager.this.groupId.equals(groupID)) {
                String text = new String(customData);
                System.out.println("onReceiveMsg onReceiveRESTCustomData --" + text);
            }
        }

        // Builds a ReceiveMessage locally with only ID and description set. Despite the name, it
        // is handed only to liveReceiveMessageListener. When opUser is null, the default sender is
        // left as it is.
        private void sendSystemMessage(V2TIMGroupMemberInfo opUser, String id, String description) {
            ReceiveLiveMsg receiveLiveMsg = new ReceiveLiveMsg();
            receiveLiveMsg.ID = id;
            receiveLiveMsg.description = description;

            ReceiveMessage receiveMessage = new ReceiveMessage();
            if (opUser != null) {
                receiveMessage.sender.avatar = opUser.getFaceUrl();
                receiveMessage.sender.nick = opUser.getNickName();
                receiveMessage.sender.userID = opUser.getUserID();
            }
            receiveMessage.message = receiveLiveMsg;

            if (liveReceiveMessageListener != null) {
                liveReceiveMessageListener.onReceiveMessage(receiveMessage);
            }
        }
    };

    /**
     * Must be called for entry, kick and dismissal events to arrive, and each call registers the
     * same listener object again.
     */
    public void addGroupListener() {
        WgImGroupManager.getInstance().addGroupListener(groupListener);
    }

    /**
     * A new anonymous SDK listener is created on each call and no reference is kept, so neither
     * removeGroupListener nor release unregisters it.
     */
    public void addImListener() {
        WgImManager.getInstance().addIMSDKListener(new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                super.onConnecting();
            }

            @Override
            public void onConnectSuccess() {
                super.onConnectSuccess();
                // Connection state is published only as the ON_CONNECT and ON_DISCONNECT bus
                // events, and connecting is not reported.
                WgBus.post(ON_CONNECT);
            }

            @Override
            public void onConnectFailed(int i, String s) {
                super.onConnectFailed(i, s);
                WgBus.post(ON_DISCONNECT);
            }

            @Override
            public void onKickedOffline() {
                super.onKickedOffline();
                // Being kicked offline shows a toast and writes a trace, and it does not log out
                // or clear groupId.
                ToastUtils.showShort("直播间聊天被踢出");
                LiveLogManager.d().traceMessageLog("IM 直播间聊天被踢出", "");

            }
        });
    }

    public void removeGroupListener() {
        WgImGroupManager.getInstance().removeGroupListener(groupListener);
    }

    /**
     * Unregisters the group listener and the message listener. groupId and
     * liveReceiveMessageListener stay set, so a later add call resumes delivery to the same room.
     */
    public void release() {
        removeGroupListener();
        removeSimpleMsgListener();
    }

    /**
     * Adds a hook so the manager can feed its own outgoing bytes into the same object that
     * receives SDK group messages.
     */
    private static abstract class MyMsgListener extends V2TIMSimpleMsgListener {

        public abstract void onSendGroupCustomMessage(String msgID, String groupID, MessageSender sender, byte[] data);
    }

    /**
     * Receives both local echoes and remote messages. It is called on whichever thread made the
     * send call or delivered the SDK callback.
     */
    public interface LiveReceiveMessageListener {

        void onReceiveMessage(ReceiveMessage receiveLiveMsg);
    }

    /**
     * onSuccess gets the envelope that was sent, or null for join and dismiss. onError passes on
     * the SDK code and description unchanged.
     */
    public interface OnSendMessageListener<T> {

        void onSuccess(LiveRoomMessage<SendLiveMsg<T>> msgParam);

        void onError(int errorCode, String errorMessage);
    }

    /**
     * onSuccess carries the IM id read after login.
     */
    public interface ILoginCallback {
        void onSuccess(String userId);

        void onError(int errorCode, String errorMessage);
    }
}
