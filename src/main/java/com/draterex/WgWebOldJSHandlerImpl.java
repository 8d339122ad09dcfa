package com.draterex;

import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.WgOldWebService;
import com.elronor.wgbridge.api.OnBridgeCallback;

/**
 * Tunnel for old-bridge commands sent through the new bridge (callFromTDWeb): the command id and
 * its content go to the old web page's JavascriptHandler, as if the page had called
 * native.callFromTDWeb(id, content). The command answers the page itself, so the bridge call is
 * completed at once with code 0; -1 when no old web service is there to take it.
 */
public class WgWebOldJSHandlerImpl {

    private static volatile WgWebOldJSHandlerImpl sInstance;

    private WgWebOldJSHandlerImpl() {
    }

    public static WgWebOldJSHandlerImpl getInstance() {
        if (sInstance == null) {
            synchronized (WgWebOldJSHandlerImpl.class) {
                if (sInstance == null) {
                    sInstance = new WgWebOldJSHandlerImpl();
                }
            }
        }
        return sInstance;
    }

    public void handler(String id, String content, OnBridgeCallback callback) {
        // Shadow hands out a proxy, never the implementation itself, so ask it for the handler.
        Object handler = Shadow.getService(WgOldWebService.class).getJavascriptHandler();
        if (!(handler instanceof JavascriptHandler)) {
            if (callback != null) {
                callback.onBridgeResult(-1, null);
            }
            return;
        }
        ((JavascriptHandler) handler).callFromTDWeb(id, content);
        if (callback != null) {
            callback.onBridgeResult(0, null);
        }
    }
}
