/*
 * Request bean pairing a conversation ID with the draft text to store.
 */
package com.elronor.wsxc.wgrn.bean.im.param.conversation;

import com.elronor.wsxc.wgrn.bean.BaseParam;

public class SetConversationDraftParam extends BaseParam {
    public String conversationID;
    public String draftText;
}
