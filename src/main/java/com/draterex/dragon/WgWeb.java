/*
 * Static entry point whose methods forward to the HtmlPreRender singleton, except webviewSetPath,
 * which configures the platform WebView directly, and showCheckTokenDialog, which goes to the
 * WgOldWebService obtained from Shadow. No state is kept in this class.
 */
package com.draterex.dragon;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.draterex.dragon.customizeInput.Service.webView.HtmlPreRender;
import com.draterex.dragon.xWebviewUtil.WebViewCommon;
import com.draterex.dragon.bean.InitWebViewBean;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.WgOldWebService;
import com.elronor.wgcommon.OnWebViewListener;

import java.util.List;

/**
 * Entry to the web view cache: pages pre-rendered in the background (HtmlPreRender), cached
 * responses of requests the pages repeat, and shared web view setup.
 */
public class WgWeb {

    /**
     * 打开/关闭网页预加载
     */
    public static void init(boolean openWebPreRender) {
        HtmlPreRender.getInstance().init(openWebPreRender);
    }

    /**
     * 多进程下为WebView设置独立的数据目录(Android P以上要求)
     */
    public static void webviewSetPath() {
        // WebView.setDataDirectorySuffix exists only from API 28 (P), so older devices skip this
        // step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Context context = DragonApplication.getInstance();
            String processName = android.app.Application.getProcessName();
            // Only secondary processes get a suffix; the main process, whose name equals the
            // package name, keeps the default data directory. A process named "pkg:web" gets the
            // suffix "pkg:web".
            if (context != null && !TextUtils.isEmpty(processName) && !processName.equals(context.getPackageName())) {
                try {
                    // The platform throws IllegalStateException if a WebView was already created
                    // in this process, so this must run before the first WebView; the exception is
                    // caught and printed.
                    android.webkit.WebView.setDataDirectorySuffix(processName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 空闲时预加载页面
     */
    public static void preRender(String url, OnWebViewListener listener) {
        HtmlPreRender.getInstance().preRender(url, listener, true);
    }

    public static void preRender(String url, InitWebViewBean bean) {
        HtmlPreRender.getInstance().preRender(url, null, true, bean);
    }

    public static WebViewCommon getWebView(String url, Context context) {
        return HtmlPreRender.getInstance().getWebView(url, context);
    }

    /**
     * 取出预加载的页面并开始预加载下一个
     */
    public static WebViewCommon getAndPreRenderWebView(String url, Context context) {
        return HtmlPreRender.getInstance().getAndPreRenderWebView(url, context);
    }

    public static WebViewCommon releaseByUrl(String url, Context context) {
        return HtmlPreRender.getInstance().releaseByUrl(url, context);
    }

    public static void releaseFilterUrl(List<String> keepUrls) {
        HtmlPreRender.getInstance().releaseFilterUrl(keepUrls);
    }

    public static void preRequestCache(String key, String value) {
        HtmlPreRender.getInstance().preRequestCache(key, value);
    }

    public static String getRequestCache(String key) {
        return HtmlPreRender.getInstance().getRequestCache(key);
    }

    /**
     * 页面url中没有token时提示重新登录
     */
    public static void showCheckTokenDialog(Activity activity, String url) {
        // A null activity or an empty url returns before the service is looked up.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Shadow.getService(WgOldWebService.class).showCheckTokenDialog(activity, url);
    }
}
