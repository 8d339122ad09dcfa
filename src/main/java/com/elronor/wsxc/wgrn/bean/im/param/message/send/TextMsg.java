/*
 * Text message payload: a text string plus a list of strings in atUserList.
 */
package com.elronor.wsxc.wgrn.bean.im.param.message.send;

import java.util.List;

//文本信息
public class TextMsg {
    public String text;
    public List<String> atUserList;
}
