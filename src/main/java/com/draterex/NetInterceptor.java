/*
 * Rewrites each request that passes through this OkHttp interceptor so it carries the logged-in
 * user's token under two header names plus an Android channel header, then forwards it down the
 * chain. When the reply is a 307, the request is rebuilt for the Location URL and sent once more
 * through the same header step; a second redirect is returned unchanged. Private helpers format a
 * request or a response, with its headers and any text-like body, for the Android debug log. A
 * static helper escapes the default user agent to printable ASCII.
 */
package com.draterex;

import android.util.Log;
import android.webkit.WebSettings;

import com.draterex.base.utils.IOUtils;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;

public class NetInterceptor implements Interceptor {

    private static final String TAG_API ="api";
    private static String oldToken;
    //同步锁
    private static ReentrantLock mReentrantLock = new ReentrantLock();
    private volatile List<String> mExpiredRequests = new ArrayList<>();
    private String newToken;

    /**
     * Prefers the WebView default user agent; if that call throws, it falls back to the JVM
     * http.agent property. The result always passes through changeCode, so only printable ASCII
     * remains.
     */
    private static String getUserAgent() {

        String userAgent = null;
        try {
            userAgent = WebSettings.getDefaultUserAgent(WgApp.app.getApp());
        } catch (Exception e) {
            userAgent = System.getProperty("http.agent");
        }

        return changeCode(userAgent);
    }

    private static String changeCode(String str) {

        StringBuilder retStr = new StringBuilder();
        // A null input yields an empty string rather than an exception, for example when
        // http.agent is unset.
        if (null == str) {
            return "";
        }

        int strLen = str.length();
        char nextChar;
        for (int index = 0; index < strLen; ++index) {
            nextChar = str.charAt(index);
            // Keep printable ASCII, escape everything else as \\uXXXX
            if (nextChar > 0x1f && nextChar < 0x7f) {
                retStr.append(nextChar);
            } else {
                retStr.append(String.format("\\u%04x", (int) nextChar));
            }
        }

        return retStr.toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        String url = request.url().url().toString();
        // The token read here is handed to addHeaders, which does not use it; createHeader reads
        // the token again itself.
        String token = getToken();
        Response proceed = addHeaders(chain, request, token);
        //用于解决 出现重定向的问题
        if (proceed.code()==307){
            // Only status 307 is followed. The rebuilt request keeps the original method, body and
            // headers and goes through addHeaders again.
            String location = proceed.headers().get("Location");
            Request build = request.newBuilder().url(location).build();
            proceed = addHeaders(chain,build,token);
        }
        // URLs without "api" return here; all other URLs also return the same response, after a
        // timestamp is taken.
        if (!url.contains(TAG_API)){
            return proceed;
        }
        long l = System.nanoTime();

        return proceed;
    }


