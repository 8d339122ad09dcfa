/*
 * Holds a URL and an isSupper flag, which is false unless set.
 */
package com.elronor.wgbridge.bean;

public class OverrideUrl {

    public boolean isSupper = false;
    public String  url;
}
