/*
 * A serializable snapshot of one conversation that keeps the group fields and the one-to-one
 * fields in a single flat object, so conversationType decides which of them apply. It points to a
 * WgDraftMessage for unsent text and a WgMessage for the latest message, and it carries the SDK's
 * ConversationKey and at-mention info types.
 */
package com.elronor.wsxc.wgim.bean;

import com.tencent.imsdk.conversation.ConversationAtInfo;
import com.tencent.imsdk.conversation.ConversationKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WgConversation implements Serializable {


    /**
     * 会话的类型
     */
    public int conversationType;

    /**
     * 用于Group会话，例如群号
     */
    public String groupID;

    /**
     * 用于C2C会话，代表对端ID
     */
    public String c2cUserID;

    public String localCustomData;

    public long orderKey;

    public long unreadMessageCount;

    public int userMessageReceiveOption;


    /**
     * Starts as an empty list rather than null, so callers can iterate over it without a null
     * check.
     */
    public List<ConversationAtInfo> conversationAtInfoList = new ArrayList<>();

    public WgDraftMessage draftMessage;

    /**
     * 会话的最后一条消息
     */
    public WgMessage lastMessage;

    public String groupName;

    public String groupType;

    public String groupFaceUrl;

    public long groupRevokeTimestamp;

    public long groupLastSequence;

    public long groupReadSequence;

    public int groupMessageReceiveOption;

    /**
     * 用于C2C会话，了解对方用户资料
     */
    public String c2cRemark;

    public String c2cFaceUrl;

    public String c2cNickname;

    public long c2cReadTimestamp;

    public long c2cReceiptTimestamp;

    /**
     * 会话Key
     */
    public ConversationKey conversationKey;

    /**
     * 是否置顶
     */
    public boolean pinned = false;

}
