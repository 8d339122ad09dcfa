/*
 * Paging request for conversations: the sequence number to start from and how many to fetch.
 */
package com.elronor.wsxc.wgrn.bean.im.param.conversation;

import com.elronor.wsxc.wgrn.bean.BaseParam;

public class ConversationListParam  extends BaseParam {
    public long nextSeq;
    public int count;
}
