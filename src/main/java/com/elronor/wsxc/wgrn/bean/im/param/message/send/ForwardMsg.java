/*
 * Forward message payload that names the source message only by msgId.
 */
package com.elronor.wsxc.wgrn.bean.im.param.message.send;

//转发消息
public class ForwardMsg {
    public String msgId;
}
