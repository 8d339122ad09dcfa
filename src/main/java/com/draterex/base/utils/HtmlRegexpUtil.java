/*
 * Turns an HTML fragment into plain text by running three precompiled patterns in a fixed order,
 * then decoding a few entities.
 */
package com.draterex.base.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class HtmlRegexpUtil {
    private static final Pattern SCRIPT = Pattern.compile("<(script|style)[^>]*?>[\\s\\S]*?</\\1>", Pattern.CASE_INSENSITIVE);
    private static final Pattern BREAK = Pattern.compile("<\\s*(br|/p|/div|/li)\\s*/?>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]+>");

    /** The text of an HTML fragment: scripts and styles dropped, tags removed, breaks kept as line breaks. */
    public static String filterHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return html;
        }
        // Script and style blocks go first, because their bodies may hold text that the plain tag
        // pattern would otherwise leave behind.
        String text = SCRIPT.matcher(html).replaceAll("");
        text = BREAK.matcher(text).replaceAll("\n");
        text = TAG.matcher(text).replaceAll("");
        // The entity "&amp;" is decoded last, so "&amp;lt;" becomes "&lt;" and not "<".
        return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&").trim();
    }
}
