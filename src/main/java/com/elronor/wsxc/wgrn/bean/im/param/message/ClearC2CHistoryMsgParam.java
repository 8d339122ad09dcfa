/*
 * Request bean naming the user whose C2C history is cleared.
 */
package com.elronor.wsxc.wgrn.bean.im.param.message;

import com.elronor.wsxc.wgrn.bean.BaseParam;

public class ClearC2CHistoryMsgParam extends BaseParam {
    public String userId;
}
