/*
 * Network part of an error report; type stays null unless a caller sets it.
 */
package com.elronor.wglog.bean;

public class NetLog extends BaseLog {

    public String type;
}
