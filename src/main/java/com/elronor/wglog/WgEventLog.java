/*
 * Builds small JSON payloads for app error events and files them with WgEventLogManager under
 * fixed string codes. Callers use the singleton and call one method per kind of event. Most
 * methods put their arguments into an object from JsonUtils.getJSONObject() and pass the code plus
 * the serialized JSON to trackEventLog. Every method catches and prints any exception, so logging
 * never throws back to the caller.
 */
package com.elronor.wglog;

import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 支持的行为
 */

public class WgEventLog {

    private static final String TAG = "WgEventLog";

    /**
     * 登录错误
     */
    public static String EVENT_LOG_LOGIN_ERROR = "40001";

    /**
     * 下载图片失败
     */
    public static String EVENT_LOG_DOWNLOAD_PIC_ERROR = "40002";

    /**
     * 保存图片失败
     */
    public static String EVENT_LOG_SAVE_PIC_ERROR = "40003";

    /**
     * 上传图片失败
     */
    public static String EVENT_LOG_UPLOAD_PIC_ERROR = "40004";

    /**
     * 网络接口错误
     */
    public static String EVENT_LOG_HTTP_ERROR = "40005";

    /**
     * 支付错误
     */
    public static String EVENT_LOG_PAY_ERROR = "40006";

    /**
     * 图搜错误
     */
    public static String EVENT_LOG_PIC_SEARCH_ERROR = "40007";

    /**
     * webview错误
     */
    public static String EVENT_LOG_WEBVIEW_ERROR = "40008";

    /**
     * JS错误
     */
    public static String EVENT_LOG_JS_ERROR = "40009";

    /**
     * 分享错误
     */
    public static String EVENT_LOG_SHARE_ERROR = "40010";

    /**
     * 保存商品错误
     */
    public static String EVENT_LOG_SAVE_GOODS_ERROR = "40011";

    /**
     * Holder idiom: class loading creates the single instance lazily, on the first getInstance
     * call.
     */
    private static class SingleTonHolder {
        private static final WgEventLog INSTANCE = new WgEventLog();
    }

    private WgEventLog() {
    }

    public static WgEventLog getInstance() {
        return WgEventLog.SingleTonHolder.INSTANCE;
    }


    /**
     * 登录错误
     * {
     * "desc":desc,
     * "errCode":errCode
     * }
     */
    public void loginError(String desc, String errCode) {
        try {
            // Putting a null value into an org.json object removes the key. For example,
            // loginError("timeout", null) yields {"desc":"timeout"} with no errCode.
            JSONObject loginErrData = JsonUtils.getJSONObject();
            loginErrData.put("desc", desc);
            loginErrData.put("errCode", errCode);
            // The payload is handed over as JSON text, not as a JSONObject.
            WgEventLogManager.getInstance().trackEventLog(EVENT_LOG_LOGIN_ERROR, loginErrData.toString());
        } catch (Exception e) {
            // Failures from building or tracking the payload are only printed; the caller never
            // sees them.
            e.printStackTrace();
        }
    }


