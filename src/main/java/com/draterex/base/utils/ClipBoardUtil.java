/*
 * Wraps the system clipboard service taken from the shared application context. copy puts plain
 * text on it, paste reads the first item's text back, and clear overwrites the primary clip with
 * empty text.
 */
package com.draterex.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.elronor.wgcommon.WgApp;

public class ClipBoardUtil {
    public static void copy(String text) {
        ClipboardManager manager = (ClipboardManager) WgApp.app.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        try {
            // Any exception from setting the clip is printed and logged with its message, then
            // swallowed, so callers never see the failure.
            manager.setPrimaryClip(clipData);
        } catch (Exception e) {
            e.printStackTrace();
            NLog.e("setPrimaryClip", "Exception setPrimaryClip:" + e.getMessage());
        }
    }

    public static String paste() {
        ClipboardManager clipboard = (ClipboardManager) WgApp.app.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        // Every check must pass before reading item 0, so a missing service, no clip or a clip
        // with zero items skips to the empty result.
        if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip() != null && clipboard.getPrimaryClip().getItemCount()>0){
            String content = String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText());
            if (!TextUtils.isEmpty(content)){
                return content;
            }
        }
        // Callers get an empty string, not null, when nothing usable is on the clipboard.
        return "";
    }

    public static void clear() {
        ClipboardManager clipboard = (ClipboardManager) WgApp.app.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard!= null) {
            try {
                clipboard.setPrimaryClip(clipboard.getPrimaryClip());
                // Ends with an empty plain-text clip, and errors are only printed.
                clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
