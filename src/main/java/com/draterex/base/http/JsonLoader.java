/*
 * Builds and runs an HTTP request described by a JsonProvider through OkHttpUtils, adding shared
 * headers and common parameters. load sends the request asynchronously, and MyStringCallback
 * parses the JSON reply, routes on its errcode to the provider or to app-level pages, and may
 * retry. loadSync sends the request on the calling thread and returns the raw Response without
 * parsing or callbacks. supportPost sets the method: a PostStringJsonProvider with
 * supportPostString gets a JSON body, other POSTs get a form, and the rest get a GET with query
 * parameters.
 */
package com.draterex.base.http;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.logger.Logger;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.INetService;
import com.elronor.shadow.service.IUserService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.HasParamsable;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class JsonLoader implements AbortableInternetLoader {
    /**
     * These are passed to JsonProvider.onError negated, so the provider sees -1, -2 or -3.
     */
    private static final int SERVICE_ERROR = 1;
    private static final int EXCEPTION_ERROR = 2;
    private static final int HTTP_ERROR = 3;

    /**
     * retryLoad compares with <= before incrementing, so counts 0 through 15 each allow one more
     * load, for up to 16 retries between resets.
     */
    private static final int MAX_RETRY_COUNT = 15;
    private static final String METHOD_TYPE_GET = "GET";
    private static final String METHOD_TYPE_POST = "POST";

    private static final int CODE_JOIN_COMPANY = 2010010;
    private static final int CODE_EXPIRED = 2010011;
    private static final int CODE_EXPIRED1 = 2010012;

    /**
     * Set by cancel and never cleared, so a cancelled loader stops retrying for good.
     */
    private boolean stopRetry;
    private int retryCount = 0;

    protected String TAG_REQUEST_BEFORE = "网络请求参数:==>";
    protected String TAG_REQUEST_ERROR = "网络请求:ERROR==>";
    protected String TAG_REQUEST_RESPONSE = "网络请求:RESPONSE==>";


    JsonProvider mProvider;
    RequestCall mRequestCall;
    /**
     * Log form of the parameters without the token. Only getEntries assigns it, so JSON-body
     * requests log whatever an earlier form or GET build on this loader stored, or nothing.
     */
    String params;
    public JsonLoader(JsonProvider provider) {
        mProvider = provider;
    }



    /**
     * Adds the common keys into the given map itself, so the provider's map is changed; a null map
     * is replaced by a new one. version, app_version and appVersion all carry the same number. If
     * a service call throws, keys added before it stay and the rest are missing.
     */
    private Map<String, String> getParamsMap(Map<String, String> map) {
        if (map == null) {
            map = new HashMap<String, String>();
        }
        try {
            map.put("os", "android");
            map.put("version", getAppVersion() + "");
            map.put("token",Shadow.getService(IUserService.class).getToken());
            map.put("client_type", "android");
            map.put("platform", "app");
            map.put("wx_version", WgApp.getWeiXinVersion());
            map.put("app_version",getAppVersion()+"");
            // channel is international for the build AppConfig.isWsxcWorldApk recognises and
            // android otherwise.
            if(AppConfig.isWsxcWorldApk(WgApp.app.getApp())){
                map.put("channel","international");
            }else{
                map.put("channel", "android");
            }
            map.put("clientType", "android");
            map.put("appVersion",getAppVersion() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    private int getAppVersion() {
        return Shadow.getService(ICommonService.class).getAppVersion();
    }

    @Override
    public void load() {
        String methodType;
        String url;
        Map<String, String> params;
        HashMap<String, String> header = new HashMap<>();
        handleCommonHeader(header);
        if(mProvider.supportPost()) {
            methodType = METHOD_TYPE_POST;
            if (mProvider instanceof PostStringJsonProvider) {
                PostStringJsonProvider provider = (PostStringJsonProvider) mProvider;
                if (provider.supportPostString()) {
                    url = mProvider.getURL();
                    if (((PostStringJsonProvider) mProvider).addCommParams()) {
                        params = getParamsMap(((PostStringJsonProvider) mProvider).getParams());
                    } else {
                        params = ((PostStringJsonProvider) mProvider).getParams();
                    }
                    // Moves act into the query string and removes token from params before they
                    // are serialized as the JSON body.
                    url = getUrl(url, params);
                    mRequestCall = OkHttpUtils.postString()
                            .url(url)
                            .headers(header)
                            .mediaType(MediaType.parse("application/json; charset=utf-8"))
                            .content(JSON.toJSONString(params)).build();
                }
            } else {
                PostFormBuilder post = OkHttpUtils.post();
                post.headers(header);
                addParams(post, getEntries(post, methodType));
                mRequestCall = post.build();
            }
        }else {
            methodType = METHOD_TYPE_GET;
            GetBuilder get = OkHttpUtils.get();
            get.headers(header);
            addParams(get, getEntries(get, methodType));
            try {
                mRequestCall = get.build();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        StringBuilder stringBuffer = new StringBuilder();
        appendRequestInfo(stringBuffer);

        NLog.e(methodType + TAG_REQUEST_BEFORE, stringBuffer.toString());
        mRequestCall.execute(new MyStringCallback());

    }

    /**
     * A null shop id, channel name or token becomes an empty string, so all five headers are
     * always present.
     */
    public void handleCommonHeader(HashMap<String, String> header) {
        String shopId = Shadow.getService(IUserService.class).getShopId();
        header.put("wego-albumID",shopId == null ? "" : shopId);
        header.put("wego-channel","android");
        header.put("wego-version",getAppVersion() + "");
        String channelName = Shadow.getService(ICommonService.class).getChannelName();
        header.put("wego-staging",channelName == null ? "" : channelName);
        String token = Shadow.getService(IUserService.class).getToken();
        header.put("token",token != null ? token : "");
    }

    /**
     * Builds the request exactly as load does but executes it on the calling thread. It returns
     * null when execution throws IOException, and no parsing or provider callback happens, so the
     * caller handles the Response.
     */
    public Response loadSync() {
        String methodType;
        String url;
        Map<String, String> params;
        HashMap<String, String> header = new HashMap<>();
        handleCommonHeader(header);
        if(mProvider.supportPost()) {
            methodType = METHOD_TYPE_POST;
            if (mProvider instanceof PostStringJsonProvider) {
                PostStringJsonProvider provider = (PostStringJsonProvider) mProvider;
                if (provider.supportPostString()) {
                    url = mProvider.getURL();
                    if (((PostStringJsonProvider) mProvider).addCommParams()) {
                        params = getParamsMap(((PostStringJsonProvider) mProvider).getParams());
                    } else {
                        params = ((PostStringJsonProvider) mProvider).getParams();
                    }
                    url = getUrl(url, params);
                    mRequestCall = OkHttpUtils.postString()
                            .url(url)
                            .headers(header)
                            .mediaType(MediaType.parse("application/json; charset=utf-8"))
                            .content(JSON.toJSONString(params)).build();
                }
            } else {
                PostFormBuilder post = OkHttpUtils.post();
                post.headers(header);
                addParams(post, getEntries(post, methodType));
                mRequestCall = post.build();
            }
        }else {
            methodType = METHOD_TYPE_GET;
            GetBuilder get = OkHttpUtils.get();
            get.headers(header);
            addParams(get, getEntries(get, methodType));
            mRequestCall = get.build();
        }

        StringBuilder stringBuffer = new StringBuilder();
        appendRequestInfo(stringBuffer);
        NLog.e(methodType + TAG_REQUEST_BEFORE, stringBuffer.toString());
        Response execute = null;
        try {
            execute = mRequestCall.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return execute;
    }

    /**
     * Null entries and null keys are skipped, and null values are sent as empty strings.
     */
    public void addParams(HasParamsable hasParamsable,Set<Map.Entry<String,String>> entitySet) {
        if(entitySet == null || entitySet.size() == 0)
            return;
        for(Map.Entry<String,String> entry : entitySet){
            if(entry == null || entry.getKey() == null)
                continue;
            hasParamsable.addParams(entry.getKey(),entry.getValue() == null ? "" : entry.getValue());
        }
    }

    /**
     * Sets the URL, a Connection: close header and the merged parameters on the builder. For POST,
     * getUrl adds act and, on .jsp paths, the token to the URL and strips both from the form. For
     * GET it is skipped, so token and act go out as query parameters.
     */
    public Set<Map.Entry<String,String>> getEntries(OkHttpRequestBuilder requestBuilder,String type) {
        requestBuilder.addHeader("Connection","close");
        String url = mProvider.getURL();
        Map<String, String> params = mProvider.getParams();
        params = getParamsMap(params);
        if(type.equals("POST"))
            url = getUrl(url, params);
        requestBuilder.url(url);
        // the logged copy of the params leaves out the token
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");
        this.params = logParams.toString();
        return params.entrySet();
    }
    /**
     * The token appended for .jsp URLs is read from the user service, not from params, and the
     * token key is always removed from params. Example: url a.jsp?x=1 with act list gives
     * a.jsp?x=1&token=T&act=list, where T is the current token, and leaves params without act or
     * token.
     */
    private String getUrl(String url,Map<String, String> params) {
        String token = Shadow.getService(IUserService.class).getToken();

        if (url.contains(".jsp")) {
            url = url.contains("?") ? url + "&token=" + token : url + "?token=" + token;
        }

        String actVal = null;
        if (params.get("token") != null) {
            params.remove("token");
        }

        actVal = params.get("act");
        if (actVal != null) {
            params.remove("act");
            url = url.contains("?") ? url + "&act=" + actVal : url + "?act=" + actVal;
        }
        return url;

    }

    private void onErrorCallback(int type) {
        mProvider.onError(-type);
    }

    /**
     * Returns true only when a new load was started. cancel, a URL outside the album list or the
     * retry limit each make it return false, so the caller reports the error.
     */
    private boolean retryLoad() {
        if (stopRetry) {
            return false;
        }
        if(filterUrlToRetry()){
            return false;
        }
        if (retryCount <= MAX_RETRY_COUNT) {
            // Reruns the whole request on this instance, rebuilding mRequestCall from the
            // provider's current URL and parameters.
            load();
            retryCount++;
            return true;
        }
        return false;
    }

    /**
     * Returns true, meaning do not retry, unless the provider's URL equals one of the four album
     * URLs from UrlConfig.
     */
    private boolean filterUrlToRetry(){
        if(mProvider == null){
            return true;
        }
        return !(UrlConfig.getNewAlbumUrl().equals(mProvider.getURL())
                || UrlConfig.getAllAlbumUrl().equals(mProvider.getURL())
                || UrlConfig.getVideoAlbumUrl().equals(mProvider.getURL())
                || UrlConfig.getImageAlbumUrl().equals(mProvider.getURL()));
    }
    public void appendRequestInfo(StringBuilder stringBuilder) {


        if(mProvider != null && mProvider.getURL() != null) {
            stringBuilder.append("url:");
            stringBuilder.append(mProvider.getURL());
            stringBuilder.append(" ");
        }
        if(params != null) {
            stringBuilder.append("params:");
            stringBuilder.append(params);
        }

    }

    @Override
    public void cancel() {
        retryCount = 0;
        if(mRequestCall != null)
            mRequestCall.cancel();
        stopRetry = true;

    }

    public class MyStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request, int id) {
        }

        @Override
        public void onAfter(int id) {
        }

        /**
         * Every failure is logged and reported to the net service first. Only a ProtocolException
         * can trigger a retry; otherwise the provider gets onError(-3).
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            StringBuilder stringBuilder = new StringBuilder();
            if(e instanceof SocketException){
                stringBuilder.append("网络超时:");
            }
            stringBuilder.append(e.toString());
            stringBuilder.append(" ");
            appendRequestInfo(stringBuilder);
            NLog.e(TAG_REQUEST_ERROR,stringBuilder.toString());
            Shadow.getService(INetService.class).onError(call.request().toString(),stringBuilder.toString());
            e.printStackTrace();

            if(e instanceof ProtocolException && retryLoad()){
                return;
            }
            onErrorCallback(HTTP_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            StringBuilder stringBuilder = new StringBuilder();
            appendRequestInfo(stringBuilder);
            try {
                JSONObject obj = JsonUtils.getJSONObject(response);
                // The raw body is stored before parse and onSuccess, so a BaseHttpProvider can use
                // getBean in them. parse's return value is not used; the routing below reads
                // errcode itself.
                if(mProvider instanceof BaseHttpProvider) {
                    BaseHttpProvider provider = (BaseHttpProvider) mProvider;
                    provider.setResponse(response);
                }
                mProvider.parse(obj);
                stringBuilder.append("response:{");
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // The result field is left out of this summary; only the image-update URL has
                    // its full body logged, through Logger.v.
                    if(!key.equals("result")) {
                        stringBuilder.append(key);
                        stringBuilder.append("=");
                        String string = JsonUtils.getString(obj, key);
                        stringBuilder.append(string);
                        stringBuilder.append(",");
                    }
                }
                stringBuilder.append("}");
                NLog.d(TAG_REQUEST_RESPONSE,stringBuilder.toString());
                if(mProvider.getURL().equals(UrlConfig.getUpdateImgURL())){
                    StringBuilder stringBuilder1 = new StringBuilder();
                    appendRequestInfo(stringBuilder1);
                    stringBuilder1.append("response:").append(response);
                    Logger.v(TAG_REQUEST_RESPONSE,stringBuilder1.toString());
                }
                try {
                    // Only errcode 0 reaches onSuccess. Codes 2010010, 2010011, 2010012 and 9 open
                    // a page or end the login and call neither onSuccess nor onError. Any other
                    // code, or a missing errcode, gives onError(-1).
                    if(obj.has("errcode")) {
                        int errcode = obj.getInt("errcode");
                        if(errcode == 0){
                            mProvider.onSuccess();
                        }else if(CODE_JOIN_COMPANY == errcode){
                            // The top activity is finished only when result.redirect is true; a
                            // missing or unreadable result leaves it open.
                            boolean isFinish = false;
                            try {
                                if(obj.has("result")) {
                                    JSONObject result = obj.getJSONObject("result");
                                    if(result.has("redirect")){
                                        isFinish = result.getBoolean("redirect");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Activity activity = BaseActivity.topActivity();
                            Shadow.getService(ICommonService.class).openURLByNewWebView(activity,UrlConfig.getPageUrl("#/team/permission/denied"));
                            if(isFinish){
                                Shadow.getService(ICommonService.class).finishActivity(activity);
                            }
                        }else if(CODE_EXPIRED == errcode || CODE_EXPIRED1 == errcode){
                            String shopName = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_shop_name");
                            // Example: shop name S and errcode 2010011 give the path suffix
                            // &shopName=S&errcode=2010011#team/account/expired.
                            Shadow.getService(ICommonService.class).openURLByNewWebView(BaseActivity.topActivity(), UrlConfig.getPageUrl(String.format("&shopName=%s&errcode=%s#team/account/expired",shopName,errcode)));
                        }else if(errcode == 9){
                            Shadow.getService(ICommonService.class).loginExpired();
                        }else {
                            onErrorCallback(SERVICE_ERROR);
                        }
                    }else {
                        onErrorCallback(SERVICE_ERROR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onErrorCallback(SERVICE_ERROR);
                }
                // A reply that reached this point, whatever its errcode, restarts the retry
                // budget.
                retryCount = 0;
            } catch (Exception e) {
                e.printStackTrace();
                onErrorCallback(EXCEPTION_ERROR);
            }

        }

        @Override
        public void inProgress(float progress, long total, int id) {
        }
    }
}
