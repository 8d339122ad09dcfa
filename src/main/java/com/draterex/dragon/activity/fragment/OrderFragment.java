/*
 * Hosts the order page '#/order' in the base web-view fragment. The JavaScript handler and JS
 * callback both come from MainActivity for this fragment's web view. The onCreate and onResume
 * overrides only call through to the base class.
 */
package com.draterex.dragon.activity.fragment;

import android.os.Bundle;

import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.elronor.wgcommon.IJsHandler;

/**
 * @Description 订单
 */
public class OrderFragment extends BaseWebViewFragment {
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
        return getPageUrl("#/order");
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
