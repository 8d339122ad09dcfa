/*
 * Carries a network-available flag and a first-check flag, both false by default.
 */
package com.elronor.home.model.bean;

public class IsNetWorkBean {
    public boolean isNetWork;
    public boolean isFirstCheck;//第一次检测网络状态
}
