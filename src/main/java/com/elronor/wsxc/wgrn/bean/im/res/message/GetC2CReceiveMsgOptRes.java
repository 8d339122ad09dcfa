/*
 * Wraps a list of V2TIMReceiveMessageOptInfo entries from the IM SDK.
 */
package com.elronor.wsxc.wgrn.bean.im.res.message;

import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo;

import java.util.List;

public class GetC2CReceiveMsgOptRes {
    public List<V2TIMReceiveMessageOptInfo> list;
}
