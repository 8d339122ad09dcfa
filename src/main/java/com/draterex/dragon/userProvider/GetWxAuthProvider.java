/*
 * Turns a WeChat authorization response into login data for a CallBack. doLogin reads the
 * pref_is_app_login_new flag: when it is set, the callback gets only the authorization code;
 * otherwise getLoginInfo makes two chained HTTP GETs on an IO thread. The first GET trades the
 * code for an access token and openid, and the second uses them to fetch the user profile. The
 * profile fields are copied into a string map, which reaches the callback on the main thread.
 */
package com.draterex.dragon.userProvider;

import com.app.framework.util.PrefsUtils;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.WxAuthBean;
import com.draterex.dragon.bean.WxUserInfo;
import com.draterex.dragon.common.share.CallBack;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class GetWxAuthProvider {

    public void doLogin(SendAuth.Resp resp, CallBack<Map<String, String>, String> back) {
        // The flag defaults to true when it was never stored, so the code-only path runs unless
        // the preference was saved as false. With an empty preference store, the callback gets a
        // map holding just code and an empty message, and no network call is made.
        if (PrefsUtils.loadPrefBoolean(BaseActivity.topActivity(), "pref_is_app_login_new",true)) {
            if (back!=null){
                Map<String, String> map = new HashMap<>();
                map.put("code", resp.code);
                back.success(map,"");
            }
        } else {
            getLoginInfo(resp, back);
        }
    }

    public void getLoginInfo(final SendAuth.Resp sendAuthResp,final CallBack<Map<String,String>,String> callBack) {

        // subscribeOn(io) keeps both blocking execute() calls off the main thread.
        // observeOn(mainThread) makes onNext and onError reach the callback on the main thread.
        Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, String>> emitter) throws Exception {
                try {
                    //获取access_token
                    String resultJson = OkHttpUtils
                            .get()
                            .url("https://api.weixin.qq.com/sns/oauth2/access_token")
                            .addParams("appid", AppConfig.get_WX_APP_ID())
                            .addParams("secret", AppConfig.get_WX_APP_SECRET())
                            .addParams("code", sendAuthResp.code)
                            .addParams("grant_type", "authorization_code")
                            .build()
                            .execute()
                            .body().string();

                    WxAuthBean wxAuthBean = GsonFactory.getSingletonGson().fromJson(resultJson, new TypeToken<WxAuthBean>() {
                    }.getType());
                    // errcode 0 counts as success. Any other value stops the chain before the
                    // profile request is sent.
                    if (wxAuthBean.errcode == 0) {

                        //获取个人信息
                        String resultJson2 = OkHttpUtils
                                .get()
                                .url("https://api.weixin.qq.com/sns/userinfo")
                                .addParams("access_token", wxAuthBean.getAccess_token())
                                .addParams("openid", wxAuthBean.getOpenid())
                                .addParams("lang", sendAuthResp.lang)
                                .build()
                                .execute()
                                .body().string();
                        WxUserInfo wxUserInfo = GsonFactory.getSingletonGson().fromJson(resultJson2, new TypeToken<WxUserInfo>() {
                        }.getType());
                        if (wxUserInfo.errcode == 0) {
                            Map<String, String> map = new HashMap<>();
                            map.put("unionid", wxUserInfo.getUnionid());
                            // Only sex 1 maps to 男; every other value maps to 女.
                            map.put("gender", wxUserInfo.getSex() == 1 ? "男" : "女");
                            map.put("screen_name", wxUserInfo.getNickname());
                            map.put("profile_image_url", wxUserInfo.getHeadimgurl());
                            map.put("province", wxUserInfo.getProvince());
                            map.put("openid", wxUserInfo.getOpenid());
                            map.put("city", wxUserInfo.getCity());
                            // This is the only place a value is emitted. A non-zero errcode from
                            // either request does not go through the emitter.
                            emitter.onNext(map);
                        } else {
                            if (callBack!=null){
                                // API-reported failures call the callback directly inside
                                // subscribe. They therefore arrive on the IO thread, not through
                                // onError on the main thread.
                                callBack.failed(null, wxAuthBean.errmsg);
                            }
                        }
                    } else {
                        if (callBack!=null){
                            callBack.failed(null, wxAuthBean.errmsg);
                        }
                    }

                } catch (Exception e) {
                    // Network and parse exceptions go through onError. The observer below turns
                    // them into callBack.failed with the exception message, on the main thread.
                    emitter.onError(e);
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Map<String, String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Map<String, String> map) {
                if (callBack!=null){
                    callBack.success(map,"");
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (callBack!=null){
                    callBack.failed(null, e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Returns a fresh instance on each call; nothing is shared between callers.
     */
    public static GetWxAuthProvider getInstance() {
        return new GetWxAuthProvider();
    }
}
