/*
 * Routes a url or bare route to an in-app page through NativeRouter. navigationTo reduces a url
 * with a scheme to its path, aRouterNavigation strips one leading slash and handles two special
 * routes, and any other route becomes a Postcard. setParams copies params onto that Postcard,
 * first turning each String through parseValue into an Integer, Long, Float, Double or Boolean
 * when it reads as one.
 */
package com.elronor.router.strategy;

import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elronor.router.WgRouter;
import com.elronor.router.center.NativeRouter;
import com.elronor.router.center.Postcard;
import com.elronor.router.service.IRouterService;
import com.elronor.router.utils.RouteUtils;
import com.elronor.shadow.Shadow;

import java.io.Serializable;
import java.util.Map;

public class NativeNavigationStrategy implements INavigationStrategy {

    @Override
    public boolean navigationTo(String url, Map<String, Object> params) {
        Uri uri = Uri.parse(url);
        // A full link is reduced to its path by RouteUtils, while a bare route like "/home" has no
        // scheme and is used unchanged. The scheme branch returns toNavigate's result, which is
        // always false; the bare branch always returns true.
        if (uri != null && !TextUtils.isEmpty(uri.getScheme())) {
            url = RouteUtils.getPathByUri(uri);
            return toNavigate(url, params);
        } else {
            toNavigate(url, params);
            return true;
        }
    }

    private boolean toNavigate(String route, Map<String, Object> params) {
        aRouterNavigation(route, params);
        return false;
    }

    private void aRouterNavigation(String route, Map<String, Object> params) {
        // Only the first slash is removed, so "/webView" becomes "webView" and the special-route
        // checks below can match.
        if (route != null && route.startsWith("/")) {
            route = route.replaceFirst("/", "");
        }
        // A webView route with a non-empty url param goes to WgRouter.linkUrl; without one it
        // falls through as the rootTab route.
        if ("webView".equals(route)) {
            Object url = params == null ? null : params.get("url");
            if (url == null || TextUtils.isEmpty(url.toString())) {
                route = "rootTab";
            } else {
                WgRouter.linkUrl(url.toString());
                return;
            }
        }
        // keyboardGuide opens the input-method screen through IRouterService and never reaches
        // NativeRouter.
        if ("keyboardGuide".equals(route)) {
            Shadow.getService(IRouterService.class).jumpImeActivity();
            return;
        }
        Postcard postcard = NativeRouter.getInstance().build(route);
        // When build yields null, nothing is navigated and nothing is reported.
        if (postcard != null) {
            setParams(params, postcard);
            postcard.navigation();
        }
    }

    private void setParams(Map<String, Object> params, Postcard postcard) {
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object obj = entry.getValue();
                // Null values are skipped, so the key is left off the Postcard rather than set to
                // null.
                if (obj == null) continue;
                if (obj instanceof String) {
                    obj = parseValue((String) obj);
                }
                // The number, Character, Boolean and String checks must stay before Serializable,
                // since those types are all Serializable and would otherwise go through
                // withSerializable.
                if (obj instanceof Integer) {
                    postcard.withInt(entry.getKey(), (Integer) obj);
                } else if (obj instanceof Float) {
                    postcard.withFloat(entry.getKey(), (Float) obj);
                } else if (obj instanceof Long) {
                    postcard.withLong(entry.getKey(), (Long) obj);
                } else if (obj instanceof Double) {
                    postcard.withDouble(entry.getKey(), (Double) obj);
                } else if (obj instanceof String) {
                    postcard.withString(entry.getKey(), (String) obj);
                } else if (obj instanceof Short) {
                    postcard.withShort(entry.getKey(), (Short) obj);
                } else if (obj instanceof Character) {
                    postcard.withChar(entry.getKey(), (Character) obj);
                } else if (obj instanceof Byte) {
                    postcard.withByte(entry.getKey(), (Byte) obj);
                } else if (obj instanceof Boolean) {
                    postcard.withBoolean(entry.getKey(), (Boolean) obj);
                } else if (obj instanceof Serializable) {
                    postcard.withSerializable(entry.getKey(), (Serializable) obj);
                } else if (obj instanceof Parcelable) {
                    postcard.withParcelable(entry.getKey(), (Parcelable) obj);
                }
            }
        }
    }

    /**
     * Tries Integer, Long, Float, Double, then Boolean, and falls back to the trimmed text.
     * Examples: " 42 " gives Integer 42; "3000000000" overflows int and gives Long; "1.5" gives
     * Float; "TRUE" gives Boolean true; "" fails every parse and stays an empty String.
     */
    private Object parseValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            value = value.trim();
        }
        Integer intValue = parseIntValue(value);
        if (intValue != null) {
            return intValue;
        }
        Long longValue = parseLongValue(value);
        if (longValue != null) {
            return longValue;
        }
        Float floatValue = parseFloatValue(value);
        if (floatValue != null) {
            return floatValue;
        }
        Double doubleValue = parseDoubleValue(value);
        if (doubleValue != null) {
            return doubleValue;
        }
        Boolean booleanValue = parseBooleanValue(value);
        if (booleanValue != null) {
            return booleanValue;
        }
        return value;
    }

    /**
     * Each numeric helper returns null when the text does not parse and prints the failure's stack
     * trace.
     */
    private Integer parseIntValue(String value) {
        Integer intValue = null;
        try {
            intValue = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intValue;
    }

    private Long parseLongValue(String value) {
        Long longValue = null;
        try {
            longValue = Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return longValue;
    }

    private Float parseFloatValue(String value) {
        Float floatValue = null;
        try {
            floatValue = Float.parseFloat(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return floatValue;
    }

    private Double parseDoubleValue(String value) {
        Double doubleValue = null;
        try {
            doubleValue = Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return doubleValue;
    }

    /**
     * Only "true" or "false" in any case are accepted; text such as "yes" returns null instead of
     * false.
     */
    private Boolean parseBooleanValue(String value) {
        if (TextUtils.isEmpty(value)) return null;
        if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
            return Boolean.parseBoolean(value);
        }
        return null;
    }
}
