/*
 * Static helpers for router code that keep no state. They build a query string from a parameter
 * map, read a Uri's query back into a map, turn a Uri's path into a route name by dropping one
 * leading slash, and ask PackageManager whether a package is installed.
 */
package com.elronor.router.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RouteUtils {

    /**
     * 设置路由传递的参数
     */
    public static String getParamsStr(Map<String, Object> params) {
        // Null or empty input yields the empty string, not "?".
        String param = "";
        if (params == null || params.isEmpty()) {
            return param;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("?");
        // Keys and values go in unencoded and a null value becomes the text "null". A trailing "&"
        // remains, so {a=1} gives "?a=1&".
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            builder.append(key);
            builder.append("=");
            builder.append(value);
            builder.append("&");
        }
        param = builder.toString();
        return param;
    }

    /**
     * 解析uri中参数
     */
    public static Map<String, Object> getUriParams(Uri uri) {
        Set<String> keySetOfURI = uri.getQueryParameterNames();
        Map<String, Object> paramsMap = new HashMap<>();
        Iterator<String> keySetOfURIIt = keySetOfURI.iterator();
        while (keySetOfURIIt.hasNext()) {
            String key = keySetOfURIIt.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // getQueryParameter returns the decoded first value of a key, so for "?k=1&k=2" only
            // "1" is kept; empty keys and empty values are dropped.
            String value = uri.getQueryParameter(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            paramsMap.put(key, value);
        }
        return paramsMap;
    }

    /**
     * 检测是否安装
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 是否安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean flag = false;
        if (context == null) {
            return flag;
        }
        if (TextUtils.isEmpty(packageName)) {
            return flag;
        }
        if (TextUtils.isEmpty(packageName)) {
            return flag;
        }

        // 获取packagemanager
        PackageManager packageManager = context.getPackageManager();
        try {
            // For a package that is not installed this throws NameNotFoundException, and the catch
            // turns that into a false result.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public static String getPathByUri(Uri uri) {
        if (uri == null) {
            return "";
        }
        String path = uri.getPath();
        // A null path is returned as null, while a null uri gives "", so callers can see two kinds
        // of empty.
        if (path == null) {
            return path;
        }
        // Only one slash is removed: "/goods_detail" becomes "goods_detail", and "//a" becomes
        // "/a".
        if (path.startsWith("/")) {
            path = path.replaceFirst("/", "");
        }
        return path;
    }
}
