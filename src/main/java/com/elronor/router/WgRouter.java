/*
 * Static entry point that turns URL strings, Uris, JSON route descriptions and path-plus-params
 * into navigation calls on the WgRouterCenter singleton, and builds the matching Uris. Inputs that
 * carry a scheme become a Uri that RouterContext dispatches by scheme, while bare paths go to the
 * native strategy through link. init must run first so the center, the native route table and the
 * activity stack hold the Application. It also reads typed values from an activity's intent extras
 * and appends channel query parameters to outside URLs.
 */
package com.elronor.router;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elronor.router.center.RouterContext;
import com.elronor.router.center.WgRouterCenter;
import com.elronor.router.vo.RouterBean;
import com.elronor.router.vo.RouterParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由类
 */
public class WgRouter {

    public static boolean linkUrl(String url) {
        return WgRouterCenter.getInstance().linkUrl(url);
    }

    public static boolean linkUri(Uri uri) {
        return WgRouterCenter.getInstance().linkUri(uri);
    }

    /**
     * Parses the JSON into a RouterBean and routes by its scheme, routeName and params; empty
     * input, a null bean or any exception while parsing or routing gives false instead of
     * propagating.
     */
    public static boolean linkJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            RouterBean routerBean = JSON.parseObject(json, RouterBean.class);
            if (routerBean == null) {
                return false;
            }
            // A bean whose params is null makes the HashMap copy in linkTo throw, and the catch
            // below turns that into false.
            return linkTo(routerBean.scheme, routerBean.routeName, routerBean.params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 路由到原生页面
     */
    public static boolean linkPath(String path, RouterParams params) {
        // params must not be null, because its linkParams field is read directly.
        return WgRouterCenter.getInstance().link(path, params.linkParams);
    }

    /**
     * 跳转到rn页面
     */
    public static boolean linkToRn(String path, RouterParams params) {
        return linkUri(toRnUri(path, params));
    }

    /**
     * 跳转到rn页面
     */
    public static boolean linkToRn(String path, Map<String, String> params) {
        // Same target as the RouterParams overload, but the rn Uri is built from a plain string
        // map through linkTo.
        return linkTo(RouterContext.RN, path, params);
    }

    /**
     * 按指定scheme跳转页面
     */
    public static boolean linkTo(String scheme, String path, Map<String, String> params) {
        // Copies into an Object-valued map because parseUrl expects that type; a null params map
        // throws a NullPointerException here.
        Map<String, Object> paramsMap = new HashMap<>(params);
        Uri uri = WgRouterCenter.getInstance().parseUrl(scheme, path, paramsMap);
        return linkUri(uri);
    }

    public static void init(Application app) {
        WgRouterCenter.getInstance().init(app);
    }

    /**
     * Converts a string extra through tClass's one-String constructor, e.g. Integer.class with
     * extra "42" gives Integer 42; a missing activity, intent, key or value, or a failed
     * construction such as "abc" for Integer, gives null.
     */
    public static <T> T parseNumber(Activity activity, String key, Class<T> tClass) {
        if (activity == null || TextUtils.isEmpty(key)) {
            return null;
        }
        if (activity.getIntent() == null) {
            return null;
        }
        String value = activity.getIntent().getStringExtra(key);
        try {
            if (!TextUtils.isEmpty(value)) {
                return tClass.getDeclaredConstructor(String.class).newInstance(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 尝试解析页面获取路由
     */
    public static boolean parseToLinkByScheme(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.isDestroyed()) { //页面已销毁了
            return false;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return false;
        }
        Uri data = intent.getData(); //尝试获取scheme路由
        if (data == null) {
            return false;
        }
        // Re-routes the link the activity was launched with, passing the whole data string through
        // linkUrl so its scheme picks the strategy.
        return linkUrl(data.toString());
    }

    /**
     * 生成原生页面Uri(wg协议)
     */
    public static Uri toNativeUri(String path, RouterParams params) {
        WgRouterCenter wgRouterCenter = WgRouterCenter.getInstance();
        Uri uri = wgRouterCenter.toNativeUri(path, params.linkParams);
        return uri;
    }

    public static Uri toRnUri(String path, RouterParams params) {
        WgRouterCenter wgRouterCenter = WgRouterCenter.getInstance();
        Uri uri = wgRouterCenter.parseUrl(RouterContext.RN, path, params.linkParams);
        return uri;
    }

    public static String fetchThirdUrl(String sourceUrl, String broker, String subBroker) {
        if (TextUtils.isEmpty(sourceUrl)) {
            return sourceUrl;
        }
        if (sourceUrl.contains("?")) {
            sourceUrl += "&" + "channelCode=" + broker + "&subChannelCode=" + subBroker;
        } else {
            sourceUrl += "?" + "channelCode=" + broker + "&subChannelCode=" + subBroker;
        }
        return sourceUrl;
    }
}
