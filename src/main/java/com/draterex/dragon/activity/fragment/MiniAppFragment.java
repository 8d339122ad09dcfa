/*
 * Hosts the widget home page '#/widget/home' in the base web-view fragment. Its JavaScript handler
 * and JS callback are both taken from MainActivity for this fragment's web view.
 */
package com.draterex.dragon.activity.fragment;

import android.os.Bundle;

import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.elronor.wgcommon.IJsHandler;

/**
 * @Description 小组件
 */
public class MiniAppFragment extends BaseWebViewFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected JavascriptHandler getJavaScriptHandler() {
        // The host activity must be MainActivity, or this cast throws.
        MainActivity activity = (MainActivity) getActivity();
        return new JavascriptHandler(activity, activity.getCallBack(mWebView));
    }

    @Override
    protected IJsHandler.ICallBack getJsCallBack() {
        return ((MainActivity) getActivity()).getCallBack(mWebView);
    }

    @Override
    protected String getUrl() {
        return getPageUrl("#/widget/home");
    }
}
