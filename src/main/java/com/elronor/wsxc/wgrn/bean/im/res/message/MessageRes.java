/*
 * Holds three strings: msgId, userId and message.
 */
package com.elronor.wsxc.wgrn.bean.im.res.message;

public class MessageRes {
    public String msgId;
    public String userId;
    public String message;
}
