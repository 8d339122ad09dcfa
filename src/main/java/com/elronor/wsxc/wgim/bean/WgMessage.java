package com.elronor.wsxc.wgim.bean;

import java.io.Serializable;

/**
 * 会话中的一条消息（WgConversation.lastMessage）
 */
public class WgMessage implements Serializable {
}
