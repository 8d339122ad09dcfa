/*
 * URL payload shared by navigateTo and openOldWebView.
 */
package com.elronor.wgbridge.bean.service;

public class NavigateData {

    public String url;
}
