/*
 * LinkedHashMap keeps the info entries in the order they were inserted.
 */
package com.elronor.wgbridge.bean.service;

import java.util.LinkedHashMap;

public class NavigateToClientData {

    public String url;
    public LinkedHashMap<String, Object> info;
}
