/*
 * Web view fragment that shows the home page URL inside MainActivity and reuses a pre-rendered web
 * view when WgWeb supplies one. Its JavascriptHandler and ICallBack both come from
 * MainActivity.getCallBack, so its host must be a MainActivity, or the casts throw
 * ClassCastException.
 */
package com.draterex.dragon.activity.fragment;

import android.os.Bundle;

import com.draterex.HomeWebViewPreRender;
import com.draterex.dragon.WgWeb;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.xWebviewUtil.WebViewCommon;
import com.elronor.wgcommon.IJsHandler;

public class DynamicFragment extends BaseWebViewFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getUrl() {
        return HomeWebViewPreRender.getHomePageUrl();
    }

    @Override
    protected JavascriptHandler getJavaScriptHandler() {
        MainActivity activity = (MainActivity) getActivity();
        return new JavascriptHandler(activity, activity.getCallBack(mWebView));
    }

    @Override
    protected IJsHandler.ICallBack getJsCallBack() {
        MainActivity activity = (MainActivity) getActivity();
        return activity.getCallBack(mWebView);
    }

    @Override
    protected WebViewCommon getCacheWebView() {
        // getAndPreRenderWebView may return null, which is passed through unchanged. When a web
        // view comes back with a JS handler, that handler is given this fragment's activity and
        // the progress bar prgs before the view is returned.
        WebViewCommon webView = WgWeb.getAndPreRenderWebView(getUrl(), getActivity());
        if (webView != null && webView.getJsHandler() != null) {
            webView.getJsHandler().setContext(getActivity());
            webView.getJsHandler().setProgressBar(prgs);
        }
        return webView;
    }
}
