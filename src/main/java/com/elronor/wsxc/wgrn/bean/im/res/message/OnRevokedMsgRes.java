/*
 * BaseParam subclass that carries one msgId string.
 */
package com.elronor.wsxc.wgrn.bean.im.res.message;

import com.elronor.wsxc.wgrn.bean.BaseParam;

public class OnRevokedMsgRes extends BaseParam {
    public String msgId;
}
