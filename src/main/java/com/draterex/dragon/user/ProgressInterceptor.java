/*
 * Wraps each OkHttp response body in a ProgressResponseBody tagged with the full request URL
 * string. Listeners are kept in one static map shared by all instances, and callers add and remove
 * them under a string key. The wrapped body carries that same URL string as its key.
 */
package com.draterex.dragon.user;

import com.app.framework.log.NLog;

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
    public static final String TAG = ProgressInterceptor.class.getSimpleName();
    /**
     * A plain HashMap; adding a second listener under an existing key replaces the first.
     */
    public static final Map<String, ProgressListener> LISTENER_MAP = new HashMap<String, ProgressListener>();
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static void addListener(String key, ProgressListener listener) {
        LISTENER_MAP.put(key, listener);
    }

    public static void removeListener(String key) {
        LISTENER_MAP.remove(key);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        try {
            long start = System.currentTimeMillis();
            Request request = chain.request();
            String key = request.url().toString();
            Response response = chain.proceed(request);
            ResponseBody body = response.body();

            return response.newBuilder().body(new ProgressResponseBody(key, body)).build();
        } catch (IllegalArgumentException e) {
            NLog.e(TAG, e.getMessage());
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Uses the charset the content type declares, else UTF-8. For example, text/html;
     * charset=ISO-8859-1 gives ISO-8859-1, while text/plain or no content type gives UTF-8.
     */
    private static Charset getCharset(MediaType contentType) {
        Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
        if (charset == null)
            charset = UTF8;
        return charset;
    }

    /**
     * Collects request parameters into a map: query parameters for GET, decoded form fields for a
     * POST with a form body, and an empty map for any other method or body type. For a repeated
     * query name the first value is kept, and a form field a=x%20y is stored as a mapped to x y.
     */
    private Map<String, String> getParams(Request request) {
        Request.Builder builder = request.newBuilder();
        HttpUrl.Builder httpUrlBuilder = request.url().newBuilder();
        Map<String, String> params = new HashMap<String, String>();

        if ("GET".equals(request.method())) {
            HttpUrl url = httpUrlBuilder.build();
            for (String name : url.queryParameterNames()) {
                params.put(name, url.queryParameter(name));
            }
            builder.url(url);
        } else if ("POST".equals(request.method())) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (request.body() instanceof FormBody) {
                FormBody body = (FormBody) request.body();
                for (int i = 0; i < body.size(); i++) {
                    formBuilder.addEncoded(body.encodedName(i), body.encodedValue(i));
                }
            }
            FormBody body = formBuilder.build();

            for (int i = 0; i < body.size(); i++) {
                params.put(body.name(i), body.value(i));
            }
            builder.post(body);
        }

        return params;
    }
}
