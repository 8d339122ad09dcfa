/*
 * Shows the message page in a web view by loading the "#/message" route through getPageUrl. Its
 * JavaScript bridge and callbacks are created by the hosting MainActivity for this fragment's
 * mWebView.
 */
package com.draterex.dragon.activity.fragment;

import android.os.Bundle;

import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.elronor.wgcommon.IJsHandler;

/**
 * 消息 Fragment
 */
public class MessageFragment extends BaseWebViewFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取JavascriptHandler
     *
     * @return
     */
    @Override
    protected JavascriptHandler getJavaScriptHandler() {
        // The host must be a MainActivity for the cast, and an attached one, since getCallBack is
        // called on it directly.
        final MainActivity activity = (MainActivity) getActivity();
        return new JavascriptHandler(activity, activity.getCallBack(mWebView));
    }

    @Override
    protected IJsHandler.ICallBack getJsCallBack() {

        return ((MainActivity) getActivity()).getCallBack(mWebView);
    }


    /**
     * 消息页URL，由getPageUrl拼接
     *
     * @return
     */
    @Override
    protected String getUrl() {
        return getPageUrl("#/message");
    }
}
