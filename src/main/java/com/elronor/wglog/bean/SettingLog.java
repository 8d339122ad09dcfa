/*
 * App settings part of an error report; both fields stay null until a caller fills them.
 */
package com.elronor.wglog.bean;

/**
 * app设置日志
 */
public class SettingLog extends BaseLog {

    public String shareModel;
    public String isAuto;
    public static class AntiFoldSet{
    }

}
