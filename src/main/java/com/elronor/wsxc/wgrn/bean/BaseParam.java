/*
 * Base class for request parameter beans; toJson serializes the subclass's fields with fastjson.
 */
package com.elronor.wsxc.wgrn.bean;

import com.alibaba.fastjson.JSON;

public class BaseParam {
    public String toJson() {
        return JSON.toJSONString(this);
    }
}
