/*
 * Holds a list of SDK conversations, an int finished flag and a long nextSeq.
 */
package com.elronor.wsxc.wgrn.bean.im.res.conversation;

import com.tencent.imsdk.v2.V2TIMConversation;

import java.util.List;

public class ConversationListRes {
    public int finished;
    public List<V2TIMConversation> list;
    public long nextSeq;
}
