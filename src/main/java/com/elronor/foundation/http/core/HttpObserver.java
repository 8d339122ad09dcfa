/*
 * Connects an RxJava request to the onStart, onSuccess and onFailure hooks of a subclass. On
 * subscribe it registers the Disposable with RxActionFunction under mTag, and it removes it on the
 * first value or on an error. Every error is first reported to INetService together with the tag,
 * then sorted by code. The special codes open pages or trigger the login-expired handling without
 * calling onFailure, so callers get no failure callback for them.
 */
package com.elronor.foundation.http.core;

import android.app.Activity;
import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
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

/**
 * Observer of a plain request (no cache). The subscription is kept under the tag (the request
 * path) so it can be cancelled; the error codes for permission denied (2010010), expired account
 * (2010011/2010012) and expired login (9) are handled here as in HttpCacheAndNetObserver, every
 * other error reaches onFailure.
 */
public abstract class HttpObserver<T> implements Observer<T> {

    private final String mTag;

    protected HttpObserver(String tag) {
        this.mTag = tag;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Registered before onStart, so the request can be cancelled by its tag as soon as it is
        // in flight.
        RxActionFunction.getInstance().add(mTag, d);
        onStart();
    }

    @Override
    public void onNext(T t) {
        // The tag is dropped on the first value, and onComplete does nothing. A second onNext
        // would call onSuccess again with nothing left to remove.
        RxActionFunction.getInstance().remove(mTag);
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        RxActionFunction.getInstance().remove(mTag);
        Shadow.getService(INetService.class).onError(mTag, e.toString());
        if (e instanceof ApiException) {
            int codeTmp = ((ApiException) e).getCode();
            if (2010010 == codeTmp) {
                // Defaults to false. An empty, malformed or incomplete body keeps it false, so the
                // page still opens but the current activity stays open.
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
                // The page opens over the top activity. When redirect is true that activity is
                // then finished, leaving the page in its place.
                Shadow.getService(ICommonService.class).openURLByNewWebView(currentActivity, UrlConfig.getPageUrl("#/team/permission/denied"));
                if (redirect) {
                    Shadow.getService(ICommonService.class).finishActivity(currentActivity);
                }
            } else if (2010011 == codeTmp || 2010012 == codeTmp) {  //跳转到账户过期的H5页面。
                String jsShopName = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_shop_name");
                // For example, code 2010011 with shop name N builds the page url from
                // "&shopName=N&errcode=2010011#team/account/expired".
                Shadow.getService(ICommonService.class).openURLByNewWebView(BaseActivity.topActivity(), UrlConfig.getPageUrl(String.format("&shopName=%s&errcode=%s#team/account/expired", jsShopName, codeTmp)));
            } else if (9 == codeTmp) {
                Shadow.getService(ICommonService.class).loginExpired();//登陆过期
            } else {
                onFailure((ApiException) e);
            }
        } else {
            // Any other throwable is wrapped with code 1001, the same value as
            // ExceptionEngine.UNKNOWN, and its message becomes msg.
            onFailure(new ApiException(e, 1001));
        }
    }

    @Override
    public void onComplete() {
    }

    protected void onStart() {
    }

    abstract protected void onSuccess(T response);

    abstract protected void onFailure(ApiException e);
}
