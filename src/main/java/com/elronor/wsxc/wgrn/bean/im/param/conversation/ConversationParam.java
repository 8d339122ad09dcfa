/*
 * Request bean naming one conversation by its conversationID string, for JSON serialization.
 */
package com.elronor.wsxc.wgrn.bean.im.param.conversation;

import com.elronor.wsxc.wgrn.bean.BaseParam;

public class ConversationParam extends BaseParam {
    public String conversationID;
}
