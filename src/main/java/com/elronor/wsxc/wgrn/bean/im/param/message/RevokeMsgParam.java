/*
 * Request bean naming the single message to revoke by its ID.
 */
package com.elronor.wsxc.wgrn.bean.im.param.message;

import com.elronor.wsxc.wgrn.bean.BaseParam;

public class RevokeMsgParam extends BaseParam {
    public String msgId;
}
