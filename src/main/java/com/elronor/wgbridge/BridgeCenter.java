/*
 * Routes bridge calls from web pages to @Bridge-annotated methods of IBridgeService and sends
 * their results back into the page's JavaScript; keys whose annotation sets allowRn are also
 * reachable through a separate RN route map. init reads the annotations once to fill both route
 * maps and fetches the bridge script, which injectBridge then loads into each WebView. bindWebView
 * and unbindWebView track the active WebView and an insertion-ordered map keyed by an MD5 flag of
 * the hosting activity. Channel callbacks and interceptors are keyed by their name plus the
 * current WebView's flag, so release can drop one page's entries. All of this state lives in a
 * single instance whose maps have no synchronization.
 */
package com.elronor.wgbridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.WebView;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.utils.MD5;
import com.elronor.shadow.Shadow;
import com.elronor.wgbridge.anotation.Bridge;
import com.elronor.wgbridge.api.IBridgeService;
import com.elronor.wgbridge.api.OnBridgeCallback;
import com.elronor.wgbridge.bean.BridgeMethod;
import com.elronor.wgbridge.bean.JsCallbackEvent;
import com.elronor.wgbridge.bean.JsResult;
import com.elronor.wgbridge.bean.MethodBody;
import com.elronor.wgbridge.repo.BridgeRepo;
import com.elronor.wgbridge.view.WgWebView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BridgeCenter {
    private final Map<String, MethodBody> mJsRouteMap = new HashMap<>();
    /**
     * Subset of mJsRouteMap holding only keys whose annotation sets allowRn; callBridge picks this
     * map when BridgeMethod.isRnBridge is true.
     */
    private final Map<String, MethodBody> mRnRouteMap = new HashMap<>();
    /**
     * Bridge script text cached after the first fetch; while it is empty, injectBridge fetches it
     * again.
     */
    private String js_bridge_data;
    private WgWebView currentWebView;
    /**
     * Keys are getMd5Flag of the hosting activity; insertion order lets getCurrentWebView return
     * the earliest bound entry that is still present.
     */
    private final LinkedHashMap<String, WgWebView> activityStack = new LinkedHashMap<>();
    /**
     * Keys are the notify name plus the page flag, with a trailing "_once" for entries added by
     * messageChannelOnce.
     */
    public Map<String, OnBridgeCallback> callbackMap = new HashMap<>();
    public Map<String, OnBridgeCallback> interceptorMap = new HashMap<>();

    private static final int JS_CALLBACK_ERROR = -1;

    private BridgeCenter() {
    }

    /**
     * Holder idiom: JVM class initialization creates INSTANCE exactly once, the first time
     * getInstance touches this class.
     */
    private static class SingleTonHolder {
        private static final BridgeCenter INSTANCE = new BridgeCenter();
    }

    public static BridgeCenter getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * The key comes from getCurrentActivity, which falls back to the top activity when the
     * WebView's own context is not on top, so the entry can be keyed by a different activity than
     * the one hosting this WebView.
     */
    public void bindWebView(WgWebView currentWebView) {
        this.currentWebView = currentWebView;
        if (!TextUtils.isEmpty(getMd5Flag(getCurrentActivity(currentWebView)))) {
            activityStack.put(getMd5Flag(getCurrentActivity(currentWebView)), currentWebView);
        }
    }

    /**
     * Clears currentWebView if it is this WebView, then removes its activityStack entry. The loop
     * takes the key of the first entry whose value is this WebView or whose key equals the flag of
     * the WebView's context. Nothing is removed when currentWebView is already null, and any
     * exception is printed and swallowed.
     */
    public void unbindWebView(WgWebView webView) {
        try {
            if (currentWebView != null) {
                if (currentWebView == webView) {
                    currentWebView = null;
                }

                if (activityStack.containsValue(webView)) {
                    String md5Flag = getMd5Flag(webView.getContext());
                    for (Map.Entry<String, WgWebView> entry : activityStack.entrySet()) {
                        if (entry.getValue() != null) {
                            if (entry.getValue() == webView || (!TextUtils.isEmpty(md5Flag) && md5Flag.equals(entry.getKey()))) {
                                md5Flag = entry.getKey();
                                break;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(md5Flag)) {
                        activityStack.remove(md5Flag);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first entry in insertion order and also stores it as currentWebView, so later
     * callbacks and registrations target it; with an empty map the last bound WebView is returned
     * unchanged.
     */
    public WgWebView getCurrentWebView() {
        if (activityStack.isEmpty()) {
            return currentWebView;
        }
        for (Map.Entry<String, WgWebView> entry : activityStack.entrySet()) {
            currentWebView = entry.getValue();
            break;
        }
        return currentWebView;
    }

    public Activity getCurrentActivity() {
        return getCurrentActivity(currentWebView);
    }

    /**
     * Returns the WebView's own context only when that context is an Activity and is also the top
     * activity; otherwise, and for a null WebView, returns BaseActivity.topActivity().
     */
    private Activity getCurrentActivity(WgWebView webView) {
        if (webView == null) {
            return BaseActivity.topActivity();
        }
        Context context = webView.getContext();
        if (context instanceof Activity && context.equals(BaseActivity.topActivity())) {
            return (Activity) context;
        } else {
            return BaseActivity.topActivity();
        }
    }

    /**
     * Must run before callBridge, because until then both route maps are empty and every call is
     * dropped without a callback. The script fetch only stores its result through the callback;
     * the route scan does not wait for it.
     */
    public void init() {
        BridgeRepo.getJsBridgeData(data -> {
            js_bridge_data = data;
        });
        Method[] methods = IBridgeService.class.getDeclaredMethods();
        for (Method method : methods) {
            Bridge bridge = method.getAnnotation(Bridge.class);
            if (bridge != null) {
                MethodBody methodBody = new MethodBody();
                methodBody.method = method;
                Type[] parameterTypes = method.getGenericParameterTypes();
                // Only the first parameter's generic type is kept for JSON conversion, while
                // callBridge always invokes with two arguments: the converted param and the
                // callback.
                if (parameterTypes.length >= 1) {
                    methodBody.methodParam = parameterTypes[0];
                }
                // A later method with the same key replaces an earlier one, and getDeclaredMethods
                // returns methods in no fixed order.
                mJsRouteMap.put(bridge.key(), methodBody);
                if (bridge.allowRn()) {
                    mRnRouteMap.put(bridge.key(), methodBody);
                }
            }
        }
    }

    /**
     * Default path for web calls: completion and progress are both turned into
     * window.WGNativeCallback calls on the current WebView, tagged with the method's identifier.
     */
    public void callBridge(final BridgeMethod method) {
        callBridge(method, new OnBridgeCallback() {
            @Override
            public void onBridgeResult(int code, Object result) {
                postJsCompleteResult(method, code, result);
            }

            @Override
            public void onBridgeProgress(int code, Object result, float progress) {
                postJsProgressResult(method, code, result, progress);
            }
        });
    }

    /**
     * An unknown key, or a key without allowRn when isRnBridge is set, is ignored with no
     * callback. The service method runs on the calling thread. Reflective failures, including
     * exceptions thrown inside the method, report code -1 with null data.
     */
    public void callBridge(final BridgeMethod method, OnBridgeCallback callback) {
        Map<String, MethodBody> route = method.isRnBridge ? mRnRouteMap : mJsRouteMap;
        MethodBody body = route.get(method.key);
        if (body != null && body.method != null) {
            Object param = getParams(method, body);
            System.out.println("WgNativeModule callBridge : " + Thread.currentThread().getName() + Thread.currentThread().getId());
            try {
                body.method.invoke(Shadow.getService(IBridgeService.class), param, callback);
            } catch (IllegalAccessException | InvocationTargetException e) {
                callback.onBridgeResult(JS_CALLBACK_ERROR, null);
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts the raw JSON params into the method's first parameter type. It returns null when
     * that type is Object or absent, when params is null or an empty object, or when params is
     * neither an object nor an array. For an array, the parameter type must be parameterized, such
     * as List<Foo>, and its first type argument must be a plain class, which becomes the element
     * type.
     */
    private Object getParams(BridgeMethod method, MethodBody methodBody) {
        Object param = null;
        if (methodBody.methodParam == Object.class || methodBody.methodParam == null) {
            return null;
        }
        if (method.params == null) {
            return null;
        }
        if (method.params instanceof JSONObject) {
            if (((JSONObject) method.params).isEmpty()) {
                return null;
            }
            param = JSON.parseObject(method.params.toJSONString(), methodBody.methodParam);
        } else if (method.params instanceof JSONArray) {
            Type classType = ((ParameterizedType) methodBody.methodParam).getActualTypeArguments()[0];
            param = JSON.parseArray(method.params.toJSONString(), (Class<?>) classType);
        }
        return param;
    }

    private void postJsCompleteResult(BridgeMethod method, int code, Object result) {
        postJsCallBackResult(method, code, BridgeConst.JS_CALL_COMPLETE, 0, result);
    }

    private void postJsProgressResult(BridgeMethod method, int code, Object result, float progress) {
        postJsCallBackResult(method, code, BridgeConst.JS_CALL_PROGRESS, progress, result);
    }

    /**
     * Code 0 gets the success message and any other code the failure message; progressValue is 0
     * for completion. The method identifier goes into both the result and the event's callbackId.
     */
    private void postJsCallBackResult(BridgeMethod method, int code, String progress, float progressValue, Object result) {
        JsResult jsResult = new JsResult();
        jsResult.identifier = method.identifier;
        jsResult.code = code;
        jsResult.data = result;
        jsResult.msg = code == 0 ? "操作成功" : "操作失败";
        jsResult.progress = progressValue;
        JsCallbackEvent event = new JsCallbackEvent();
        event.callbackId = method.identifier;
        event.state = progress;
        event.data = jsResult;
        jsCallback(event);
    }

    /**
     * States other than complete and progress are dropped.
     */
    private void jsCallback(JsCallbackEvent callbackEvent) {
        if (callbackEvent == null) {
            return;
        }
        if (BridgeConst.JS_CALL_COMPLETE.equals(callbackEvent.state)) {
            jsCompleteCallBack(callbackEvent.callbackId, callbackEvent.getDataJson());
        } else if (BridgeConst.JS_CALL_PROGRESS.equals(callbackEvent.state)) {
            jsProgressCallBack(callbackEvent.callbackId, callbackEvent.getDataJson());
        }
    }

    public void jsCompleteCallBack(final String callbackId, final String data) {
        jsCallback(callbackId, BridgeConst.JS_CALL_COMPLETE, data);
    }

    public void jsProgressCallBack(final String callbackId, final String data) {
        jsCallback(callbackId, BridgeConst.JS_CALL_PROGRESS, data);
    }

    /**
     * Reads currentWebView once before posting and again inside the runnable, so a WebView unbound
     * in between receives nothing. Each argument is percent-encoded here and decoded in the page,
     * so quotes or backslashes in the data stay inside the single-quoted JavaScript literals.
     */
    private void jsCallback(final String callbackId, final String state, final String data) {
        WgWebView webView = currentWebView;
        if (webView == null) {
            return;
        }
        webView.post(() -> {
            String encodeCallbackId = encodeUriComponent(callbackId);
            String encodeState = encodeUriComponent(state);
            String encodeData = encodeUriComponent(data);
            String ret = String.format("window.WGNativeCallback(decodeURIComponent('%s'), decodeURIComponent('%s'), decodeURIComponent('%s'));",
                    encodeCallbackId, encodeState, encodeData);
            WgWebView targetWebView = currentWebView;
            if (targetWebView != null) {
                targetWebView.evaluateJavascript(ret, null);
            }
        });
    }

    /**
     * URLEncoder writes form encoding with '+' for spaces, and decodeURIComponent leaves '+' as it
     * is, so '+' is rewritten to '%20'. A literal '+' was already encoded as '%2B'. Example: "a
     * b+c" becomes "a+b%2Bc" and then "a%20b%2Bc". A null value becomes the text "null".
     */
    private static String encodeUriComponent(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Uses the cached script when present; otherwise it fetches the script, caches it and injects
     * it when the data arrives.
     */
    public void injectBridge(WebView webView) {
        if (!TextUtils.isEmpty(js_bridge_data)) {
            injectJsBridge(webView, js_bridge_data);
        } else {
            BridgeRepo.getJsBridgeData(data -> {
                js_bridge_data = data;
                injectJsBridge(webView, data);
            });
        }
    }

    private void injectJsBridge(WebView webView, String bridgeData) {
        String jsData = "javascript:" + bridgeData;
        JSHookAop.loadUrl(webView, jsData);
        webView.loadUrl(jsData);
    }

    /**
     * Removes callbacks and interceptors whose keys contain the given WebView's page flag. It then
     * removes the activityStack entry for the current activity, which is resolved through
     * currentWebView rather than the WebView passed in.
     */
    public void release(WebView webView) {
        removeJsCallback(webView, callbackMap);
        removeJsCallback(webView, interceptorMap);
        removeActivityStack();
    }

    /**
     * Iterates over a copy of the keys so entries can be removed during the loop. A null WebView
     * gives an empty flag, which every key contains, so it clears the whole map.
     */
    private void removeJsCallback(WebView webView, Map<String, OnBridgeCallback> map) {
        List<String> notifyNameList = new ArrayList<>(map.keySet());
        for (String notifyName : notifyNameList) {
            if (notifyName.contains(getPageFlag(webView))) {
                map.remove(notifyName);
            }
        }
    }

    private void removeActivityStack() {
        String md5Flag = getMd5Flag(getCurrentActivity());
        if (!TextUtils.isEmpty(md5Flag) && !activityStack.isEmpty()) {
            activityStack.remove(md5Flag);
        }
    }

    /**
     * Registrations are scoped to the WebView that is current at call time; a null currentWebView
     * gives an empty flag, so the key is the bare name.
     */
    public void registerInterceptor(String interceptorName, OnBridgeCallback callback) {
        if (!TextUtils.isEmpty(interceptorName)) {
            interceptorMap.put(getInterceptorName(currentWebView, interceptorName), callback);
        }
    }

    public void messageChannelOn(String notifyName, OnBridgeCallback callback) {
        if (!TextUtils.isEmpty(notifyName)) {
            callbackMap.put(getRealNotifyName(currentWebView, notifyName), callback);
        }
    }

    /**
     * The "_once" suffix means messageChannelOff, which builds the plain key, does not remove
     * these entries.
     */
    public void messageChannelOnce(String notifyName, OnBridgeCallback callback) {
        if (!TextUtils.isEmpty(notifyName)) {
            callbackMap.put(getRealNotifyNameOnce(currentWebView, notifyName), callback);
        }
    }

    public void messageChannelOff(String notifyName) {
        if (callbackMap != null && !TextUtils.isEmpty(notifyName)) {
            callbackMap.remove(getRealNotifyName(currentWebView, notifyName));
        }
    }

    /**
     * Example: name "login" with page flag F gives "loginF"; getRealNotifyNameOnce gives
     * "loginF_once".
     */
    public String getRealNotifyName(WebView webView, String notifyName) {
        return notifyName + getPageFlag(webView);
    }

    public String getRealNotifyNameOnce(WebView webView, String notifyName) {
        return String.format("%s%s_once", notifyName, getPageFlag(webView));
    }

    public String getInterceptorName(WebView webView, String interceptorName) {
        return interceptorName + getPageFlag(webView);
    }

    /**
     * 生成页面标记
     */
    private String getPageFlag(WebView webView) {
        return getMd5Flag(webView);
    }

    /**
     * 获取md5的唯一标识
     */
    public String getMd5Flag(Object object) {
        // The flag depends only on toString(); with Object's default toString (class name plus
        // identity hash) it tells instances apart. It falls back to the raw string when MD5
        // returns empty, and null gives an empty flag.
        if (object == null) {
            return "";
        }
        String md5 = MD5.md5(object.toString());
        return TextUtils.isEmpty(md5) ? object.toString() : md5;
    }
}
