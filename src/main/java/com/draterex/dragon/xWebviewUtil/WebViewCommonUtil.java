/*
 * Builds and configures the app's web views. getWebview picks a NativeWebView or an X5WebView from
 * the pref_native_webview flag. intWebSetting or initFaceWebSetting then pair that view with a
 * setting class and a controller. Each controller gets an anonymous OnInputSettingListener that
 * drives an optional ProgressBar and forwards titles, history updates, activity starts and
 * page-finished events to the IJsHandler's callback and to OnWebViewListener instances. Callers
 * create the view with getWebview first and pass it on, because the setting methods cast it to the
 * concrete type they configure; filterXHSLink is a separate helper that pulls an xhslink.com URL
 * out of pasted text.
 */
package com.draterex.dragon.xWebviewUtil;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.bean.InitWebViewBean;
import com.draterex.dragon.customizeInput.Service.webView.OnInputSettingListener;
import com.draterex.dragon.customizeInput.Service.webView.cotroller.FaceWebViewControllerImpl;
import com.draterex.dragon.customizeInput.Service.webView.cotroller.InputNativeWebViewControllerImpl;
import com.draterex.dragon.customizeInput.Service.webView.cotroller.InputWebViewControllerImpl;
import com.draterex.dragon.customizeInput.Service.webView.setting.BaseWebViewSetting;
import com.draterex.dragon.customizeInput.Service.webView.setting.FaceNativeWebChromeClient;
import com.draterex.dragon.customizeInput.Service.webView.setting.FaceNativeWebViewClient;
import com.draterex.dragon.customizeInput.Service.webView.setting.PermissionsCallBack;
import com.draterex.dragon.customizeInput.Service.webView.setting.WBH5FaceVerifySDK;
import com.draterex.dragon.customizeInput.Service.webView.setting.WebViewSetting;
import com.draterex.dragon.customizeInput.Service.webView.setting.X5WebViewSetting;
import com.elronor.wgcommon.IJsHandler;
import com.elronor.wgcommon.OnWebViewListener;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgwidget.PageLoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewCommonUtil {

    private static final String TAG = "WebViewCommonUtil";

    /**
     * Same as the two-argument overload with no InitWebViewBean, so scrollbars keep their
     * defaults.
     */
    public static WebViewCommon getWebview(Context activity) {
        return getWebview(activity, null);
    }

    public static WebViewCommon getWebview(Context activity, InitWebViewBean initBean) {
        // The flag defaults to false, so an X5WebView is returned unless the preference was saved
        // as true.
        boolean isNative = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "pref_native_webview", false);
        NLog.i(TAG, "getWebview initBean: " + initBean + ", isNative: " + isNative);
        if (isNative) {
            NativeWebView nativeWebView = new NativeWebView(activity);
            // Scrollbars are turned off only when a bean is given and asks for it; a null bean
            // leaves them enabled.
            if (initBean != null && initBean.getForbidScrollBar()) {
                nativeWebView.setVerticalScrollBarEnabled(false);
                nativeWebView.setHorizontalScrollBarEnabled(false);
            }
            return nativeWebView;
        }
        X5WebView x5WebView = new X5WebView(activity, null);
        // X5WebView hides its scrollbars through its own forbidScrollBar method rather than the
        // two setters used in the native branch.
        if (initBean != null && initBean.getForbidScrollBar()) {
            x5WebView.forbidScrollBar();
        }
        return x5WebView;
    }


    /**
     * Uses the IJsHandler's own OnWebViewListener as the separate listener, so IJsHandler must not
     * be null here.
     */
    public static void intWebSetting(Context context, ProgressBar progressBar, WebViewCommon webView, IJsHandler IJsHandler) {
        intWebSetting(context, progressBar, webView, IJsHandler, IJsHandler.getOnWebViewListener());
    }


    public static void intWebSetting(Context context, ProgressBar progressBar, WebViewCommon webView, IJsHandler IJsHandler, OnWebViewListener onWebViewListener) {
        boolean isAgree = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "pref_permission_agree", false);
        // X5 setup runs only when the user has agreed and the native flag is off; every other
        // combination, including no agreement yet, configures webView as a NativeWebView, so the
        // passed view must be of that type.
        if (isAgree && !PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "pref_native_webview", false)) {
            BaseWebViewSetting<X5WebView> baseWebViewSetting = new X5WebViewSetting();
            InputWebViewControllerImpl baseWebViewController = getX5WebViewController(context, progressBar, IJsHandler, onWebViewListener);
            // A new controller is built per call, so each view gets its own listener tied to the
            // given progressBar and handlers.
            baseWebViewSetting.initWebView(context, (X5WebView) webView, baseWebViewController, IJsHandler);
            return;
        }
        BaseWebViewSetting<NativeWebView> baseWebViewSetting = new WebViewSetting();
        InputNativeWebViewControllerImpl baseWebViewController = getNativeWebViewController(context, progressBar, IJsHandler, onWebViewListener);
        baseWebViewSetting.initWebView(context, (NativeWebView) webView, baseWebViewController, IJsHandler);
    }

    /**
     * Always configures webView as a NativeWebView, whatever the native flag says, and returns the
     * chrome client installed on it.
     */
    public static FaceNativeWebChromeClient initFaceWebSetting(Context context, ProgressBar progressBar, WebViewCommon webView, IJsHandler IJsHandler, PermissionsCallBack permissionsCallBack) {
        BaseWebViewSetting<NativeWebView> baseWebViewSetting = new WebViewSetting();
        FaceWebViewControllerImpl baseWebViewController = getFaceWebViewController(context, progressBar, IJsHandler, IJsHandler.getOnWebViewListener());
        baseWebViewSetting.initWebView(context, (NativeWebView) webView, baseWebViewController, IJsHandler);
        //这里强制将webview的设置再次设置下，给人脸识别用的
        WBH5FaceVerifySDK.getInstance().setWebViewSettings((NativeWebView) webView, context.getApplicationContext());

        // One controller instance is shared by this chrome client and the face web view client set
        // next, so both report to the same listener; the two JSHandler registrations use separate
        // instances.
        FaceNativeWebChromeClient webChromeClient = new FaceNativeWebChromeClient(baseWebViewController, (NativeWebView) webView, permissionsCallBack);

        ((NativeWebView) webView).setWebViewClient(new FaceNativeWebViewClient(baseWebViewController, (NativeWebView) webView));
        ((NativeWebView) webView).setWebChromeClient(webChromeClient);
        ((NativeWebView) webView).setDefaultHandler(new JSHandler());
        ((NativeWebView) webView).registerHandler("callFromTDWeb", new JSHandler());

        // Returned so the caller can reach the exact chrome client installed on the view, which
        // also holds the PermissionsCallBack.
        return webChromeClient;
    }


    /**
     * Face variant of the controller factory; its listener forwards activity-start and
     * page-finished events to both the given listener and the IJsHandler's listener, skipping
     * whichever is null.
     */
    private static FaceWebViewControllerImpl getFaceWebViewController(Context context, ProgressBar progressBar, IJsHandler IJsHandler, OnWebViewListener onWebViewListener) {
        return new FaceWebViewControllerImpl(context, new OnInputSettingListener() {
            @Override
            public void onProgress(int progress) {
                // progressBar is optional. A value of 100 hides it; any other value, for example
                // 40, makes it visible if hidden and sets it to 40.
                if (progressBar != null) {
                    if (progress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (progressBar.getVisibility() != View.VISIBLE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.setProgress(progress);
                    }
                }
            }

            @Override
            public void onReceivedTitle(String title) {
                // The callback is looked up on every event rather than captured at setup, so a
                // callback set on IJsHandler later still receives titles.
                if (IJsHandler.getCallBack() != null) {
                    IJsHandler.getCallBack().setTitle(title);
                }
            }

            @Override
            public void doUpdateVisitedHistory(String url) {
                if (IJsHandler.getCallBack() != null) {
                    IJsHandler.getCallBack().doUpdateVisitedHistory(url);
                }
            }

            @Override
            public void onStartActivity() {
                if (onWebViewListener != null) {
                    onWebViewListener.onStartActivity();
                }
                if (IJsHandler.getOnWebViewListener() != null) {
                    IJsHandler.getOnWebViewListener().onStartActivity();
                }
            }

            @Override
            public void onPageFinished() {
                if (onWebViewListener != null) {
                    // false is passed on every page finish; listeners never get another value from
                    // this controller.
                    onWebViewListener.onPageFinished(false);
                }
                if (IJsHandler.getOnWebViewListener() != null) {
                    IJsHandler.getOnWebViewListener().onPageFinished(false);
                }
            }

        });
    }

    /**
     * X5 counterpart of the face factory with the same forwarding; it feeds an
     * InputWebViewControllerImpl instead.
     */
    private static InputWebViewControllerImpl getX5WebViewController(Context context, ProgressBar progressBar, IJsHandler IJsHandler, OnWebViewListener onWebViewListener) {
        return new InputWebViewControllerImpl(context, new OnInputSettingListener() {
            @Override
            public void onProgress(int progress) {
                if (progressBar != null) {
                    if (progress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (progressBar.getVisibility() != View.VISIBLE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.setProgress(progress);
                    }
                }
            }

            @Override
            public void onReceivedTitle(String title) {
                if (IJsHandler.getCallBack() != null) {
                    IJsHandler.getCallBack().setTitle(title);
                }
            }

            @Override
            public void doUpdateVisitedHistory(String url) {
                if (IJsHandler.getCallBack() != null) {
                    IJsHandler.getCallBack().doUpdateVisitedHistory(url);
                }
            }

            @Override
            public void onStartActivity() {
                if (onWebViewListener != null) {
                    onWebViewListener.onStartActivity();
                }
                if (IJsHandler.getOnWebViewListener() != null) {
                    IJsHandler.getOnWebViewListener().onStartActivity();
                }
            }

            @Override
            public void onPageFinished() {
                if (onWebViewListener != null) {
                    onWebViewListener.onPageFinished(false);
                }
                if (IJsHandler.getOnWebViewListener() != null) {
                    IJsHandler.getOnWebViewListener().onPageFinished(false);
                }
            }

        });
    }


    /**
     * Differs from the other two factories only in onStartActivity, which notifies the given
     * listener but not the IJsHandler's listener.
     */
    private static InputNativeWebViewControllerImpl getNativeWebViewController(Context context, ProgressBar progressBar, IJsHandler IJsHandler, OnWebViewListener onWebViewListener) {
        return new InputNativeWebViewControllerImpl(context, new OnInputSettingListener() {
            PageLoadingDialog pageLoadingDialog;

            @Override
            public void onProgress(int progress) {
                if (progressBar != null) {
                    if (progress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (progressBar.getVisibility() != View.VISIBLE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.setProgress(progress);
                    }
                }
            }

            @Override
            public void onReceivedTitle(String title) {
                if (IJsHandler.getCallBack() != null) {
                    IJsHandler.getCallBack().setTitle(title);
                }
            }

            @Override
            public void doUpdateVisitedHistory(String url) {
                if (IJsHandler.getCallBack() != null) {
                    IJsHandler.getCallBack().doUpdateVisitedHistory(url);
                }
            }

            @Override
            public void onStartActivity() {
                if (onWebViewListener != null) {
                    onWebViewListener.onStartActivity();
                }
            }

            @Override
            public void onPageFinished() {
                if (onWebViewListener != null) {
                    onWebViewListener.onPageFinished(false);
                }
                if (IJsHandler.getOnWebViewListener() != null) {
                    IJsHandler.getOnWebViewListener().onPageFinished(false);
                }
            }

        });
    }

    /**
     * Returns a URL from the text if the text mentions xhslink.com over http or https, else an
     * empty string; the domain check is case-sensitive while the URL pattern ignores case.
     */
    public static String filterXHSLink(String clipContent) {
        if (TextUtils.isEmpty(clipContent)) return "";

        if (!(clipContent.contains("http://xhslink.com") || clipContent.contains("https://xhslink.com")))
            return "";

        String matchContent = "";
        try {
            // \S+ runs until whitespace, so a full-width comma right after the link stays in the
            // match and is cut off below.
            Pattern pattern = Pattern.compile("(?i)\\b((?:https?|ftp)://\\S+)");
            Matcher matcher = pattern.matcher(clipContent);
            // Only the first URL is taken, which may differ from the xhslink.com one if another
            // link comes earlier in the text.
            if (matcher.find()) {
                matchContent = matcher.group();
            }
            String[] strings = matchContent.split("，");
            if (strings != null) {
                matchContent = strings[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return matchContent;
    }
}
