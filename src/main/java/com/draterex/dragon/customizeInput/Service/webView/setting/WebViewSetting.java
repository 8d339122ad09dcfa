/*
 * Configures a NativeWebView for use: it enables JavaScript, storage, caching and zoom, and
 * exposes the JS handler to pages. It attaches the plain NativeWebViewClient and
 * NativeWebChromeClient, both wired to the controller, and adds a long-press handler for images.
 * Bridge handlers are registered only if a stored privacy-consent flag was set when initWebView
 * ran. openURLByNewWebview instead closes the activity stack and starts a fresh web view activity.
 */
package com.draterex.dragon.customizeInput.Service.webView.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.customizeInput.Service.webView.cotroller.WebViewController;
import com.draterex.dragon.xWebviewUtil.JSHandler;
import com.draterex.dragon.xWebviewUtil.NativeWebView;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.IJsHandler;
import com.elronor.wgcommon.WgApp;

public class WebViewSetting implements BaseWebViewSetting<NativeWebView>{
    private static String TAG = WebViewSetting.class.getSimpleName();

    /**
     * Appended to the app's files directory to form the app cache path.
     */
    public static final String APP_CACAHE_DIRNAME = "/webcache";

    @Override
    public void initWebView(Context context, final NativeWebView nativeWebView, final WebViewController<NativeWebView> webViewController, IJsHandler iJsHandler){
        nativeWebView.setFocusable(true);
        nativeWebView.setFocusableInTouchMode(true);
        nativeWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings ws = nativeWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(false);
        ws.setUseWideViewPort(true);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setDatabasePath(WgApp.app.getApp().getDir("databases", 0).getPath());
        ws.setSupportMultipleWindows(false);
        ws.setLoadWithOverviewMode(true);
        ws.setGeolocationEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 8 * 1024 * 1024 = 8,388,608 bytes.
        ws.setAppCacheMaxSize(8 * 1024 * 1024);

        // Local files can be loaded, but pages from file URLs get no access to other files or to
        // cross-origin content.
        ws.setAllowFileAccess(true);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setAppCacheEnabled(true);
        String tempPath = WgApp.app.getApp().getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        ws.setAppCachePath(tempPath);
        ws.setGeolocationDatabasePath(WgApp.app.getApp().getDir("geolocation", 0).getPath());

        // Pages that declare no charset are decoded as GB2312.
        nativeWebView.getSettings().setDefaultTextEncodingName("gb2312");
        nativeWebView.getSettings().setSupportMultipleWindows(false);

        // 使用http的图片在为https的页面时，加载出来
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http sub-resources such as images.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Exposed to page JavaScript as the global object named native.
        nativeWebView.addJavascriptInterface(iJsHandler, "native");
        Shadow.getService(ICommonService.class).showUpWebView(nativeWebView);
        // The plain clients are attached here, not the face-verification subclasses.
        nativeWebView.setWebViewClient(new NativeWebViewClient(webViewController,nativeWebView));
        nativeWebView.setWebChromeClient(new NativeWebChromeClient(webViewController,nativeWebView));
        // 长按webview，长按图片时弹出图片菜单
        nativeWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (nativeWebView == null) {
                    return false;
                }
                WebView.HitTestResult result = nativeWebView.getHitTestResult();
                if (result == null) {
                    return false;
                }
                int type = result.getType();
                // Returning false for unknown targets and text fields leaves the default
                // long-press behaviour, such as text selection, in place.
                if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                    return false;
                }
                if (type == WebView.HitTestResult.EDIT_TEXT_TYPE) {
                    return false;
                }
                NLog.e(TAG,"type:"+type+","+result.getExtra());
                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    Shadow.getService(ICommonService.class).
                            handleLongPressImageMenu(result.getExtra());
                }
                // Any other hit type consumes the press even when no menu is shown; only images
                // get the menu.
                return true;
            }
        });
        // 用户同意隐私协议后注册jsbridge的处理器
        final boolean isPrivateAgreed = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "pref_permission_agree", false);
        if (isPrivateAgreed) {
            nativeWebView.setDefaultHandler(new JSHandler());
            nativeWebView.registerHandler("callFromTDWeb", new JSHandler());
        }
    }

    public static void openURLByNewWebview(Context context, String url) {
        NLog.e(TAG, "openURLByNewWebview:" + url);
        // Closes the existing activities before the new one starts.
        BaseActivity.finishActivityStack();
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("href", true);
        try {
            // The target activity is looked up by class name at runtime.
            intent.setClass(context, Class.forName("com.draterex.dragon.customizeInput.Service.webView.InputWebviewActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Needed because context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
