/*
 * Pairs an SDK message object with a localId string, the same field name that SendMsgParam
 * carries.
 */
package com.elronor.wsxc.wgrn.bean.im.res.message;

import com.tencent.imsdk.v2.V2TIMMessage;

public class SendMsgRes {
    public V2TIMMessage message;
    public String localId;
}
