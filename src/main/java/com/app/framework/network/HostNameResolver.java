package com.app.framework.network;

import android.text.TextUtils;

import com.draterex.dragon.UrlConfig;

/**
 * Makes image addresses absolute: "//host/a.jpg" gets https, a bare path is taken relative to the
 * current request host; full urls and local paths stay as they are.
 */
public class HostNameResolver {
    public static String resovleURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        if (url.contains("://") || url.startsWith("/storage") || url.startsWith("/data") || url.startsWith("content:")) {
            return url;
        }
        String host = UrlConfig.PROTOCOL_HOST_RELEASE;
        if (TextUtils.isEmpty(host)) {
            return url;
        }
        String path = url.startsWith("/") ? url.substring(1) : url;
        return host.endsWith("/") ? host + path : host + "/" + path;
    }
}
