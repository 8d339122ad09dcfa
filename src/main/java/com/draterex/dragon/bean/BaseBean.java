/*
 * Carries an integer error code and message as public fields.
 */
package com.draterex.dragon.bean;

public class BaseBean {
    public int errcode;// 错误码
    public String errmsg;// 错误描述信息
}
