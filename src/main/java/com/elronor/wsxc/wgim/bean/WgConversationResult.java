/*
 * Holds one page of a paged conversation fetch: that page's conversations, whether fetching has
 * finished, and the nextSeq to pass when asking for the next page.
 */
package com.elronor.wsxc.wgim.bean;

import com.tencent.imsdk.conversation.Conversation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WgConversationResult implements Serializable {

    /**
     * 获取到的一页会话列表结果
     */
    public List<Conversation> conversationList = new ArrayList<>();

    /**
     * 是否拉取结束
     */
    public boolean isFinish;

    /**
     * 下一次分页拉取的 nextSeq（获取下页数据时使用）
     */
    public long nextSeq;

}