    /**
     * Copies the request's existing headers into a builder, appends the token headers through
     * createHeader, and sends the result with chain.proceed. If createHeader throws, the request
     * goes out with its original headers only.
     */
    private Response addHeaders(Chain chain, Request request, String token) throws IOException {
        Response proceed;
        HttpUrl httpUrl = request.url();
        Request.Builder newBuilder1 = request.newBuilder().url(httpUrl);
        Headers.Builder builder = request.headers().newBuilder();
        Headers headers = null;
        try {
            headers = createHeader(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (headers != null){
            newBuilder1.headers(headers);
        }
        Request build = newBuilder1.build();
        proceed = chain.proceed(build);
        return proceed;
    }

    private void logForRequest(Request request, Connection connection) throws IOException {
        try {
            String chainMethod = request.method();
            RequestBody requestBody = request.body();
            boolean hasBody = requestBody != null;
            // Body headers are only skipped below when the body length is known
            boolean skipBodyHeaders = hasBody;
            // When no connection is given, the log line shows HTTP/1.1.
            Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
            log("--> " + chainMethod + " " + request.url() + " " + protocol);
            if (hasBody) {
                if (requestBody.contentType() != null) {
                    log("\tContent-Type: " + requestBody.contentType());
                }
                if (requestBody.contentLength() != -1) {
                    log("\tContent-Length: " + requestBody.contentLength());
                } else {
                    skipBodyHeaders = false;
                }
            }
            Headers headers = request.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                String name = headers.name(i);
                // Skip headers from the request body as they are explicitly logged above.
                if (!skipBodyHeaders || !"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    log("\t" + name + ": " + headers.value(i));
                }
            }

            log(" ");

            if (hasBody) {
                if (isPlaintext(requestBody.contentType())) {

                    bodyToString(request);

                } else {
                    log("\tbody: maybe [binary body], omitted!");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            log("--> END " + request.method());
        }
    }

    /**
     * For a text-like response, the whole body stream is read into memory, which consumes it. A
     * new response is then built around a fresh body made from the same bytes, so callers must use
     * the returned response, not the one passed in.
     */
    private Response logForResponse(Response response, long tookMs) {
        Response.Builder builder = response.newBuilder();
        Response clone = builder.build();
        ResponseBody responseBody = clone.body();
        try {
            log("<-- " + clone.code() + ' ' + clone.message() + ' ' + clone.request().url() + " (" + tookMs + "ms）");
            Headers headers = clone.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                log("\t" + headers.name(i) + ": " + headers.value(i));
            }
            log(" ");
            // promisesBody is false for cases such as HEAD requests and 204 or 304 replies, so no
            // body is read for them.
            if (HttpHeaders.promisesBody(clone)) {
                if (responseBody == null){
                    return response;
                }
                if (isPlaintext(responseBody.contentType())) {
                    byte[] bytes = IOUtils.toByteArray(responseBody.byteStream());
                    MediaType contentType = responseBody.contentType();
                    String body = new String(bytes, getCharset(contentType));
                    log("\tbody:" + body);

                    responseBody = ResponseBody.create(responseBody.contentType(), bytes);
                    return response.newBuilder().body(responseBody).build();
                } else {
                    log("\tbody: maybe [binary body], omitted!");
                }
            }
        } catch (Exception e) {
            // Any failure while logging is printed, and the original response is returned after
            // the END line from the finally block.
            e.printStackTrace();
        } finally {
            log("<-- END HTTP");
        }
        return response;
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Example: "application/json; charset=GBK" gives GBK, while "text/plain" with no charset
     * parameter, or a null type, gives UTF-8.
     */
    private static Charset getCharset(MediaType contentType) {
        Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
        if (charset == null) {
            charset = UTF8;
        }
        return charset;
    }

    private void log(String msg) {
        Log.d("网络请求",msg);
    }

    /**
     * Example: "text/csv" passes on its main type, "application/json" and
     * "application/x-www-form-urlencoded" pass on their subtype, and "image/png" or a null type is
     * treated as binary.
     */
    private static boolean isPlaintext(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        if (mediaType.type() != null && "text".equals(mediaType.type())) {
            return true;
        }
        String subtype = mediaType.subtype();
        if (subtype != null) {
            subtype = subtype.toLowerCase();
            if (subtype.contains("x-www-form-urlencoded") ||
                    subtype.contains("json") ||
                    subtype.contains("xml") ||
                    subtype.contains("html"))
                return true;
        }
        return false;
    }


    /**
     * Copies the request and writes its body into an okio Buffer, so the body can be decoded with
     * its own charset. Failures are printed, not thrown.
     */
    private void bodyToString(final Request request) {

        try {
            final Request clone = request.newBuilder().build();
            RequestBody requestBody = clone.body();
            if (requestBody == null) {
                return;
            }
            final Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            log("\tbody:" + buffer.readString(getCharset(requestBody.contentType())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * builder.add appends rather than replaces, so a request that already has a token header ends
     * up with two. The token and wego-albumID headers both carry the same user token.
     */
    public static Headers createHeader(Headers.Builder builder) {
        builder.add("token", getToken());
        builder.add("wego-albumID", getToken());
        builder.add("wego-channel", "android");
        return builder.build();
    }

    private static String getToken() {
        return WgUser.getUser().getToken();
    }
}
