/*
 * Payload for redirectTo, carrying the target URL.
 */
package com.elronor.wgbridge.bean.service;

public class RedirectToData {

    public String url;
}
