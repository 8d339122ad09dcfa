/*
 * Parses a bridge message's JSON, hands its event id and content to the old-bridge handler of the
 * web view it came from, then answers the page.
 */
package com.draterex.dragon.xWebviewUtil;

import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.draterex.dragon.activity.JSAdapter;
import com.elronor.wgcommon.IJsHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONObject;

/**
 * Handler of the page messages sent through the bridge (default handler and "callFromTDWeb"):
 * {"id": event, "content": data} goes to the old-bridge handler bound to the web view.
 */
public class JSHandler {

    private static final String TAG = "JSHandler";

    /**
     * 页面发起微信授权时等待结果的回调；WXEntryActivity在授权结束后回调并清空
     */
    public static CallBackFunction authFunction;

    public void handler(WebViewCommon webView, String data, CallBackFunction function) {
        NLog.e(TAG, "handler data:" + data);
        String id = null;
        String content = null;
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject json = new JSONObject(data);
                id = json.optString("id", null);
                // Reads "content" when present, else "data"; for example,
                // {"id":"share","data":"x"} gives id "share" and content "x". Unparsable data is
                // only logged and leaves id null, so no event is passed on.
                content = json.has("content") ? json.optString("content") : json.optString("data", null);
            }
        } catch (Exception e) {
            NLog.e(TAG, "bad message: " + e.getMessage());
        }
        IJsHandler jsHandler = webView == null ? null : webView.getJsHandler();
        if (!TextUtils.isEmpty(id) && jsHandler instanceof JSAdapter.JavascriptHandler) {
            ((JSAdapter.JavascriptHandler) jsHandler).handleEvent(id, content);
        }
        // The page always gets an empty reply, whether or not an event was handled.
        if (function != null) {
            function.onCallBack("");
        }
    }
}
