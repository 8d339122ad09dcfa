/*
 * Builds two OkHttp interceptors that stamp common client data on requests. headerInterceptor adds
 * identity and version headers, reading shop ID, token, channel name and app version from the
 * Shadow services on each call. paramInterceptor adds client fields to the request content: as
 * query parameters for GET, as extra form fields for form bodies, and as extra keys for JSON
 * bodies. Both pass the rebuilt request to chain.proceed, so each call reflects the current token
 * and version.
 */
package com.elronor.foundation.http.core;

import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IUserService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpInterceptor {

  public static Interceptor headerInterceptor(){
    return new Interceptor() {
      @Override
      public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String shopId = Shadow.getService(IUserService.class).getShopId();
        // addHeader appends rather than replaces, so a header the request already has under the
        // same name is kept next to the new one. A null shop ID or channel name becomes an empty
        // string because OkHttp rejects null header values; the token is passed as returned.
        builder.addHeader("wego-albumID", shopId == null ? "" : shopId);
        builder.addHeader("wego-channel", "android");
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("wx_version", WgApp.getWeiXinVersion());
        builder.addHeader("token",Shadow.getService(IUserService.class).getToken());
        builder.addHeader("wego-version", String.valueOf(Shadow.getService(ICommonService.class).getAppVersion()));
        String channelName = Shadow.getService(ICommonService.class).getChannelName();
        builder.addHeader("wego-staging", channelName == null ? "" : channelName);
        builder.addHeader("client_type","android");
        builder.addHeader("version",""+Shadow.getService(ICommonService.class).getAppVersion());
        builder.addHeader("os","android");
        builder.addHeader("platform","app");
        builder.addHeader("app_version",""+Shadow.getService(ICommonService.class).getAppVersion());
        return chain.proceed(builder.build());
      }
    };
  }

  public static Interceptor paramInterceptor(){
    return new Interceptor() {
      @Override
      public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request req = request;
        // Only GET requests get the token here; form and JSON bodies receive just client_type,
        // version, os, platform and app_version.
        if ("GET".equals(request.method())) {
          HttpUrl httpUrl = request.url()
                  .newBuilder()
                  .addQueryParameter("token",Shadow.getService(IUserService.class).getToken())
                  .addQueryParameter("client_type","android")
                  .addQueryParameter("version",""+Shadow.getService(ICommonService.class).getAppVersion())
                  .addQueryParameter("os","android")
                  .addQueryParameter("platform","app")
                  .addQueryParameter("app_version",""+Shadow.getService(ICommonService.class).getAppVersion())
                  .build();
          req = request.newBuilder().url(httpUrl).build();
        } else {
          RequestBody oRequestBody = request.body();
          if (oRequestBody instanceof FormBody) {
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            FormBody formBody = (FormBody) request.body();
            if (formBody != null) {
              // Existing fields are copied in already-encoded form so they are not encoded twice;
              // the fixed values added after them need no encoding.
              for (int i = 0; i < formBody.size(); i++) {
                bodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
              }
            }
            //after add common params
            formBody = bodyBuilder
                    .addEncoded("client_type","android")
                    .addEncoded("version",""+Shadow.getService(ICommonService.class).getAppVersion())
                    .addEncoded("os","android")
                    .addEncoded("platform","app")
                    .addEncoded("app_version",""+Shadow.getService(ICommonService.class).getAppVersion())
                    .build();

            // Rebuilt bodies are attached with post(), so the forwarded request uses POST.
            req = request.newBuilder().post(formBody).build();
          } else {
            RequestBody requestBody = request.body();

            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            // Reading the body into a buffer needs a non-null body whose text is a JSON object.
            String oldParamsJson = buffer.readUtf8();

            JSONObject jsonObject;
            try {
              // Example: a body {"id":1} is sent as a JSON object holding id plus the five client
              // fields, with content type application/json; charset=UTF-8. If the text is not a
              // JSON object, JSONException is caught and the original request goes out unchanged.
              jsonObject = new JSONObject(oldParamsJson);
              jsonObject.put("client_type","android");
              jsonObject.put("version",""+Shadow.getService(ICommonService.class).getAppVersion());
              jsonObject.put("os","android");
              jsonObject.put("platform","app");
              jsonObject.put("app_version",""+Shadow.getService(ICommonService.class).getAppVersion());
              RequestBody newBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),jsonObject.toString());
              req = request.newBuilder().post(newBody).build();
            } catch (JSONException e) {
              e.printStackTrace();
            }

          }
        }
        return chain.proceed(req);
      }
    };
  }
}
