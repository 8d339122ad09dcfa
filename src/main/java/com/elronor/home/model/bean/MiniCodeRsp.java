/*
 * Response holding a single iconMiniCode string, null until assigned.
 */
package com.elronor.home.model.bean;

public class MiniCodeRsp {
    public String iconMiniCode;
}
