/*
 * Wraps a list of SDK V2TIMMessage objects for a history result.
 */
package com.elronor.wsxc.wgrn.bean.im.res.message;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

public class GetC2CHistoryMsgListRes {
    public List<V2TIMMessage> list;
}
