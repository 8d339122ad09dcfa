/*
 * Logs OkHttp traffic to NLog at one of four detail levels and, for matching URLs, reports
 * response summaries to the common service. intercept logs the request line, forwards the call
 * while timing it, then hands the response to logForResponse; at level NONE it forwards without
 * logging or timing. When a plain-text response body is logged it is read into a string, so a new
 * response carrying that text replaces the original one, and that replacement is what callers
 * receive. The level is volatile, so a change made on another thread applies to the next
 * intercepted call.
 */
package com.elronor.foundation.http;

import com.app.framework.log.NLog;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;

import org.json.JSONObject;

/**
 * 日志拦截器
 */
public class HttpLoggingInterceptor implements Interceptor {

  private static final String TAG = "WSXCHttpLog";
  private static final Charset UTF8 = Charset.forName("UTF-8");

  /**
   * Each level adds to the one before: BASIC logs only the request and status lines, HEADERS adds
   * every header, and BODY adds plain-text bodies.
   */
  public enum Level {
    NONE, BASIC, HEADERS, BODY
  }

  public HttpLoggingInterceptor(String tag) {
    this.tag = tag;
  }

  public HttpLoggingInterceptor(String tag, boolean isLogEnable) {
    this.tag = tag;
    this.isLogEnable = isLogEnable;
  }

  private volatile Level level = Level.NONE;

  /**
   * Returns this so the level can be set in a chained call while building a client.
   */
  public HttpLoggingInterceptor setLevel(Level level) {
    if (level == null) throw new NullPointerException("level == null. Use Level.NONE instead.");
    this.level = level;
    return this;
  }

  /**
   * Returns the current logging level.
   */
  public Level getLevel() {
    return level;
  }

  private String tag;
  /**
   * Only controls whether e() prints stack traces; with the one-argument constructor it stays
   * false, so exceptions caught while logging are dropped silently.
   */
  private boolean isLogEnable = false;

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    if (level == Level.NONE) {
      return chain.proceed(request);
    }
    // Request logging runs before proceed so its lines appear even when the call fails.
    logForRequest(request, chain.connection());


    long startNs = System.nanoTime();
    Response response;
    try {
      response = chain.proceed(request);
    } catch (Exception e) {
      // The failure is logged and then rethrown as is, so the caller still sees the original
      // exception.
      NLog.d(TAG, "<-- HTTP FAILED: " + e);
      throw e;
    }
    // The elapsed time covers only chain.proceed, that is the rest of the chain and the network,
    // not the request logging above.
    long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

