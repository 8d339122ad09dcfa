package com.draterex;

import android.app.Activity;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.draterex.dragon.utils.HtmlSaveDataUtils;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.router.WgRouter;
import com.elronor.shadow.service.WgWebService;
import com.elronor.wgbridge.bean.OverrideUrl;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

/**
 * What the new web view (WgWebView) and the X5 page settings ask of the app: the current url,
 * link handling, offline H5 resources (HtmlSaveDataUtils, as the X5 settings use), the HTTP-DNS
 * answer for images/css and the white-screen check switch.
 */
public class WgWebServiceImpl implements WgWebService {
    private static final String TAG = "WgWebServiceImpl";
    private String mUrl;

    @Override
    public void onReceivedError(int errorCode, String msg, String originalId) {
        NLog.e(TAG, "onReceivedError " + errorCode + " " + msg + " " + originalId);
    }

    @Override
    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    /**
     * Web links load in the page itself; any other link (wg://, rn://, miniApp://, third://) goes to
     * the app's router.
     */
    @Override
    public Object shouldOverrideUrlLoading(Activity context, Object webView, String url) {
        OverrideUrl overrideUrl = new OverrideUrl();
        overrideUrl.url = url;
        if (TextUtils.isEmpty(url) || url.startsWith("http") || url.startsWith("file:") || url.startsWith("about:")) {
            overrideUrl.isSupper = true;
        } else {
            WgRouter.linkUrl(url);
        }
        return overrideUrl;
    }

    @Override
    public Object handleWebResourceResponseNew(String url, boolean isDownVideo, boolean activityWebView) {
        return HtmlSaveDataUtils.handleWebResourceResponseNew(url, isDownVideo, activityWebView);
    }

    @Override
    public boolean whiteCheck() {
        return NodeConfig.getAbTestConfig(NodeConfig.SWITCH_WHITE_SCREEN_CHECK);
    }

    @Override
    public void whiteScreen(String url) {
        NLog.e(TAG, "whiteScreen " + url + " page " + mUrl);
    }

    @Override
    public Object shouldInterceptRequest(Object url) {
        return url == null ? null : HtmlSaveDataUtils.handleWebResourceResponseNew(url.toString(), false, true);
    }

    @Override
    public Object webViewDnsResponse(Object request) {
        return request instanceof WebResourceRequest ? HtmlSaveDataUtils.handleIpResponse((WebResourceRequest) request) : null;
    }
}
