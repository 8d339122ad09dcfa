/*
 * Web view fragment for the batch goods import page, hosted by CatchImageActivity. It gets its
 * JavaScript callbacks by casting the host activity to OnGetJavaCallback and calling getCallBack
 * with mWebView, so it must be attached to an activity that implements that interface.
 */
package com.draterex.dragon.activity.fragment;

import android.os.Bundle;

import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.common.OnGetJavaCallback;
import com.elronor.wgcommon.IJsHandler;

public class CatchImageFragment extends BaseWebViewFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected JavascriptHandler getJavaScriptHandler() {
        // Each of the two methods calls getCallBack on its own, so the handler's callback and the
        // ICallBack are separate objects bound to the same mWebView.
        OnGetJavaCallback callback = (OnGetJavaCallback) getActivity();
        return new JavascriptHandler(getActivity(), callback.getCallBack(mWebView));
    }

    @Override
    protected IJsHandler.ICallBack getJsCallBack() {
        OnGetJavaCallback callback = (OnGetJavaCallback) getActivity();
        return callback.getCallBack(mWebView);
    }

    @Override
    protected String getUrl() {
        return getPageUrl("#/biz/batch_import_goods/entry");
    }
}
