/*
 * Hosts the user page '#/user' in the base web-view fragment. Both its JavaScript handler and its
 * JS callback come from MainActivity for this fragment's web view. It is registered on the event
 * bus from onStart to onStop, so the close-float-video event arrives only while the fragment is
 * started. That event is passed on to the page as a message with code 41.
 */
package com.draterex.dragon.activity.fragment;

import com.app.framework.log.NLog;
import com.hjq.gson.factory.GsonFactory;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.common.JSObject;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.wgcommon.IJsHandler;

public class MineFragment extends BaseWebViewFragment {

    @Override
    public void onStart() {
        super.onStart();
        WgBus.registerObserver(this);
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
    public void onStop() {
        super.onStop();
        WgBus.unRegisterObserver(this);
    }

    @Override
    protected String getUrl() {
        return getPageUrl("#/user");
    }

    @EventObserver(event = "EVENT_CLOSE_FLOAT_VIDEO")
    public void videoAssemblyCloseCb(Object obj) {

        NLog.i("视频优化", "videoAssemblyCloseCb: 关闭回调 1");
        if (obj != null) {
            ToastUtils.showShort("视频播放关闭，当前视频唯一id: " + obj.toString());
            // Code 41 with an empty payload is serialized by the shared Gson instance and sent to
            // the page's functionInJs handler. The reply is ignored. Nothing is sent when obj is
            // null or the web view is gone.
            JSObject<String> jsObject = new JSObject(41, "");
            if (mWebView != null) {
                mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject), result -> {
                });
            }
        }
    };
}
