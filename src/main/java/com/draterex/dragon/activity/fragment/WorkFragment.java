/*
 * Hosts the workbench page '#/platform' in the base web-view fragment. On creation it asks
 * MainActivity to switch to the work title-bar style. Its JavaScript handler gets a callback built
 * with the extra data "work", while getJsCallBack returns the plain callback.
 */
package com.draterex.dragon.activity.fragment;

import android.os.Bundle;

import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.elronor.wgcommon.IJsHandler;

/**
 * @Description 工作台
 */
public class WorkFragment extends BaseWebViewFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instanceof check lets creation go ahead under another host activity; the handler
        // methods below still cast without checking.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setWorkTitleBarStyle();
        }
    }

    @Override
    protected JavascriptHandler getJavaScriptHandler() {
        MainActivity activity = (MainActivity) getActivity();
        // The "work" extra is passed only to the handler's callback, not to the one returned by
        // getJsCallBack.
        JavascriptHandler.ExtraData extra = new JavascriptHandler.ExtraData("work");
        return new JavascriptHandler(activity, activity.getCallBack(mWebView, extra));
    }

    @Override
    protected IJsHandler.ICallBack getJsCallBack() {
        return ((MainActivity) getActivity()).getCallBack(mWebView);
    }

    @Override
    protected String getUrl() {
        return getPageUrl("#/platform");
    }

}
