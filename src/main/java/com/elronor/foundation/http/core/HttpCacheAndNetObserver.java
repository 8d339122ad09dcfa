/*
 * RxJava observer like HttpCacheAndNetFuncObserver, but caching is on whenever a cache key was
 * given and the cache holds the response's toString text. A new item reaches onSuccess only when
 * callbackCheck allows it, and is then written to MMKV synchronously, so the check compares
 * against the previously cached text. requestCache parses cached text as a JSONObject, so it suits
 * subclasses whose T is JSONObject. Disposable tracking under the tag and the error routing by
 * code match the other observer.
 */
package com.elronor.foundation.http.core;

import android.app.Activity;
import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.tencent.mmkv.MMKV;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.http.function.RxActionFunction;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.INetService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public abstract class HttpCacheAndNetObserver<T> implements Observer<T> {

    private String mCacheKey;
    private String mTag;

    protected HttpCacheAndNetObserver( String cacheKey, String tag) {
        this.mTag = tag;
        this.mCacheKey = cacheKey;
    }

    /**
     * With no cache key, saving and the lookup in callbackCheck are skipped, so every item reaches
     * onSuccess.
     */
    protected HttpCacheAndNetObserver(String tag) {
        this.mTag = tag;
    }


    @Override
    public void onSubscribe(Disposable d) {
        RxActionFunction.getInstance().add(mTag, d);
        onStart();
    }

    @Override
    public void onNext(T t) {
        RxActionFunction.getInstance().remove(mTag);
        if (callbackCheck(t)) {
            onSuccess(t);
        }
        // Saved even when onSuccess was skipped, so the stored text tracks the latest response.
        saveCache(t);
    }

    private void saveCache(T response) {
        if (TextUtils.isEmpty(mCacheKey)) {
            return;
        }
        try {
            if (response == null) {
                MMKV.defaultMMKV().putString(mCacheKey, null);
            } else {
                // Stored via toString, so the cached form is whatever T prints; for a JSONObject
                // that is its JSON text.
                MMKV.defaultMMKV().putString(mCacheKey, response.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestCache(String key) {
        String requestCache = getRequestCache(key);
        if (TextUtils.isEmpty(requestCache)) {
            return;
        }
        try {
            // The cast is unchecked, so the parsed JSONObject is handed to onSuccess whatever T is
            // declared as.
            onSuccess((T) new JSONObject(requestCache));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getRequestCache(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return MMKV.defaultMMKV().getString(key, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onError(Throwable e) {
        RxActionFunction.getInstance().remove(mTag);
        Shadow.getService(INetService.class).onError(mTag, e.toString());
        if (e instanceof ApiException) {
            // Codes 2010010, 2010011, 2010012 and 9 open pages or trigger the login-expired flow
            // instead of reaching onFailure; every other ApiException goes to onFailure unchanged.
            int codeTmp = ((ApiException) e).getCode();
            if (2010010 == codeTmp) {
                boolean redirect = false;
                try {
                    if (!TextUtils.isEmpty(((ApiException) e).getResponse())) {
                        JSONObject json = new JSONObject(((ApiException) e).getResponse());
                        if (json.has("result")) {
                            JSONObject jsonObject = json.getJSONObject("result");
                            if (jsonObject.has("redirect")) {
                                redirect = jsonObject.getBoolean("redirect");
                            }
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                Activity currentActivity = BaseActivity.topActivity();

                Shadow.getService(ICommonService.class).openURLByNewWebView(currentActivity, UrlConfig.getPageUrl(String.format("#/team/permission/denied")));
                // redirect stays false when the error response is empty, unparsable or lacks
                // result.redirect, in which case the page opens but the current activity stays.
                if (redirect) {
                    Shadow.getService(ICommonService.class).finishActivity(currentActivity);
                }
            } else if (2010011 == codeTmp || 2010012 == codeTmp) {  //跳转到账户过期的H5页面。
                String jsShopName = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_shop_name");
                Shadow.getService(ICommonService.class).openURLByNewWebView(BaseActivity.topActivity(), UrlConfig.getPageUrl(String.format("&shopName=%s&errcode=%s#team/account/expired", jsShopName, codeTmp)));
            } else if (9 == codeTmp) {
                Shadow.getService(ICommonService.class).loginExpired();//登陆过期
            } else {
                onFailure((ApiException) e);
            }
        } else {
            // Non-API errors are wrapped with code 1001 so onFailure always gets an ApiException.
            onFailure(new ApiException(e, 1001));
        }
    }

    /**
     * Returns true when nothing is cached; otherwise StringUtil.compareRequestCache on the cached
     * text and the new item's text decides whether onSuccess runs.
     */
    private boolean callbackCheck(T t) {
        String requestCache = getRequestCache(mCacheKey);
        if (TextUtils.isEmpty(requestCache)) {
            return true;
        }
        return StringUtil.compareRequestCache(requestCache, t.toString());
    }

    @Override
    public void onComplete() {
    }

    protected void onStart() {
    }

    abstract protected void onSuccess(T response);

    abstract protected void onFailure(ApiException e);
}
