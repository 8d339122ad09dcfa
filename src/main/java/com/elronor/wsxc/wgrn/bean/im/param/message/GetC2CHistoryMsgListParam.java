/*
 * History query bean holding a user ID, the count to fetch and a message ID.
 */
package com.elronor.wsxc.wgrn.bean.im.param.message;

import com.elronor.wsxc.wgrn.bean.BaseParam;

public class GetC2CHistoryMsgListParam extends BaseParam {
    public String userId;
    public int count;
    public String msgId;
}
