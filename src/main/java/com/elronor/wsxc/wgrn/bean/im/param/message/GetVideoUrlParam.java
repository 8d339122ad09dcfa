/*
 * Holds one message ID; unlike the other parameter beans, it does not extend BaseParam and so has
 * no toJson.
 */
package com.elronor.wsxc.wgrn.bean.im.param.message;

public class GetVideoUrlParam {
    public String msgId;
}