    return logForResponse(response, tookMs);
  }

  private void logForRequest(Request request, Connection connection) throws IOException {

    NLog.d(TAG, "-------------------------------request-------------------------------");

    boolean logBody = (level == Level.BODY);
    boolean logHeaders = (level == Level.BODY || level == Level.HEADERS);

    RequestBody requestBody = request.body();
    boolean hasRequestBody = requestBody != null;

    // A null connection falls back to HTTP_1_1, which affects only the printed start line.
    Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
    try {
      // The URL is percent-decoded for readability; a decode error is caught below and only passed
      // to e().
      String requestStartMessage = "--> " + request.method() + ' ' + URLDecoder.decode(request.url().url().toString(), UTF8.name()) + ' ' + protocol;
      NLog.d(TAG, requestStartMessage);

      if (logHeaders) {
        Headers headers = request.headers();
        for (int i = 0, count = headers.size(); i < count; i++) {
          NLog.d(TAG, "\t" + headers.name(i) + ": " + headers.value(i));
        }

        // Bodies are logged only at BODY, which also implies headers, so this check sits inside
        // the header branch.
        if (logBody && hasRequestBody) {
          if (isPlaintext(requestBody.contentType())) {
            bodyToString(request);
          } else {
            NLog.d(TAG, "\tbody: maybe [file part] , too large too print , ignored!");
          }
        }
      }
    } catch (Exception e) {
      e(e);
    } finally {
      NLog.d(TAG, "--> END " + request.method());
    }
  }


  private Response logForResponse(Response response, long tookMs) {
    NLog.d(TAG, "-------------------------------response-------------------------------");
    // clone is used only to read code, URL, headers and body for logging; the original response is
    // returned unless the body gets read.
    Response.Builder builder = response.newBuilder();
    Response clone = builder.build();
    ResponseBody responseBody = clone.body();
    boolean logBody = (level == Level.BODY);
    boolean logHeaders = (level == Level.BODY || level == Level.HEADERS);
    try {
      TraceLog log = new TraceLog();
      log.code = clone.code();
      log.url = URLDecoder.decode(clone.request().url().url().toString(), UTF8.name());
      NLog.d(TAG, "<-- " + clone.code() + ' ' + clone.message() + ' ' + URLDecoder.decode(clone.request().url().url().toString(), UTF8.name()) + " (" + tookMs + "ms）");
      if (logHeaders) {
        NLog.d(TAG, " ");
        Headers headers = clone.headers();
        for (int i = 0, count = headers.size(); i < count; i++) {
          NLog.d(TAG, "\t" + headers.name(i) + ": " + headers.value(i));
          log.header.put(headers.name(i), headers.value(i));
        }
        NLog.d(TAG, " ");
        // HttpHeaders.hasBody skips responses that carry no body by protocol, such as replies to
        // HEAD or 204 and 304 statuses.
        if (logBody && HttpHeaders.hasBody(clone)) {
          if (isPlaintext(responseBody.contentType())) {
            // string() consumes the body stream, which is why a new body is built from resp before
            // returning.
            String resp = responseBody.string();
            NLog.d(TAG, "\tbody:" + resp);
            try {
              // Only a JSON object body is stored in TraceLog; any other text makes the
              // constructor throw, and the catch records the parse message instead with body left
              // null.
              JSONObject jo = new JSONObject(resp);
              log.body = jo;
              // Reports go out only for URLs matched by isFilter, on both the parse success and
              // failure paths.
              if (isFilter(log.url)) {
                String json = GsonUtils.toJson(log);
                Shadow.getService(ICommonService.class).liveTrackNetLog(TAG, json);
              }
            } catch (Exception e) {
              if (isFilter(log.url)) {
                log.msg = e.getMessage();
                String json = GsonUtils.toJson(log);
                Shadow.getService(ICommonService.class).liveTrackNetLog(TAG, json);
              }
              e.printStackTrace();
            }
            // Example: a 200 JSON reply is read into resp, logged, then rewrapped with the same
            // content type so the caller can still read the body once.
            ResponseBody wrappedBody = ResponseBody.create(responseBody.contentType(), resp);
            return response.newBuilder().body(wrappedBody).build();
          } else {
            NLog.d(TAG, "\tbody: maybe [file part] , too large too print , ignored!");
          }
        }
        NLog.d(TAG, " ");
      }
    } catch (Exception e) {
      e(e);
    } finally {
      NLog.d(TAG, "<-- END HTTP");
    }
    return response;
  }


  /**
   * Returns true when url contains any configured filter substring, e.g. filter "/order/list"
   * matches "/api/order/list?page=1"; an empty filter list matches nothing.
   */
  private boolean isFilter(String url) {
    for (String addUrl : Shadow.getService(ICommonService.class).getNetLogFilterUrls()) {
      if (url.contains(addUrl)) {
        return true;
      }
    }
    return false;
  }


  /**
   * Examples: "text/plain" passes on its type, "application/json; charset=utf-8" passes on subtype
   * "json", "multipart/form-data" fails, and a null media type fails.
   */
  static boolean isPlaintext(MediaType mediaType) {
    if (mediaType == null) return false;
    if (mediaType.type() != null && mediaType.type().equals("text")) {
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
   * 获取LBody内容完成输出
   *
   * @param request
   */
  private void bodyToString(final Request request) {
    // The body is written into a local buffer and read as text in the content type's charset,
    // UTF-8 when none is given.
    try {
      final Request copy = request.newBuilder().build();
      final Buffer buffer = new Buffer();
      copy.body().writeTo(buffer);
      Charset charset = UTF8;
      MediaType contentType = copy.body().contentType();
      if (contentType != null) {
        charset = contentType.charset(UTF8);
      }
      String body = buffer.readString(charset);
      // The text is decoded twice: once inside replacer and once more here.
      body = URLDecoder.decode(replacer(body), UTF8.name());
      NLog.i(TAG, "\tbody:" + body);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private String replacer(String src) {
    String tmp = src;
    try {
      // Escapes a % not followed by two hex digits and turns + into %2B, so the decode below keeps
      // both as literal characters instead of failing or turning + into a space; e.g. "a+b 50%"
      // becomes "a%2Bb 50%25" and decodes back to "a+b 50%".
      tmp = tmp.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
      tmp = tmp.replaceAll("\\+", "%2B");
      tmp = URLDecoder.decode(tmp, "utf-8");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return tmp;
  }


  /**
   * log of any exception
   *
   * @param throwable
   */
  public void e(Throwable throwable) {
    if (isLogEnable) {
      throwable.printStackTrace();
    }
  }

  /**
   * Collects one response's status, decoded URL, headers, parsed JSON body and any parse error
   * message, serialized with GsonUtils for liveTrackNetLog.
   */
  private static class TraceLog {

    public int code;

    public String url;

    public JSONObject body;

    public Map<String, String> header = new HashMap<>();

    public String msg;

  }
}
