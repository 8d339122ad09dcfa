/*
 * Three public string fields with no accessors or logic, each null until assigned.
 */
package com.draterex.dragon.bean;

public class ExportBean {
    public String url;
    public String type;
    public String name;
}
