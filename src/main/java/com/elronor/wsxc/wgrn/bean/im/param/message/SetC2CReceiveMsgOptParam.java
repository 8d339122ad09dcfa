/*
 * Request bean applying one integer receive option to a list of users.
 */
package com.elronor.wsxc.wgrn.bean.im.param.message;

import com.elronor.wsxc.wgrn.bean.BaseParam;

import java.util.List;

public class SetC2CReceiveMsgOptParam extends BaseParam {
    public List<String> userIdList;
    public int opt;
}
