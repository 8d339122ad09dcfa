/*
 * Request bean listing the user IDs whose information is requested.
 */
package com.elronor.wsxc.wgrn.bean.im.param.init;

import com.elronor.wsxc.wgrn.bean.BaseParam;

import java.util.List;

public class UserInfoParam extends BaseParam {
    public List<String> userIdList;

}
