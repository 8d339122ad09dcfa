/*
 * Wraps a list of SDK V2TIMMessage objects in a single field.
 */
package com.elronor.wsxc.wgrn.bean.im.res.message;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

public class FindMsgRes {
    public List<V2TIMMessage> list;
}
