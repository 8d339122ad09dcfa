package com.draterex.dragon;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.draterex.dragon.common.Utils;

/**
 * Developer screen (non-release builds only): type a page path or URL and open it in a new web
 * view. A path without a scheme is resolved against the page host.
 */
public class DebugJumpH5Dialog {

    public static void createAndShow(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final EditText input = new EditText(activity);
        input.setHint("http(s)://… 或 #/页面路径");
        new AlertDialog.Builder(activity)
                .setTitle("自定义H5跳转")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("跳转", (dialog, which) -> {
                    String url = input.getText().toString().trim();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    if (!url.startsWith("http")) {
                        url = UrlConfig.getPageUrl(url);
                    }
                    Utils.openURLByNewWebview(activity, url);
                })
                .show();
    }
}
