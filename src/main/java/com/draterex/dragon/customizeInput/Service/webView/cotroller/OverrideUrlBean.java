/*
 * Holds a controller's verdict on a URL load: the rewritten URL plus two flags.
 */
package com.draterex.dragon.customizeInput.Service.webView.cotroller;

public class OverrideUrlBean {
    public String url;
    public boolean result = false;//拦截
    public boolean isSupper = false;//交给父类处理
}
