/*
 * Serializable so WgScan can pass it through the router's withSerializable.
 */
package com.dalmelia.wgscan.bean;

import java.io.Serializable;

public class ScanParam implements Serializable {
    public String content;
    public String scanType;
    public boolean onlyFromCamera;
    public String tips;
}
