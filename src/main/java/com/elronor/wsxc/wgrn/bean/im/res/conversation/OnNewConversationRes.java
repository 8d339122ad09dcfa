/*
 * Wraps a list of V2TIMConversation objects in a single field.
 */
package com.elronor.wsxc.wgrn.bean.im.res.conversation;

import com.tencent.imsdk.v2.V2TIMConversation;

import java.util.List;

public class OnNewConversationRes {
    public List<V2TIMConversation> list;
}
