// Stand-in for the QQ Open SDK (qqopensdk, not served). The QQ share service is not rebuilt: share calls answer
// "not available" through the listener's onError.
package com.tencent.open.utils;

import android.app.Activity;

import com.tencent.tauth.IUiListener;

import java.nio.charset.StandardCharsets;

/** Share helpers of the SDK (obfuscated name kept as the app imports it). */
public class m {
    /** The text as UTF-8 bytes (null gives none). */
    public static byte[] j(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }

    /** The path QQ may read a shared file from; null because there is no QQ share cache. */
    public static String a(String appId, Activity activity, String path, IUiListener listener) {
        return null;
    }
}
