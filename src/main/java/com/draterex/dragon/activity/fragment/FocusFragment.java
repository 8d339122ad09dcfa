/*
 * Web view fragment that loads the #/followed page inside MainActivity and takes both its
 * JavascriptHandler and its ICallBack from MainActivity.getCallBack, so any other host activity
 * causes a ClassCastException.
 */
package com.draterex.dragon.activity.fragment;

import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.elronor.wgcommon.IJsHandler;

public class FocusFragment extends BaseWebViewFragment {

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
    protected String getUrl() {
        return getPageUrl("#/followed");
    }

}
