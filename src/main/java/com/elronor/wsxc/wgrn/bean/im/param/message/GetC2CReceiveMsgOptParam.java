/*
 * Request bean listing the user IDs whose receive options are queried.
 */
package com.elronor.wsxc.wgrn.bean.im.param.message;

import com.elronor.wsxc.wgrn.bean.BaseParam;

import java.util.List;

public class GetC2CReceiveMsgOptParam extends BaseParam {
    public List<String> userIdList;
}