    /**
     * 下载图片失败
     * {
     * "url":url,
     * "name":name
     * }
     */
    public void downloadPicError(String url, String name) {
        try {
            JSONObject downLoadFailData = JsonUtils.getJSONObject();
            downLoadFailData.put("url", url);
            downLoadFailData.put("name", name);
            // The payload carries the image url and name given by the caller.
            WgEventLogManager.getInstance().trackEventLog(EVENT_LOG_DOWNLOAD_PIC_ERROR, downLoadFailData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存图片失败
     * {
     * "url":url,
     * "errMsg":errMsg
     * }
     */
    public void savePicError(String url, String errMsg) {
        try {
            JSONObject saveFailData = JsonUtils.getJSONObject();
            saveFailData.put("url", url);
            saveFailData.put("errMsg", errMsg);
            // url and errMsg are copied as given; a null in either drops that key.
            WgEventLogManager.getInstance().trackEventLog(EVENT_LOG_SAVE_PIC_ERROR, saveFailData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 上传图片失败
     * {
     * "info":info,
     * "response":response,
     * "errMsg":errMsg,
     * "path":path
     * }
     */
    public void uploadPicError(String info, String response, String errMsg, String path) {
        try {
            // All four fields are strings, and each null argument drops its key, so the payload
            // may hold fewer than four keys.
            JSONObject failData = JsonUtils.getJSONObject();
            failData.put("info", info);
            failData.put("response", response);
            failData.put("errMsg", errMsg);
            failData.put("path", path);
            WgEventLogManager.getInstance().trackEventLog(EVENT_LOG_UPLOAD_PIC_ERROR, failData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 网络接口错误
     * {
     * "mTag":mTag,
     * "errMsg":errMsg
     * }
     */
    public void httpError(String mTag, String errMsg) {
        try {
            JSONObject httpErrData = JsonUtils.getJSONObject();
            // mTag is stored as given, so entries can be grouped by the tag the caller passes.
            httpErrData.put("mTag", mTag);
            httpErrData.put("errMsg", errMsg);
            WgEventLogManager.getInstance().trackEventLog(EVENT_LOG_HTTP_ERROR, httpErrData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 支付错误
     * {
     * "errCode":errCode,
     * "errMsg":errMsg,
     * "type":type,
     * "memo":memo
     * }
     */
    public void payError(String errCode, String errMsg, String type, String memo) {
        try {
            JSONObject payErrData = JsonUtils.getJSONObject();
            // All four arguments are stored as strings, including errCode.
            payErrData.put("errCode", errCode);
            payErrData.put("errMsg", errMsg);
            payErrData.put("type", type);
            payErrData.put("memo", memo);
            WgEventLogManager.getInstance().trackEventLog(EVENT_LOG_PAY_ERROR, payErrData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * JS错误
     * {
     * "errMsg":errMsg
     * }
     */
    public void jsError(String errMsg) {
        try {
            JSONObject jsErrData = JsonUtils.getJSONObject();
            jsErrData.put("errMsg", errMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 图搜错误
     * {
     * "path":path,
     * "key":key
     * }
     */
    public void picSearchError(String path, String key) {
        try {
            JSONObject picSearchErrData = JsonUtils.getJSONObject();
            picSearchErrData.put("path", path);
            // Records the path and key of the image search that failed.
            picSearchErrData.put("key", key);
            WgEventLogManager.getInstance().trackEventLog(EVENT_LOG_PIC_SEARCH_ERROR, picSearchErrData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 分享错误
     * {
     * "shareType":shareType,
     * "shareData":shareData,
     * "downImgMap":Json
     * }
     */
    public void shareError(int shareType, String shareData, Map<String, String> downImgMap) {
        try {
            JSONObject shareErrData = JsonUtils.getJSONObject();
            // shareType is stored as a JSON number, not a string.
            shareErrData.put("shareType", shareType);
            shareErrData.put("shareData", shareData);
            // A null map becomes "" rather than a missing key. A non-null map is serialized by
            // Gson and stored as a string, so {"a":"1"} appears as the text "{\"a\":\"1\"}" inside
            // the payload.
            shareErrData.put("downImgMap", null != downImgMap ? GsonUtils.toJson(downImgMap) : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * WebView加载出错
     * {
     * "statusCode":statusCode,
     * "errMsg":errMsg,
     * "url":url
     * }
     */
    public void webViewError(int statusCode, String errMsg, String url) {
        try {
            JSONObject webViewErrData = JsonUtils.getJSONObject();
            // statusCode is stored as a number, next to the message and the url that failed to
            // load.
            webViewErrData.put("statusCode", statusCode);
            webViewErrData.put("errMsg", errMsg);
            webViewErrData.put("url", url);
            WgEventLogManager.getInstance().trackEventLog(EVENT_LOG_WEBVIEW_ERROR, webViewErrData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存商品错误
     * {
     * "errCode":errCode,
     * "errMsg":errMsg
     * }
     */
    public void saveGoodsError(int errCode, String errMsg) {
        try {
            JSONObject saveGoodsErrData = JsonUtils.getJSONObject();
            // errCode is stored here as a JSON number, unlike the string errCode of loginError and
            // payError.
            saveGoodsErrData.put("errCode", errCode);
            saveGoodsErrData.put("errMsg", errMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
