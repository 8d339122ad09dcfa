/*
 * Custom message payload made of three free-form strings: data, desc and extension.
 */
package com.elronor.wsxc.wgrn.bean.im.param.message.send;

//自定义消息
public class CustomerMsg {
    public String data;
    public String desc;
    public String extension;
}
