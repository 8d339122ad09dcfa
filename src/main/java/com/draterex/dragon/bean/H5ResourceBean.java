/*
 * Holds one public string field, build_zip, which is null until assigned.
 */
package com.draterex.dragon.bean;

public class H5ResourceBean {
    //返回值里面 build_zip字段
    public String build_zip;
}
