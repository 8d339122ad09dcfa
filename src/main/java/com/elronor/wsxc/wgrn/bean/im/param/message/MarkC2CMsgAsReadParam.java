/*
 * Request bean naming the user whose C2C messages are marked as read.
 */
package com.elronor.wsxc.wgrn.bean.im.param.message;

import com.elronor.wsxc.wgrn.bean.BaseParam;

public class MarkC2CMsgAsReadParam extends BaseParam {
    public String userId;
}
