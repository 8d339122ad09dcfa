/*
 * OkHttp interceptor that passes each request through unchanged and wraps the response body in a
 * ProgressResponseBody tagged with the request URL. Progress listeners are added and removed by
 * URL in a static map shared by all instances. Separate helpers collect the request headers, query
 * or form parameters, decoded response text and elapsed time into a WgLog service request entry.
 */
package com.draterex.dragon.lib.user;

import com.app.framework.log.NLog;
import com.draterex.base.utils.IOUtils;
import com.elronor.wglog.WgLog;
import com.elronor.wglog.bean.ServiceLog;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ProgressInterceptor implements Interceptor {
    /**
     * 按url存储的进度监听
     */
    public static final Map<String, ProgressListener> LISTENER_MAP = new HashMap();
    public static final String TAG = ProgressInterceptor.class.getSimpleName();
    /**
     * utf8编码
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public ProgressInterceptor() {
    }

    /**
     * 增加一个进度请求监听
     *
     * @param url 请求地址
     */
    public static void addListener(String url, ProgressListener listener) {
        LISTENER_MAP.put(url, listener);
    }

    /**
     * 移除一个进度请求监听
     *
     * @param key 请求地址
     */
    public static void removeListener(String key) {
        LISTENER_MAP.remove(key);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            long currentTimestamp = System.currentTimeMillis();
            Request request = chain.request();
            String url = request.url().toString();
            Response response = chain.proceed(request);
            ResponseBody responseBody = response.body();
            // Only the body is swapped; status and headers are carried over by newBuilder.
            return response
                    .newBuilder()
                    .body(new ProgressResponseBody(url, responseBody))
                    .build();
        } catch (IllegalArgumentException e) {
            NLog.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills the entry only when WgLog has one for this URL. Reading the body stream into bytes
     * consumes it, and the duration is set only when a body exists.
     */
    private void toTrackLog(long currentTimestamp, Request request, String url, ResponseBody responseBody) throws IOException {
        ServiceLog.ServiceRequest serviceRequest = WgLog.getServiceRequest(url);
        if (serviceRequest != null) {
            serviceRequest.header = request.headers().toString();
            serviceRequest.params = getParams(request).toString();
            if (responseBody != null) {
                byte[] bodyBytes = IOUtils.toByteArray(responseBody.byteStream());
                MediaType contentType = responseBody.contentType();
                serviceRequest.response = new String(bodyBytes, getCharset(contentType));
                serviceRequest.duration = System.currentTimeMillis() - currentTimestamp;
            }
        }

    }

    /**
     * For example, "text/plain; charset=ISO-8859-1" decodes as ISO-8859-1, while a missing type or
     * charset falls back to UTF-8.
     */
    private static Charset getCharset(MediaType contentType) {
        Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
        if (charset == null) {
            charset = UTF8;
        }

        return charset;
    }

    /**
     * For GET, each query name maps to its first value, so "?a=1&a=2" gives a=1. For POST with a
     * FormBody, the pairs are copied in encoded form and read back decoded, and later duplicate
     * names overwrite earlier ones. Other bodies and methods give an empty map.
     */
    private Map<String, String> getParams(Request request) {
        Request.Builder requestBuilder = request.newBuilder();
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        Map<String, String> params = new HashMap();
        if ("GET".equals(request.method())) {
            HttpUrl httpUrl = urlBuilder.build();
            for (String name : httpUrl.queryParameterNames()) {
                params.put(name, httpUrl.queryParameter(name));
            }

            requestBuilder.url(httpUrl);
        } else if ("POST".equals(request.method())) {
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            if (request.body() instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();

                for (int i = 0; i < formBody.size(); ++i) {
                    bodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                }
            }

            FormBody formBody = bodyBuilder.build();

            for (int i = 0; i < formBody.size(); ++i) {
                params.put(formBody.name(i), formBody.value(i));
            }

            requestBuilder.post(formBody);
        }

        return params;
    }
}
