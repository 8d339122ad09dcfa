/*
 * Maps URI schemes to navigation strategy classes and hands a Uri to a new instance of the
 * matching one. performNavigation reads the scheme, looks up the class, extracts query parameters
 * through RouteUtils and calls navigationTo with the full Uri string. A null Uri, an empty or
 * unregistered scheme, or any exception gives false.
 */
package com.elronor.router.center;

import android.net.Uri;
import android.text.TextUtils;

import com.elronor.router.strategy.FlutterNavigationStrategy;
import com.elronor.router.strategy.INavigationStrategy;
import com.elronor.router.strategy.MiniAppNavigationStrategy;
import com.elronor.router.strategy.NativeNavigationStrategy;
import com.elronor.router.strategy.RnNavigationStrategy;
import com.elronor.router.strategy.ThirdAppNavigationStrategy;
import com.elronor.router.strategy.WebNavigationStrategy;
import com.elronor.router.utils.RouteUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:策略管理中心
 */
public class RouterContext {

    public static final String HTTP = "http";
    public static final String HTTPS = "https";
    public static final String WEB = "web";
    public static final String NATIVE = "wg";
    public static final String RN = "rn";
    public static final String FLUTTER = "flutter";
    public static final String THIRD_APP = "third";
    public static final String MINI_APP = "miniApp";

    /**
     * Public and mutable, so entries can be added or replaced at runtime; lookups are exact and
     * case-sensitive, e.g. a scheme written "HTTP" does not match "http".
     */
    public static Map<String, Class<? extends INavigationStrategy>> strategyMap = new HashMap<>();

    static {
        strategyMap.put(HTTP, WebNavigationStrategy.class);
        strategyMap.put(HTTPS, WebNavigationStrategy.class);
        strategyMap.put(NATIVE, NativeNavigationStrategy.class);
        strategyMap.put(FLUTTER, FlutterNavigationStrategy.class);
        strategyMap.put(RN, RnNavigationStrategy.class);
        strategyMap.put(THIRD_APP, ThirdAppNavigationStrategy.class);
        strategyMap.put(MINI_APP, MiniAppNavigationStrategy.class);
    }


    public static boolean performNavigation(Uri uri) {
        if (uri == null) {
            return false;
        }

        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        Class<? extends INavigationStrategy> strategyClazz = strategyMap.get(scheme);
        if (strategyClazz == null) {
            return false;
        }
        try {
            Map<String, Object> params = RouteUtils.getUriParams(uri);
            // newInstance needs an accessible no-argument constructor on each strategy class; a
            // new strategy per call means no state carries over between navigations.
            INavigationStrategy navigationStrategy = strategyClazz.newInstance();
            return navigationStrategy.navigationTo(uri.toString(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
