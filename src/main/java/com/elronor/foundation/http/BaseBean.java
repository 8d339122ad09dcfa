/*
 * Plain holder for the outermost fields of an API response: error code, code, error message, a
 * numeric status, a token and a message, with a toString that prints every field.
 */
package com.elronor.foundation.http;

/**
 * 接口返回数据最外层model
 *
 */

public class BaseBean {
    public String errcode;
    public String code;
    public String errmsg;

    public int status;

    public String token;
    public String message;

    @Override
    public String toString() {
        return "BaseBean{" +
                "errcode='" + errcode + '\'' +
                ", code='" + code + '\'' +
                ", errmsg='" + errmsg + '\'' +
                ", status=" + status +
                ", token='" + token + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
