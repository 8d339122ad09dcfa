/*
 * Request bean with a conversation ID and an integer pinned flag.
 */
package com.elronor.wsxc.wgrn.bean.im.param.conversation;

import com.elronor.wsxc.wgrn.bean.BaseParam;

public class PinConversationParam extends BaseParam {
    public String conversationID;
    public int pinned;
}
