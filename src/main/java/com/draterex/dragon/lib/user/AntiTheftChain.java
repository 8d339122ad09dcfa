/*
 * Adds a fixed Host and Referer header to a Glide URL whose string contains a certain host name,
 * merging in the headers the URL already had.
 */
package com.draterex.dragon.lib.user;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;

import java.util.HashMap;
import java.util.Map;

public class AntiTheftChain {

    public static GlideUrl addHeader(GlideUrl glideUrl) {
        String url = glideUrl.toStringUrl();
        Headers headers = null;
        Map<String, String> oldHeaders = glideUrl.getHeaders();
        if (!TextUtils.isEmpty(url) && url.contains("yupoo.com")) {
            headers = getYupooHeader();
        }
        // A new GlideUrl is built only when the host matched and the original headers are
        // non-empty; in every other case the input object is returned unchanged.
        if (headers != null && oldHeaders != null && !oldHeaders.isEmpty()) {
            headers.getHeaders().putAll(oldHeaders);
            glideUrl = new GlideUrl(url, headers);
        }
        return glideUrl;
    }

    private static Headers getYupooHeader() {
        return () -> {
            HashMap<String,String> header = new HashMap<>();
            header.put("Host", "photo.yupoo.com");
            header.put("Referer", "http://www.yupoo.com");
            return header;
        };
    }

}
