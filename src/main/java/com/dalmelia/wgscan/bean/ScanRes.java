/*
 * Plain public-field holder; status and reason are untyped strings.
 */
package com.dalmelia.wgscan.bean;

/**
 * 扫描结果
 */
public class ScanRes {
    public String status;
    public String reason;
    public String result;
    public String scanType;
}
