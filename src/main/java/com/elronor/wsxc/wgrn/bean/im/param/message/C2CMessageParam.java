/*
 * Request bean pairing a target user ID with a message string.
 */
package com.elronor.wsxc.wgrn.bean.im.param.message;

import com.elronor.wsxc.wgrn.bean.BaseParam;

public class C2CMessageParam extends BaseParam {
    public String userId;
    public String message;
}
