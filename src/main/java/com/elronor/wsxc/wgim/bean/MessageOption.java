/*
 * Holds the options for sending one message: the target user or group, the message id, the
 * online-only flag, offline push data and a priority.
 */
package com.elronor.wsxc.wgim.bean;

import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;

import java.io.Serializable;

public class MessageOption implements Serializable {

    public String userID;

    public String groupID;

    public String msgId;

    public boolean onlineUserOnly;

    public V2TIMOfflinePushInfo offlinePushInfo;

    public int priority;

}
