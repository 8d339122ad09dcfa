/*
 * RxJava observer for network calls that can also replay a cached copy of the result. Subscription
 * registers the Disposable in RxActionFunction under the tag, and an item or an error removes it.
 * Each item goes to onSuccess with isCache false and, when caching is on and a key is set, is then
 * stored in MMKV as Gson JSON; requestCache reads such JSON back, parses it with the given type
 * and calls onSuccess with isCache true. Errors are reported to INetService and then either routed
 * to fixed pages or passed to onFailure.
 */
package com.elronor.foundation.http.core;

import android.app.Activity;
import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.tencent.mmkv.MMKV;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.http.function.RxActionFunction;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.INetService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

import wego.wgcommon.AppExecutors;

public abstract class HttpCacheAndNetFuncObserver<T> implements Observer<T> {

  /**
   * Off by default; the tag-only constructor leaves it off, which also makes requestCache do
   * nothing.
   */
  private boolean cacheSwitch = false;

  private String mCacheKey;
  private String mTag;
  private Class<T> mTypeClass;

  public String getmTag() {
    return mTag;
  }

  protected HttpCacheAndNetFuncObserver(String mTag) {
    this.mTag = mTag;
  }

  /**
   * @param cacheSwitch 缓存开关
   * @param cacheKey    缓存的key
   * @param type        缓存数据的类型
   * @param tag         请求的标志符
   */
  protected HttpCacheAndNetFuncObserver(boolean cacheSwitch, String cacheKey, Class<T> type, String tag) {
    this.mTag = tag;
    this.mCacheKey = cacheKey;
    this.cacheSwitch = cacheSwitch;
    this.mTypeClass = type;
  }

  @Override
  public void onSubscribe(Disposable d) {
    RxActionFunction.getInstance().add(mTag, d);
    onStart();
  }

  @Override
  public void onNext(T t) {
    RxActionFunction.getInstance().remove(mTag);
    onSuccess(t, false);
    // Caching runs after delivery and on AppExecutors, so onSuccess does not wait for the MMKV
    // write.
    saveCache(t);
  }


  private void saveCache(T response) {
    if (!cacheSwitch) {
      return;
    }
    if (TextUtils.isEmpty(mCacheKey)) {
      return;
    }
    AppExecutors.autoExecute(() -> {
      try {
        if (response == null) {
          MMKV.defaultMMKV().putString(mCacheKey, null);
        } else {
          MMKV.defaultMMKV().putString(mCacheKey, GsonUtils.toJson(response));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
  }

  /**
   * The key is passed in rather than taken from mCacheKey, so it must match the key the result was
   * saved under; a missing entry or a parse failure means no callback.
   */
  public void requestCache(String key) {
    String requestCache = getRequestCache(key);
    if (TextUtils.isEmpty(requestCache)) {
      return;
    }
    try {
      T response = GsonUtils.parseJSON(requestCache, mTypeClass);
      onSuccess(response, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private String getRequestCache(String key) {
    if (!cacheSwitch) {
      return null;
    }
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
      int codeTmp = ((ApiException) e).getCode();
      // Code 2010010 opens the #/team/permission/denied page in a new web view and, only when the
      // error body has result.redirect set to true, also finishes the top activity; onFailure is
      // not called for this code, nor for 2010011, 2010012 or 9.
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
        if (redirect) {
          Shadow.getService(ICommonService.class).finishActivity(currentActivity);
        }
      } else if (2010011 == codeTmp || 2010012 == codeTmp) {  //跳转到账户过期的H5页面。
        String jsShopName = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_shop_name");
        // Example: shop name "abc" and code 2010012 give the fragment
        // "&shopName=abc&errcode=2010012#team/account/expired" for UrlConfig.getPageUrl.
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

  @Override
  public void onComplete() {
  }

  protected void onStart() {
  }

  //请求成功，是否为缓存数据
  public abstract void onSuccess(T response, boolean isCache);

  public abstract void onFailure(ApiException e);
}
