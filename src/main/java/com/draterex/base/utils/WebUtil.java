package com.draterex.base.utils;

import android.text.TextUtils;

import java.util.Locale;

public class WebUtil {
    /**
     * True when a page title is worth showing: not empty and not just an address or file name
     * that the WebView reports while the page has no title of its own.
     */
    public static boolean checkTitle(String title) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(title.trim())) {
            return false;
        }
        String t = title.trim().toLowerCase(Locale.US);
        return !(t.startsWith("http://") || t.startsWith("https://") || t.startsWith("file:")
                || t.startsWith("about:") || t.startsWith("data:") || t.startsWith("www.")
                || t.endsWith(".html") || t.endsWith(".htm") || t.endsWith(".php") || t.endsWith(".jsp")
                || t.contains("/"));
    }
}
