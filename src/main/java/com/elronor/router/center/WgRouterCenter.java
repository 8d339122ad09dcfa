package com.elronor.router.center;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.elronor.router.strategy.INavigationStrategy;
import com.elronor.router.strategy.NativeNavigationStrategy;
import com.elronor.router.utils.ActivityStack;
import com.elronor.router.utils.RouteUtils;

import java.util.HashMap;
import java.util.Map;

public class WgRouterCenter {

    public static final String HOST = "wego.example";

    private Application mApp;

    public Application getApp() {
        return mApp;
    }

    /**
     * Created lazily by getInstance on first use.
     */
    private static WgRouterCenter instance;

    public void init(Application application) {
        this.mApp = application;
        NativeRouter.getInstance().init(application);
        ActivityStack.init(application);
    }

    public static WgRouterCenter getInstance() {
        if (instance == null) {
            synchronized (WgRouterCenter.class) {
                if (instance == null) {
                    instance = new WgRouterCenter();
                }
            }
        }
        return instance;
    }

    /**
     * 路由到页面
     */
    public boolean linkUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // Both scheme and host are required, e.g. "wg:home" has a scheme but no host, so it
        // returns false before any strategy lookup.
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
            return false;
        }
        return RouterContext.performNavigation(uri);
    }

    /**
     * 路由到页面
     */
    public boolean linkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Any of these separator spellings, with or without spaces, sends the whole string to
        // Uri.parse and linkUri; everything else is treated as a bare native path.
        if (url.contains("://") || url.contains(": //") || url.contains(":/ /") || url.contains(": / /")) {
            Uri uri = Uri.parse(url);
            return linkUri(uri);
        }
        if (!url.contains("?")) {
            return link(url, null);
        }
        // Example: "user/detail?id=7&tab=2" becomes path "user/detail" with {id=7, tab=2}; "a?"
        // splits to just "a" and routes with null params, and text after a second "?" is dropped.
        String[] s = url.split("\\?");
        if (s.length > 1) {
            Map<String, Object> params = parseParamMap(s[1]);
            return link(s[0], params);
        }
        return link(s[0], null);
    }

    private Map<String, Object> parseParamMap(String tmp) {
        if (TextUtils.isEmpty(tmp)) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        if (tmp.contains("&")) { //多个参数
            String[] paramStrs = tmp.split("&");
            for (String paramStr : paramStrs) {
                putParams(paramStr, params);
            }
        } else {
            putParams(tmp, params);
        }
        return params;
    }

    /**
     * Keeps only "key=value" pairs, trimmed: "k=" is dropped because split removes the trailing
     * empty piece, "k=a=b" keeps just "a", a repeated key keeps its last value, and nothing is
     * URL-decoded.
     */
    private void putParams(String tmp, Map<String, Object> params) {
        if (tmp.contains("=")) {
            String[] param = tmp.split("=");
            if (param.length > 1) {
                params.put(param[0].trim(), param[1].trim());
            }
        }
    }

    public boolean link(String path, Map<String, Object> params) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // A new native strategy per call, bypassing the scheme lookup in RouterContext.
        INavigationStrategy nativeStrategy = new NativeNavigationStrategy();
        return nativeStrategy.navigationTo(path, params);
    }

    public Uri toNativeUri(String path, Map<String, Object> params) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Uri uri = parseUrl(RouterContext.NATIVE, path, params);
        return uri;
    }

    /**
     * @return 由scheme、host、path及参数拼接成的Uri
     */
    public Uri parseUrl(String scheme, String path, Map<String, Object> params) {
        String url = scheme + "://" + HOST + "/" + path;
        if (params != null && !params.isEmpty()) {
            // Whatever RouteUtils.getParamsStr builds is appended directly after the path, so that
            // text must supply its own separator.
            url += RouteUtils.getParamsStr(params);
            return Uri.parse(url);
        }
        return Uri.parse(url);
    }

}
