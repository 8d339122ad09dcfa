/*
 * Request bean naming the conversation to delete by its conversationID.
 */
package com.elronor.wsxc.wgrn.bean.im.param.conversation;

import com.elronor.wsxc.wgrn.bean.BaseParam;

public class DeleteConversationParam extends BaseParam {
    public String conversationID;
}
