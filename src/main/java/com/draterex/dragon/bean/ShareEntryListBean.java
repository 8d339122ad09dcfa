/*
 * Holds one public string array, null until assigned.
 */
package com.draterex.dragon.bean;

public class ShareEntryListBean {

    public String[] list;

}
