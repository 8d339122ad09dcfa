/*
 * Send request for one message: routing and delivery options plus a payload of type T in data.
 * getMessageOption copies only the routing and delivery fields into a new MessageOption; localId,
 * elemType and data are not copied.
 */
package com.elronor.wsxc.wgrn.bean.im.param.message.send;

import com.elronor.wsxc.wgim.bean.MessageOption;
import com.elronor.wsxc.wgrn.bean.BaseParam;

public class SendMsgParam<T> extends BaseParam {

    public String msgId;

    public String localId;

    public int elemType;

    public String groupId;

    public String userId;

    public int priority;

    public int onlineUserOnly;

    public OfflinePushInfo pushInfo;

    public T data;

    public MessageOption getMessageOption() {
        MessageOption msgOpt = new MessageOption();
        msgOpt.msgId = msgId;
        msgOpt.groupID = groupId;
        msgOpt.userID = userId;
        msgOpt.priority = priority;
        // With no pushInfo, offlinePushInfo on the option stays at its default.
        if (pushInfo != null) {
            msgOpt.offlinePushInfo = pushInfo.getV2TIMOfflinePushInfo();
        }
        // Only the exact value 1 turns on online-only delivery; 0, 2 or any other int gives false.
        msgOpt.onlineUserOnly = onlineUserOnly == 1;
        return msgOpt;
    }
}
