/*
 * Hosts a web page in a fragment and pushes app-side state into the page's JavaScript through the
 * "functionInJs" bridge handler. Each message is a JSObject with a numeric code, turned into JSON
 * by Gson. onCreateView builds the layout once, reusing a cached WebView looked up by getUrl() or
 * creating, configuring and loading a new one. onResume and onHiddenChanged forward stored data
 * and one-shot preference flags to the page, clearing most of them after use, and onPause and
 * hiding send code 21. Subclasses supply the URL, the JavascriptHandler and the JS callback, and
 * onDestroy detaches and tears down the WebView.
 */
package com.draterex.dragon.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.hjq.gson.factory.GsonFactory;
import com.draterex.BaseFragment;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.MessageObservale.listener.OnUpdateListenerImpl;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.WgWeb;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.common.JSObject;
import com.draterex.dragon.xWebviewUtil.WebViewCommon;
import com.draterex.dragon.xWebviewUtil.WebViewCommonUtil;
import com.draterex.selectimage.ui.SelectImageActivity;
import com.elronor.wgcommon.IJsHandler;

public abstract class BaseWebViewFragment extends BaseFragment {

    private static final String TAG = BaseWebViewFragment.class.getSimpleName();
    protected WebViewCommon mWebView;
    protected ProgressBar prgs;
    private RelativeLayout root;
    /**
     * Last URL loaded; new URLs are compared against it so the same page is not loaded twice.
     */
    private String mCurUrl;

