/*
 * Thin singleton over the Tencent IM V2 group API. Every method forwards its arguments unchanged
 * to V2TIMManager or its group manager and hands the caller's callback straight through, so the
 * results, errors and callback threads are those of the SDK. It keeps no state of its own;
 * listeners are passed by reference, so removeGroupListener needs the same object that was added.
 */
package com.elronor.wsxc.wgim;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

/**
 * IM 群组操作：建群、加群、退群、解散、踢人、禁言、群自定义消息和群监听。
 */
public class WgImGroupManager {

    private WgImGroupManager() {
    }

    /**
     * The holder class is loaded only on the first getInstance call, which gives a lazily created
     * single instance whose creation is thread-safe through class initialization, without any
     * locking.
     */
    private static class SingleTonHolder {
        private static final WgImGroupManager INSTANCE = new WgImGroupManager();
    }

    public static WgImGroupManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * @param groupType 群类型，例如 AVChatRoom
     * @param groupID   指定群 id，null 时由 SDK 分配
     * @param groupName 群名称
     */
    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        V2TIMManager.getInstance().createGroup(groupType, groupID, groupName, callback);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        V2TIMManager.getInstance().joinGroup(groupID, message, callback);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        V2TIMManager.getInstance().quitGroup(groupID, callback);
    }

    public void dismissGroup(String groupID, V2TIMCallback callback) {
        V2TIMManager.getInstance().dismissGroup(groupID, callback);
    }

    /**
     * memberList, reason and duration go to the SDK as they are; nothing here checks that the list
     * is non-empty, and the per-member outcomes come back in the callback's list.
     */
    public void kickGroupMember(String groupID, List<String> memberList, String reason, int duration,
                                V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        V2TIMManager.getGroupManager().kickGroupMember(groupID, memberList, reason, duration, callback);
    }

    /**
     * @param seconds 禁言时长（秒），0 为取消禁言
     */
    public void muteGroupMember(String groupID, String userID, int seconds, V2TIMCallback callback) {
        V2TIMManager.getGroupManager().muteGroupMember(groupID, userID, seconds, callback);
    }

    /**
     * Passes back the string the SDK returns at once, while the outcome of the send arrives later
     * through callback.
     */
    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        return V2TIMManager.getInstance().sendGroupCustomMessage(customData, groupID, priority, callback);
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        V2TIMManager.getInstance().addGroupListener(listener);
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        V2TIMManager.getInstance().removeGroupListener(listener);
    }
}
