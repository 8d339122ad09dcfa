/*
 * Central network entry point, reached through one lazily created process-wide instance. It builds
 * a single OkHttpClient with timeouts, custom DNS, monitoring hooks and header and parameter
 * interceptors. Retrofit instances are layered on that client for the main host, the log host, the
 * activation host and ad-hoc URLs, and the cached ones are rebuilt when the host reported by the
 * net service changes. The request methods take a Retrofit Observable, map its result through a
 * server-result function, turn errors into results through HttpResultFunction, and optionally tie
 * disposal to a lifecycle owner. They then subscribe on the io scheduler and deliver on the main
 * thread. requestByUrl skips Retrofit and enqueues raw OkHttp calls.
 */
package com.elronor.foundation.http;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleRegistry;

import com.efs.sdk.net.OkHttpInterceptor;
import com.efs.sdk.net.OkHttpListener;
import com.draterex.base.http.OkHttpDns;
import com.draterex.dragon.UrlConfig;
import com.elronor.foundation.http.api.ApiService;
import com.elronor.foundation.http.core.DownloadInfo;
import com.elronor.foundation.http.core.DownloadObserver;
import com.elronor.foundation.http.core.HttpCacheAndNetFuncObserver;
import com.elronor.foundation.http.core.HttpCacheAndNetObserver;
import com.elronor.foundation.http.core.HttpInterceptor;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.function.DisposeFunc;
import com.elronor.foundation.http.function.DisposeFunction;
import com.elronor.foundation.http.function.HttpResultFunction;
import com.elronor.foundation.http.function.RxActionFunction;
import com.elronor.foundation.http.function.ServerResponse;
import com.elronor.foundation.http.function.ServerResponseBody;
import com.elronor.foundation.http.function.ServerResponseFunc;
import com.elronor.foundation.http.function.ServerResultFunction;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.INetService;
import com.elronor.wgcommon.WgApp;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpCenter {
    /**
     * Method names checked by requestByUrl; any value other than METHOD_GET or METHOD_POST_FD,
     * METHOD_POST included, takes the JSON POST branch.
     */
    public static final String METHOD_GET = "get";
    public static final String METHOD_POST = "post";
    public static final String METHOD_POST_FD = "post_form_data";

    /**
     * Content type of the JSON body built in the default branch of requestByUrl.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    /**
     * Fallback base URL, used by getHost whenever the net service reports an empty host.
     */
    public static final String BASE_URL = "http://192.168.1.213:19080/";



    /**
     * Host that mRetrofit and mApiService were built for. It starts empty, so the first
     * initRetrofit sees a mismatch and builds.
     */
    private String mHost = "";
    /**
     * Host that mActiveApiService was built for; an empty value forces a rebuild in getActiveApi.
     */
    private String mActiveHost = "";
    /**
     * Host that mLogRetrofit and mLogApiService were built for; an empty value forces a rebuild in
     * getLogApi.
     */
    private String mLogHost = "";

    private Retrofit mRetrofit;
    /**
     * Built once and shared by every Retrofit instance in this class, whatever host each one
     * targets.
     */
    private OkHttpClient mOkHttpClient;
    private ApiService mApiService;
    private ApiService mActiveApiService;
    private ApiService mLogApiService;
    private Retrofit mLogRetrofit;

    public String getHost() {
        // The service is queried on every call, so a host change takes effect the next time getApi
        // or initRetrofit compares hosts.
        String host = Shadow.getService(INetService.class).getHost();
        if (TextUtils.isEmpty(host)) {
            host = BASE_URL;
        }
        return host;
    }

    // 日志上报host
    public String getPushLogEventHost() {
        // An empty log host falls back to the main host, which in turn falls back to BASE_URL.
        String host = Shadow.getService(INetService.class).getPushLogEventHost();
        if (TextUtils.isEmpty(host)) {
            host = getHost();
        }
        return host;
    }

    // 激活相关host
    public String getActiveHost() {
        // An empty activation host falls back to the main host in the same way.
        String host = Shadow.getService(INetService.class).getActiveHost();
        if (TextUtils.isEmpty(host)) {
            host = getHost();
        }
        return host;
    }


    private static volatile HttpCenter mInstance;

    /**
     * Double-checked locking. The volatile field makes a fully built instance visible to threads
     * that skip the synchronized block.
     */
    public static HttpCenter getInstance() {
        if (mInstance == null) {
            synchronized (HttpCenter.class) {
                if (mInstance == null) {
                    mInstance = new HttpCenter();
                }
            }
        }
        return mInstance;
    }


    private OkHttpClient initOkHttpClient() {
        // Returns the existing client. Timeouts, DNS and interceptors are fixed at first build and
        // do not change when hosts do.
        if (mOkHttpClient != null) {
            return mOkHttpClient;
        }
        OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();
        // TLS setup runs on the builder first. If it fails, the builder keeps OkHttp's default TLS
        // settings and the rest of the chain still applies.
        onHttps(mBuilder);
        // Each of connect, read and write times out after 30 seconds. The header and parameter
        // interceptors run as application interceptors, before the network-level monitoring
        // interceptor.
        mOkHttpClient = mBuilder
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .eventListenerFactory(OkHttpListener.get()) //监控
                .dns(OkHttpDns.getInstance(WgApp.app.getApp()))
                .addNetworkInterceptor(new OkHttpInterceptor()) //监控
                .addInterceptor(HttpInterceptor.headerInterceptor()) // 头部信息
                .addInterceptor(HttpInterceptor.paramInterceptor()) // 公共参数
                .build();
        return mOkHttpClient;
    }

    public Retrofit initRetrofit() {
        // When the current host differs from the one last used, both the Retrofit instance and the
        // cached ApiService are dropped, so the next getApi builds a new proxy for the new host.
        if (!mHost.equals(getHost())) {
            mHost = getHost();
            mRetrofit = null;
            mApiService = null;
        }
        if (mRetrofit != null) {
            return mRetrofit;
        }
        if (TextUtils.isEmpty(mHost)) {
            mHost = UrlConfig.getHost();
        }
        mRetrofit = new Retrofit.Builder()
                .baseUrl(mHost) // 单个请求自定义后缀带上/
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(initOkHttpClient())
                .build();
        return mRetrofit;
    }


    //================================预处理===========================================

    // 只有.compose()接受一个Transformer参数
    private <T> ObservableTransformer<T, T> setThread() {
        // Subscription and disposal run on the io scheduler, and emissions reach the observer on
        // the Android main thread.
        ObservableTransformer<T, T> transformer = upstream -> {
            return upstream.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        };

        return transformer;
    }

    //==================================对外引出网络请求api===============================

    public ApiService getApi() {
        // This check clears only the service. initRetrofit then sees the same mismatch, updates
        // mHost and rebuilds the Retrofit instance.
        if (!mHost.equals(getHost())) {
            mApiService = null;
        }
        if (mApiService == null) {
            mApiService = initRetrofit().create(ApiService.class);
        }
        return mApiService;
    }

    // 支持自定义接口类
    public <T> T getApi(Class<T> clazz) {
        // Creates a new proxy on each call, without caching, on the shared main-host Retrofit.
        return initRetrofit().create(clazz);
    }

    public ApiService getLogApi() {
        // Rebuilds when no log host has been recorded, when the log host has changed, or when no
        // service exists yet. mLogHost is updated first, so the next call with the same host
        // reuses the cached service.
        if (TextUtils.isEmpty(mLogHost) || !mLogHost.equals(getPushLogEventHost())
                || mLogApiService == null) {
            mLogHost = getPushLogEventHost();
            mLogRetrofit = new Retrofit.Builder()
                    .baseUrl(mLogHost) // 单个请求自定义后缀带上/
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(initOkHttpClient())
                    .build();
            mLogApiService = mLogRetrofit.create(ApiService.class);
        }
        return mLogApiService;
    }

    //激活domain动态调用
    public ApiService getActiveApi() {
        // Same rebuild rule as getLogApi, but keyed on the activation host. The Retrofit instance
        // here is local, and only the service is cached.
        if (TextUtils.isEmpty(mActiveHost) || !mActiveHost.equals(getActiveHost())
                || mActiveApiService == null) {
            mActiveHost = getActiveHost();
            Retrofit mRetrofit = new Retrofit.Builder()
                    .baseUrl(mActiveHost) // 单个请求自定义后缀带上/
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(initOkHttpClient())
                    .build();
            mActiveApiService = mRetrofit.create(ApiService.class);
        }
        return mActiveApiService;
    }

    //自定义domain动态调用
    public ApiService getCustomApi(String url) {
        // A null or empty URL falls back to the main host. Every call builds a fresh Retrofit
        // instance on the shared client and caches nothing.
        if (TextUtils.isEmpty(url)) {
            url = getHost();
        }
        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl(url) // 单个请求自定义后缀带上/
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(initOkHttpClient())
                .build();
        return mRetrofit.create(ApiService.class);
    }

    //下载  动态地址
    public void download(String url, String path , String fileName , DownloadObserver<DownloadInfo> observer) {
        // The main-host ApiService is used, so the URL passed in goes to its downloadFile
        // endpoint.
        getApi().downloadFile(url)
                .subscribeOn(Schedulers.io())
                .map(body -> {
                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.setUrl(url);
                    // Total comes from the response's declared content length, which OkHttp
                    // reports as -1 when the length is unknown.
                    downloadInfo.setTotal(body.contentLength());
                    File file = new File(path + File.separator + fileName);
                    downloadInfo.setFilePath(file.getAbsolutePath());
                    // Any existing file is deleted first, so the append-mode stream below starts
                    // from an empty file instead of adding to old content.
                    if (file.exists()) file.delete();
                    InputStream is = body.byteStream();
                    FileOutputStream fos = new FileOutputStream(file, true);
                    // Copies in 2048-byte chunks until read returns -1 at end of stream.
                    byte[] buf = new byte[2048];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    fos.close();
                    is.close();
                    return downloadInfo;
                })
                .onErrorResumeNext(new HttpResultFunction())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 请求，绑定Activity生命周期
     * @param response
     */
    @SuppressLint("CheckResult")
    public void request(Observable<ResponseBody> response, ComponentActivity activity,
                        HttpObserver<JSONObject> observer) {
        // The raw ResponseBody is mapped to the JSONObject that the observer expects.
        response.map(new ServerResultFunction())
                .onErrorResumeNext(new HttpResultFunction<>())
                //lifecycle接入（放在compose之前）
                .as(new DisposeFunction<>(activity))
                .compose(setThread())
                .subscribe(observer);
    }

    /**
     * Same chain as the Activity overload, with disposal tied to the Fragment.
     */
    public void request(Observable<ResponseBody> response, Fragment fragment,
                        HttpObserver<JSONObject> observer) {
        response.map(new ServerResultFunction())
                .onErrorResumeNext(new HttpResultFunction<>())
                //lifecycle接入（放在compose之前）
                .as(new DisposeFunction<>(fragment))
                .compose(setThread())
                .subscribe(observer);
    }

    /**
     * Same chain, with disposal tied to the View.
     */
    public void request(Observable<ResponseBody> response, View view,
                        HttpObserver<JSONObject> observer) {
        response.map(new ServerResultFunction())
                .onErrorResumeNext(new HttpResultFunction<>())
                //lifecycle接入（放在compose之前）
                .as(new DisposeFunction<>(view))
                .compose(setThread())
                .subscribe(observer);
    }

    // 基础 请求
    @SuppressLint("CheckResult")
    public void request(Observable<ResponseBody> response, HttpObserver<JSONObject> observer) {
        // Has no lifecycle binding, so the observer keeps receiving until the stream ends or the
        // observer disposes it.
        response.map(new ServerResultFunction())
                .onErrorResumeNext(new HttpResultFunction())
                .compose(setThread())
                .subscribe(observer);
    }

    // 缓存 + 网络请求
    @SuppressLint("CheckResult")
    public void requestCacheAndNet(String type, Observable<ResponseBody> response,
                                   HttpCacheAndNetObserver<JSONObject> observer) {
        // The cache read is requested on the calling thread before the network call is subscribed.
        // A null observer skips it, but it is still passed to subscribe.
        if (null != observer) {
            observer.requestCache(type);
        }
        response.map(new ServerResultFunction())
                .onErrorResumeNext(new HttpResultFunction())
                .compose(setThread())
                .subscribe(observer);
    }

    // 自定义对象 ，请求处理
    @SuppressLint("CheckResult")
    public <T> void requestResponse(Observable<T> response, HttpObserver<T> observer) {
        // ServerResponse maps T to T, and its result reaches the observer unchanged in type.
        response.map(new ServerResponse<>())
                .onErrorResumeNext(new HttpResultFunction())
                .compose(setThread())
                .subscribe(observer);
    }

    @SuppressLint("CheckResult")
    public <T> void requestResponseNoFormat(Observable<T> response, HttpObserver<T> observer) {
        // Applies no result mapping, only error conversion and thread switching.
        response.onErrorResumeNext(new HttpResultFunction())
                .compose(setThread())
                .subscribe(observer);
    }

    // 普通 ,请求处理
    @SuppressLint("CheckResult")
    public <T> void requestFunc(Observable<ResponseBean<T>> response, LifecycleRegistry lifecycleRegistry,
                              HttpObserver<T> observer) {
        // ServerResponseFunc unwraps ResponseBean<T> so that the observer receives only the T
        // payload.
        response.map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResultFunction<>())
                //lifecycle接入（放在compose之前）
                .as(new DisposeFunc<>(lifecycleRegistry))
                .compose(setThread())
                .subscribe(observer);
    }

    // 普通 ,请求处理
    @SuppressLint("CheckResult")
    public <T> void requestFuncBody(Observable<ResponseBean<T>> response, LifecycleRegistry lifecycleRegistry,
                              HttpObserver<ResponseBean<T>> observer) {
        // ServerResponseBody keeps the whole ResponseBean, so the observer sees the wrapper fields
        // as well as the payload.
        response.map(new ServerResponseBody<>())
                .onErrorResumeNext(new HttpResultFunction<>())
                //lifecycle接入（放在compose之前）
                .as(new DisposeFunc<>(lifecycleRegistry))
                .compose(setThread())
                .subscribe(observer);
    }

    // 普通 ,请求处理
    @SuppressLint("CheckResult")
    public <T> void requestFuncBody(Observable<ResponseBean<T>> response,
                              HttpObserver<ResponseBean<T>> observer) {
        // Same as the overload above, but without lifecycle binding.
        response.map(new ServerResponseBody<>())
                .onErrorResumeNext(new HttpResultFunction())
                .compose(setThread())
                .subscribe(observer);

    }

    // 普通 ,请求处理
    @SuppressLint("CheckResult")
    public <T> void requestFunc(Observable<ResponseBean<T>> response,
                              HttpObserver<T> observer) {
        // Same unwrapping as the lifecycle overload, but without lifecycle binding.
        response.map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResultFunction())
                .compose(setThread())
                .subscribe(observer);

    }

    // 普通 ,请求处理
    @SuppressLint("CheckResult")
    public <T> void requestFuncCacheAndNet(String type, Observable<ResponseBean<T>> response,
                                           HttpCacheAndNetFuncObserver<T> observer) {
        // Same cache-first order as requestCacheAndNet, but the network result is unwrapped from
        // ResponseBean<T>.
        if (null != observer) {
            observer.requestCache(type);
        }
           response.map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResultFunction())
                   .compose(setThread())
                   .subscribe(observer);

    }

    /**
     * A null or empty URL returns false without reaching RxActionFunction. Otherwise the result of
     * its cancel is returned.
     */
    public boolean cancel(String url) {
        if (!TextUtils.isEmpty(url)) {
            return RxActionFunction.getInstance().cancel(url);
        }
        return false;
    }

    //平台
    public void requestByUrl(String method, String url, JSONObject jsonObject, Callback callback) {
        // Any exception here, such as a null method or URL, is printed and swallowed, and the
        // callback is not called.
        try {
            OkHttpClient okHttp = initOkHttpClient();
            // A relative URL loses one leading slash and gets the current host prepended. For
            // example, "/a/b" becomes host + "a/b", while a lone "/" is kept and gives host + "/".
            if (!url.startsWith("http")) {
                if (url.startsWith("/") && url.length() > 1) {
                    url = url.substring(1);
                }
                url = getHost() + url;
            }
            if (method.equals(METHOD_GET)) {
                // Each key is joined as key=value using the value's string form. For example,
                // {"a":1,"b":"x"} gives "a=1&b=x".
                if (jsonObject != null && !TextUtils.isEmpty(jsonObject.toString())) {
                    Iterator it = jsonObject.keys();
                    StringBuilder stringBuilder = new StringBuilder();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        // A separator goes before every pair except the first, so the string has
                        // no leading "&".
                        if (!TextUtils.isEmpty(stringBuilder.toString())) {
                            stringBuilder.append("&");
                        }
                        stringBuilder.append(key);
                        stringBuilder.append("=");
                        stringBuilder.append(jsonObject.get(key));
                    }
                    // An object with no keys leaves the URL unchanged. Otherwise the query is
                    // joined with "&" if the URL already has a "?", and with "?" if not.
                    if (!TextUtils.isEmpty(stringBuilder.toString())) {
                        if (url.contains("?")) {
                            url = url + "&" + stringBuilder;
                        } else {
                            url = url + "?" + stringBuilder;
                        }
                    }
                }
                Request request = new Request.Builder()
                        .url(url)
                        .get()
                        .build();
                okHttp.newCall(request).enqueue(callback);
            } else if (method.equals(METHOD_POST_FD)) {
                FormBody.Builder builder = new FormBody.Builder();
                if (jsonObject != null) {
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Keys whose string value is empty are left out of the form body.
                        if (!TextUtils.isEmpty(jsonObject.getString(key))) {
                            builder.add(key, jsonObject.getString(key));
                        }
                    }
                }
                RequestBody requestBody = builder.build();
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();
                okHttp.newCall(request).enqueue(callback);
            } else {
                // This default branch needs a non-null jsonObject. The whole object is sent as a
                // UTF-8 JSON body.
                RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();
                okHttp.newCall(request).enqueue(callback);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 系统默认的证书信任管理器
    private X509TrustManager getTrustManager() throws Exception {
        // A null KeyStore makes the factory use the platform's default trusted certificates.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        // The first X509 manager is returned. If there is none, the IllegalStateException is
        // caught in onHttps.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new IllegalStateException("No X509TrustManager");
    }

    private SSLSocketFactory getSSLSocketFactory(X509TrustManager trustManager) throws Exception {
        // The TLS context gets no key managers, only the system trust manager, and a fresh
        // SecureRandom.
        final SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        return sslContext.getSocketFactory();
    }

    private void onHttps(OkHttpClient.Builder builder) {
        try {
            X509TrustManager trustManager = getTrustManager();
            SSLSocketFactory sslSocketFactory = getSSLSocketFactory(trustManager);
            // OkHttp takes the socket factory together with its trust manager so that it can clean
            // certificate chains with the same manager.
            builder.sslSocketFactory(sslSocketFactory, trustManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
