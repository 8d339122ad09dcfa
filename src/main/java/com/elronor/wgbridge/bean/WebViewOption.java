/*
 * Collects the options for a web page and starts WgWebViewActivity with them. Callers chain
 * create, setTitle and setUrl, then call open. The whole object goes into the intent as the
 * Serializable extra "web_option", so every field must stay serializable.
 */
package com.elronor.wgbridge.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elronor.wgbridge.view.WgWebViewActivity;

import java.io.Serializable;

public class WebViewOption implements Serializable {
    private String title;
    private String url;
    /**
     * href is true unless turned off; half is false by default.
     */
    private boolean href = true;
    private boolean half;

    /**
     * Private, so new instances come only from create.
     */
    private WebViewOption() {

    }

    public static WebViewOption create() {
        return new WebViewOption();
    }

    public String getTitle() {
        return title;
    }

    public WebViewOption setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public WebViewOption setUrl(String url) {
        this.url = url;
        return this;
    }

    public boolean isHref() {
        return href;
    }

    /**
     * This setter returns void, unlike setTitle and setUrl, so it cannot be chained.
     */
    public void setHref(boolean href) {
        this.href = href;
    }

    public boolean isHalf() {
        return half;
    }

    public void setHalf(boolean half) {
        this.half = half;
    }

    public void open(Context context) {
        Intent intent = new Intent(context, WgWebViewActivity.class);
        intent.putExtra("web_option", this);
        // A non-Activity context has no task to start into, so startActivity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
