/*
 * Hosts a web page inside the input panel's container and connects the page's JavaScript bridge to
 * native input controls and to a Bluetooth printer delegate. onCreate must run first, because it
 * finds the container and progress bar. Each onShow then builds a fresh X5WebView and wires it to
 * a progress listener and a JavascriptHandler, whose callbacks forward to CommonUi and
 * ControllerUi. onHide removes the web view. mWebView is the shared state: it is null before
 * onShow and after hideWebView, and most methods check it before use. The Bluetooth delegate is
 * created lazily and calls back into the page through a listener that waits for a web view to
 * exist.
 */
package com.draterex.dragon.customizeInput.Service.webView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.app.framework.log.NLog;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.hjq.gson.factory.GsonFactory;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.draterex.base.utils.FileUtil;
import com.draterex.btprinter.BlueToothDelegate;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.bean.InputKeyBoardBean;
import com.draterex.dragon.common.JSObject;
import com.draterex.dragon.customizeInput.Service.base.InputBaseViewModel;
import com.draterex.dragon.customizeInput.Service.bean.InputContentBean;
import com.draterex.dragon.customizeInput.Service.listener.CommonUi;
import com.draterex.dragon.customizeInput.Service.listener.ControllerUi;
import com.draterex.dragon.customizeInput.Service.webView.cotroller.InputWebViewControllerImpl;
import com.draterex.dragon.customizeInput.Service.webView.setting.BaseWebViewSetting;
import com.draterex.dragon.customizeInput.Service.webView.setting.X5WebViewSetting;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.xWebviewUtil.X5WebView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewViewModel extends InputBaseViewModel {

    private ProgressBar progressBar;
    /**
     * Replaced on every creatWebview call and set to null by hideWebView, so every caller must
     * treat it as possibly null.
     */
    private X5WebView mWebView;
    private RelativeLayout relativeLayout;
    /**
     * Obtained by initBlue on the first Bluetooth bridge call and null until then, so onDestroy
     * and onResume do nothing before that call.
     */
    private BlueToothDelegate mBlue;


    public WebViewViewModel(Context activityService, View view, CommonUi commonUi, ControllerUi controllerUi) {
        super(activityService, view, commonUi, controllerUi);
    }


    @Override
    public View onCreate() {
        // onShow and onHide use both fields without null checks, so this lookup must run before
        // either of them.
        relativeLayout = (RelativeLayout) mBootView.findViewById(R.id.input_webView_container);
        progressBar = (ProgressBar) mBootView.findViewById(R.id.progressBar);
        return relativeLayout;
    }

    public void creatWebview() {
        // Removing the old child first keeps at most one web view in the container, even across
        // repeated shows.
        if (relativeLayout.getChildCount() > 0) {
            relativeLayout.removeAllViews();
        }
        mWebView = new X5WebView(mContext, null);
        relativeLayout.addView(mWebView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        BaseWebViewSetting<X5WebView> webViewSetting = new X5WebViewSetting();
        InputWebViewControllerImpl webViewController = new InputWebViewControllerImpl(mContext, new OnInputSettingListener() {
            @Override
            public void onProgress(int progress) {
                // At 100 the bar is hidden; below 100 it is made visible if needed and set to the
                // value, so 40 shows the bar filled to 40.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                }

            }

            @Override
            public void doUpdateVisitedHistory(String url) {
            }

            @Override
            public void onPageFinished() {

            }

            @Override
            public void onReceivedTitle(String title) {

            }

            @Override
            public void onStartActivity() {

            }
        });
        // The controller receives page events such as progress, and the JavaScript handler
        // receives calls made by the page through the bridge.
        webViewSetting.initWebView(mContext, mWebView, webViewController,
                getJavaScriptHandler());
    }


    public void loadUrl(String url) {
        if (mWebView != null) {
            // The analytics bridge hook sees the URL before the real load. Both calls are skipped
            // when no web view exists, for example before onShow.
            JSHookAop.loadUrl(mWebView,url);
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        if (mBlue != null) {
            mBlue.doOnActivityDestory();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // A new web view is built on every show, so a page has to be loaded after this with
        // loadUrl.
        creatWebview();
        relativeLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHide() {
        if (isShow()) {
            hideWebView();
            relativeLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            clearWebviewCache();
        }
    }

    public void hideWebView() {
        if (relativeLayout.getChildCount() > 0) {
            relativeLayout.removeAllViews();
        }
        // With the reference cleared, loadUrl and onEvent do nothing, goBack falls through to the
        // controller, and callJsHandler keeps retrying until the next show.
        mWebView = null;
    }

    private JavascriptHandler getJavaScriptHandler() {
        JavascriptHandler mJavaScriptHandler = new JavascriptHandler(mContext,
                new JavascriptHandler.CallBack() {

                    @Override
                    public void start() {
                        mCommonUi.showLoading();
                    }

                    @Override
                    public void end() {
                        mCommonUi.hideLoading();
                    }

                    @Override
                    public void showInputButton(String type) {
                        mControllerUi.setInputButton(type);
                    }

                    @Override
                    public void openInputApp(String url) {
                            mControllerUi.openURLByNewWebview(mContext, url);
                    }

                    @Override
                    public void goBack() {
                        WebViewViewModel.this.goBack();
                    }

                    /**
                     * 是否显示数字键盘
                     * @param json
                     */
                    @Override
                    public void showInputNumberView(String json){
                        try {
                            // Malformed JSON or a null result throws inside the try, so a bad
                            // payload from the page only logs a stack trace.
                            InputKeyBoardBean keyBoard = GsonUtils.parseJSON(json, InputKeyBoardBean.class);
                            mControllerUi.showInputNumberView(keyBoard.show);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void upload(String json) {
                        super.upload(json);
                        try {
                            JSONObject jsonObject = JsonUtils.getJSONObject(json);
                            // read only to validate the payload; a missing key throws JSONException
                            jsonObject.getString("imgNum");
                            if (jsonObject.has("type")) {
                                jsonObject.getString("type");
                            }
                                // Once imgNum is present, the image type is always set to 2 and
                                // image search starts, whatever the type field holds.
                                mControllerUi.setImageType(2);
                                mControllerUi.handleImageSearch();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    /**
                     * 输入框动态改变出入参数
                     */
                    @Override
                    public void setInputText(String json) {
                        try {
                            InputContentBean inputContentBean  = GsonUtils.parseJSON(json, InputContentBean.class);
                            mControllerUi.updateInputText(inputContentBean);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void uploadRecentPic(String json) {
                        mControllerUi.uploadRecent(json);
                    }

                    @Override
                    public void discoveryBt() {
                        // The first of discovery, connect, query or print to run creates the
                        // delegate; later calls reuse it.
                        if (mBlue == null) {
                            initBlue();
                        }
                        mBlue.checkScanPermission();
                    }

                    @Override
                    public void connect(String json) {
                        if (mBlue == null) {
                            initBlue();
                        }
                        mBlue.checkConnectPermission(json);
                    }

                    @Override
                    public void queryCommandType() {
                        if (mBlue == null) {
                            initBlue();
                        }
                        mBlue.queryCommand();
                    }

                    @Override
                    public void print(String json) {
                        if (mBlue == null) {
                            initBlue();
                        }
                        try {
                            // Empty JSON does nothing. Type "continue" resumes the delegate's
                            // task, and type "print" passes the whole JSON to the permission
                            // check. Other types are ignored, and a missing type throws and is
                            // logged.
                            if (!TextUtils.isEmpty(json)) {
                                JSONObject jsonObject = JsonUtils.getJSONObject(json);
                                String type = jsonObject.getString("type");
                                if (TextUtils.equals("continue", type)) {
                                    mBlue.continueTask();
                                } else if (TextUtils.equals("print", type)) {
                                    mBlue.checkPrintPermission(json);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


        return mJavaScriptHandler;
    }

    public void goBack() {
        // Steps back in page history when it can. Otherwise, including when no web view exists, it
        // asks the controller to load with an empty URL and 0.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            mControllerUi.loadWebView("", 0);
        }
    }


    /**
     * @param target 目标
     * @param obj    发送参数
     */
    public void onEvent(int target, Object obj) {
        // Wraps target and payload in a JSObject, serialises it with the shared Gson, and sends it
        // to the page's functionInJs handler. The reply is only logged, and nothing is sent while
        // mWebView is null.
        @SuppressWarnings("unchecked")
        JSObject<Object> jsObject = new JSObject<Object>(target, obj);
        if (mWebView != null) {
            mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject),
                    new CallBackFunction() {

                        @Override
                        public void onCallBack(String data) {
                            NLog.e(WebViewViewModel.class.getSimpleName(), data);
                        }
                    });

        }
    }

    public String getUrl() {
        return mWebView.getUrl();
    }


    /**
     * clear webview cache
     */
    public void clearWebviewCache() {

        if (mWebView != null) {
            NLog.e("WebViewViewModel", "clear webview cache");

            // Clears history and form data, then the cache, where true also removes disk files.
            // After that it recursively deletes the parent directory of the application's cache
            // directory.
            mWebView.clearHistory();

            mWebView.clearFormData();

            mWebView.clearCache(true);

            File file = new File(DragonApplication.getInstance().getCacheDir().getParent());
            if (file.exists()) {
                FileUtil.deleteDir(file);
            }

        }
    }

    public void onResume() {
        if (mBlue != null) {
            mBlue.doOnActivityResume();
        }
    }

    /**
     * Handed to the Bluetooth delegate so it can call handlers in the page, using the same retry
     * logic as callJsHandler.
     */
    BlueToothDelegate.OnCallJsHandlerListener mOnCallJsHandlerListener = new BlueToothDelegate.OnCallJsHandlerListener() {
        @Override
        public void callJsHandler(String handlerName, CallBackFunction callBackFunction) {
            if (mWebView == null) {
                // With no web view, the call re-posts itself every 200 ms until one exists. A call
                // made while the panel is hidden therefore repeats until the next onShow.
                mHandler.postDelayed(()->{
                callJsHandler(handlerName, callBackFunction);
                },200);

            } else {
                // Rechecking inside the posted runnable covers the web view being removed between
                // the post and the run.
                mHandler.post(()->{
                        if(mWebView!=null){
                            mWebView.callHandler("functionInJs", handlerName, callBackFunction);
                        }
                });
            }
        }
    };


    public void initBlue() {
        mBlue = BlueToothDelegate.getInstance();
        // Passes this view model's context and JS listener to the delegate, which getInstance
        // returns shared.
        mBlue.setParsm(mContext, mOnCallJsHandlerListener);
    }

    /**
     * Bound to the looper of the thread that constructs the view model. handleMessage adds
     * nothing, and the handler is used only to post runnables.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    /**
     * Public counterpart of the listener above: it retries every 200 ms while mWebView is null,
     * and otherwise posts the call and rechecks the view before sending.
     */
    public void callJsHandler(String methodName, CallBackFunction callBackFunction) {
        if (mWebView == null) {
            mHandler.postDelayed(()->{
                callJsHandler(methodName, callBackFunction);
            },200);

        } else {
            mHandler.post(() -> {
                if (mWebView != null) {
                    mWebView.callHandler("functionInJs", methodName, callBackFunction);
                }
            });
        }
    }

}
