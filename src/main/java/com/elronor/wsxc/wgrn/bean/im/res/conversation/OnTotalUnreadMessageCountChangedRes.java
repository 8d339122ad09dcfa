/*
 * Holds a single long total unread count.
 */
package com.elronor.wsxc.wgrn.bean.im.res.conversation;

public class OnTotalUnreadMessageCountChangedRes {
    public long totalUnreadCount;
}
