/*
 * Request bean listing the message IDs to delete, serialized as JSON.
 */
package com.elronor.wsxc.wgrn.bean.im.param.message;

import com.elronor.wsxc.wgrn.bean.BaseParam;

import java.util.List;

public class DelMessageParam extends BaseParam {
    public List<String> msgIdList;
}