    protected String getPageUrl(String url) {
        return UrlConfig.getPageUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root survives view recreation, so the WebView is created and attached only on the first
        // call; later calls return the same tree.
        if (root == null) {
            root = (RelativeLayout) inflater.inflate(R.layout.fragment_dynamic, container, false);
            FrameLayout contentWebView = root.findViewById(R.id.wv);
            // prgs must be found before getCacheWebView and intWebSetting run, since both hand it
            // to the WebView's progress handling.
            prgs = root.findViewById(R.id.progressBar);

            // A cached WebView only gets its JS callback replaced here, while a new one gets full
            // settings and its first load.
            mWebView = getCacheWebView();
            if (mWebView == null) {
                mWebView = WebViewCommonUtil.getWebview(getActivity());
                intWebSetting(mWebView);
                initUrl(mWebView);
            } else {
                mWebView.getJsHandler().setCallBack(getJsCallBack());
            }
            mWebView.setBackgroundColor(Color.parseColor("#efeff4"));

            // -1, -1 is MATCH_PARENT for both width and height.
            contentWebView.addView((View) mWebView, new FrameLayout.LayoutParams(-1, -1));
        }

        // This runs on every onCreateView call, not only the first. Only share-time updates reach
        // the page, as code 4 when the time is non-empty, and goods updates are ignored.
        registerUpdateMessage(new OnUpdateListenerImpl() {

            @Override
            public void onUpdateGoodsData(String goodsData) {
            }

            @Override
            public void onUpdateSyncShareTime(String time) {
                if (!TextUtils.isEmpty(time)) {
                    JSObject jsObject = new JSObject(4, time);
                    mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject), new CallBackFunction() {

                        @Override
                        public void onCallBack(String data) {
                            NLog.e(TAG, data);
                        }
                    });
                }
            }
        });
        return root;
    }

    /**
     * Loads getUrl() only when it is non-empty and differs from mCurUrl, and records it on the
     * WebView through setOriUrl before loading.
     */
    private void initUrl(WebViewCommon webView) {
        String url = getUrl();
        if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, mCurUrl)) {
            mCurUrl = url;
            if (webView != null) {
                webView.setOriUrl(url);
            }
            loadUrl(mCurUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the top activity is SelectImageActivity, the resume stops here, and none of the
        // refresh steps below run.
        if (BaseActivity.topActivity() != null && BaseActivity.topActivity()
                .getClass() == SelectImageActivity.class) {
            return;
        }

        // An "url" argument that differs from mCurUrl is loaded straight on the WebView, not
        // through loadUrl.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String url = bundle.getString("url");
            if (!TextUtils.equals(url, mCurUrl)) {
                mCurUrl = url;
                NLog.e(TAG, "======BaseWebViewFragment=========:" + mCurUrl);
                mWebView.loadUrl(mCurUrl);
            }
        }

        updateWebviewData();

        // Pending album data is sent once as code 1. The preference is then cleared whether or not
        // it was sent, so the next resume does not repeat it.
        String showGoodsData = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "PREF_NOSEE_ALBUM");
        if (!TextUtils.isEmpty(showGoodsData)) {
            JSObject jsObject = new JSObject(1, showGoodsData);
            mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject), new CallBackFunction() {

                @Override
                public void onCallBack(String data) {
                    NLog.e(TAG, data);
                }
            });

        }
        PrefsUtils.savePrefString(DragonApplication.getInstance(), "PREF_NOSEE_ALBUM", "");

        // Same one-shot pattern as above, sent as code 2.
        String attentionGoodsData = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "PREF_NOATTENTION_ALBUM");
        if (!TextUtils.isEmpty(attentionGoodsData)) {
            JSObject jsObject = new JSObject(2, attentionGoodsData);
            mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject), new CallBackFunction() {

                @Override
                public void onCallBack(String data) {
                    NLog.e(TAG, data);
                }
            });

        }
        PrefsUtils.savePrefString(DragonApplication.getInstance(), "PREF_NOATTENTION_ALBUM", "");

        // One-shot flag: reload the page, then reset the flag to false.
        if (PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "reload_web", false)) {
            mWebView.reload();
            PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "reload_web", false);
        }

        // 是否重新获取数据
        if (PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "js_fetch_data",
                false)) {
            // Code 3 carries an empty payload, and the flag is cleared after sending.
            JSObject jsObject = new JSObject(3, "");
            mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject), new CallBackFunction() {

                @Override
                public void onCallBack(String data) {
                    NLog.e(TAG, data);
                }
            });
            PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "js_fetch_data", false);
        }
    }


    /**
     * Sends stored theme data as code 5 when present, without clearing it, so it is sent again on
     * each call. Then it always sends code 7 with an empty payload.
     */
    public void updateWebviewData() {
        String value = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_theme_data");
        NLog.e(TAG, "========js======webactivity=========resume:" + value);
        if (!TextUtils.isEmpty(value)) {
            JSObject jsObject = new JSObject(5, value);
            mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject), new CallBackFunction() {

                @Override
                public void onCallBack(String data) {
                    NLog.e(TAG, data);
                }
            });
        }

        JSObject jsObject = new JSObject(7, "");
        mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject), new CallBackFunction() {

            @Override
            public void onCallBack(String data) {
                NLog.e(TAG, data);
            }
        });
    }

    /**
     * Ignores empty URLs and does nothing while mWebView is null. The log shows mCurUrl, not the
     * argument.
     */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        NLog.e(TAG, "======BaseWebViewFragment=========:" + mCurUrl);
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Without a fragment view nothing is sent. While mWebView is null it retries every 200 ms.
     * Otherwise it posts to the view's queue so the call runs on the UI thread, and rechecks
     * mWebView because onDestroy may have nulled it by then.
     */
    public void callHandler(final String param, final CallBackFunction callback) {
        if (getView() != null) {
            if (mWebView == null) {
                getView().postDelayed(() -> callHandler(param, callback), 200);
            } else {
                getView().post(new Runnable() {

                    @Override
                    public void run() {
                        if (mWebView != null) {
                            mWebView.callHandler("functionInJs", param, callback);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment refreshes the page through updateWebviewData, and hiding sends code
        // 21 as onPause does.
        if (!hidden) {
            updateWebviewData();
        } else {
            JSObject js = new JSObject(21, "");
            mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(js), new CallBackFunction() {

                @Override
                public void onCallBack(String data) {
                    NLog.e(TAG, data);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause sends code 21 and then code 25. Only the second send is guarded by a null
        // check.
        JSObject js = new JSObject(21, "");
        mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(js), new CallBackFunction() {

            @Override
            public void onCallBack(String data) {
                NLog.e(TAG, data);
            }
        });
        if (mWebView != null) {
            JSObject syncObject = new JSObject(25, "");
            mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(syncObject), new CallBackFunction() {

                @Override
                public void onCallBack(String data) {
                    NLog.e(TAG, data);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The view is detached from its parent first, then stopped, JavaScript is turned off,
        // history and content are cleared, and it is destroyed. Nulling mWebView makes callHandler
        // and loadUrl skip it afterwards.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView((View) mWebView);
            mWebView.stopLoading();
            mWebView.setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();
            mWebView = null;
        }
        // Clearing root makes any later onCreateView build a fresh layout and WebView.
        prgs = null;
        root = null;
        super.onDestroy();
    }

    /**
     * WgWeb.releaseByUrl returns a WebView tied to getUrl(), or null. A returned one with a JS
     * handler is rebound to this activity and progress bar, which is why prgs has to be set before
     * this call.
     */
    protected WebViewCommon getCacheWebView() {
        WebViewCommon cacheWebview = WgWeb.releaseByUrl(getUrl(), getActivity());
        if (cacheWebview != null && cacheWebview.getJsHandler() != null) {
            cacheWebview.getJsHandler().setContext(getActivity());
            cacheWebview.getJsHandler().setProgressBar(prgs);
        }
        return cacheWebview;
    }

    /**
     * Passes the activity, the progress bar and the subclass's handler to the shared WebView
     * setup.
     */
    private void intWebSetting(WebViewCommon webView) {
        WebViewCommonUtil.intWebSetting(getActivity(), prgs, webView, getJavaScriptHandler());
    }

    protected abstract JavascriptHandler getJavaScriptHandler();

    protected abstract IJsHandler.ICallBack getJsCallBack();

    /**
     * Used both as the cache key in getCacheWebView and as the first URL loaded by initUrl.
     */
    protected abstract String getUrl();
}
