/*
 * Connects page JavaScript to the native side of an X5WebView. send reads a JSON message's
 * "action" and dispatches on it; "getHotelData" answers by calling the JS function named in
 * "callback" through a javascript: URL posted to the view's thread. Only appclienShare carries
 * @JavascriptInterface, so it is the only method here that page script can call through an added
 * JavaScript interface.
 */
package com.draterex.dragon.customizeInput.Service.webView;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.xWebviewUtil.X5WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js 和webview交互
 */
public class JavaSctiptMethods {

    private X5WebView webView;
    private Context mActivity;

    public JavaSctiptMethods(Context activity, X5WebView webView) {
        this.mActivity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void appclienShare(String type, String params) {
        try {
            Integer.parseInt(type);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * 处理H5消息，json：{"action":"", "param1": "", "param2": "", "callback":""}
     *
     * @param jsonStr 带有action和callback的jsonStr
     */
    public void send(String[] jsonStr) {
        String resultStr = jsonStr[0];
        showLog(resultStr);
        JSONObject json = JsonUtils.getJSONObject(resultStr);
        String action = json.optString("action");
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.equals("toast")) {
            showToast(resultStr);
        } else if (action.equals("callPhone")) {
            callphone(resultStr);
        } else if (action.equals("share2QQ")) {
            share2QQ(resultStr);
        } else if (action.equals("getHotelData")) {
            getHotelData(resultStr);
        } else if (action.equals("showCallPhoneDialog")) {
        }
    }

    /**
     * Only "callback" is read from the request; the reply holds fixed values. For example,
     * {"action":"getHotelData","callback":"onData"} ends by running javascript:onData({...}).
     */
    private void getHotelData(String jsonStr) {
        try {
            JSONObject json = JsonUtils.getJSONObject(jsonStr);
            String callback = json.optString("callback");

            JSONObject jsonobj = JsonUtils.getJSONObject();
            jsonobj.put("hotel_name", "维多利亚大酒店");
            jsonobj.put("order_status", "已支付");
            jsonobj.put("orderId", "201612291809626");
            jsonobj.put("seller", "携程");
            jsonobj.put("expire_time", "2017年1月6日 23:00");
            jsonobj.put("price", "688.0");
            jsonobj.put("back_price", "128.0");
            jsonobj.put("pay_tpye", "支付宝支付");
            jsonobj.put("room_size", "3间房");
            jsonobj.put("room_count", "3");
            jsonobj.put("in_date", "2017年1月6日 12:00");
            jsonobj.put("out_date", "2017年1月8日 12:00");
            jsonobj.put("contact", "张三先生");
            jsonobj.put("phone", "10000000000");
            jsonobj.put("server_phone", "0000-00000000");
            jsonobj.put("address", "示例市示例区示例路旁边");

            showLog("android收到js消息:" + jsonStr);

            invokeJavaScript(callback, jsonobj.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void share2QQ(String jsonStr) {

    }

    public void callphone(String jsonStr) {

    }

    /**
     * params is placed inside the call parentheses as raw script, so a JSON object string becomes
     * an object-literal argument. The toast shows even when no callback name is given, because it
     * runs before the empty check.
     */
    private void invokeJavaScript(final String jsMethodName, final String params) {
        showToast("回调js方法：" + jsMethodName + ", 参数：" + params);
        if (TextUtils.isEmpty(jsMethodName)) {
            return;
        }
        // 需要在主线程的handler中运行
        webView.post(new Runnable() {
            @Override
            public void run() {
                final String callJs = "javascript:" + jsMethodName + "(" + params + ")";
                JSHookAop.loadUrl(webView, callJs);
                webView.loadUrl(callJs);
            }
        });
    }


    /**
     * Reads the "msg" key; when it is missing, optString returns "" and an empty toast is shown.
     */
    public void showToast(String jsonStr) {
        JSONObject json = JsonUtils.getJSONObject(jsonStr);
        String msg = json.optString("msg");
        ToastUtils.showShort(msg);
    }

    // 显示日志
    private void showLog(String msg) {
        // Concatenating with "" turns a null msg into the text "null" before it is logged.
        Log.i("result", msg + "");
    }


}
