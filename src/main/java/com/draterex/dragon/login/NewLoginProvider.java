/*
 * Sends an app id and an authorization code as a POST string, keeps the raw reply text, and in
 * onSuccess decodes it with Gson into LoginBeanNew to populate the shared WgUser and account
 * records. Token, user id, redirect URL and shop details are copied from the decoded result, a
 * tracking event is sent through the ILoginService obtained from Shadow, and finally a
 * LOGIN_SUCCESS LoginState is published. parse does no decoding of its own; onSuccess depends on
 * the ret text it left behind.
 */
package com.draterex.dragon.login;

import android.text.TextUtils;

import com.app.framework.notification.NotificationCenter;
import com.app.framework.util.PrefsUtils;
import com.draterex.base.http.PostStringJsonProvider;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.LoginBeanNew;
import com.draterex.dragon.change.AccountManager;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.ILoginService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewLoginProvider implements PostStringJsonProvider {

    private static final String TAG = NewLoginProvider.class.getSimpleName();

    Map<String, String> mWxUserData;
    /**
     * Raw reply JSON saved by parse and decoded later in onSuccess.
     */
    private String ret;


    public NewLoginProvider(Map<String, String> data){
        mWxUserData = data;
    }
    @Override
    public String getURL() {
        return UrlConfig.getNewLoginUrl();
    }

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();

        params.put("appId", AppConfig.get_WX_APP_ID());
        // Only the code entry of the map is sent; all other entries are ignored.
        params.put("code", mWxUserData.get("code"));
        return params;
    }

    @Override
    public void onSuccess() {
        LoginBeanNew loginBean = GsonUtils.parseJSON(ret, LoginBeanNew.class);
        // A non-empty dev value is persisted under the js_develop preference key; an empty one
        // leaves any earlier stored value in place.
        if (!TextUtils.isEmpty(loginBean.getResult().getDev())) {
            PrefsUtils.savePrefString(WgApp.app.getApp(), "js_develop", loginBean.getResult().getDev());
        }

        // The token is taken from the top level first and from result only when the top-level one
        // is empty; if both are empty, the empty string is still published as the success data.
        String token = "";
        if (!TextUtils.isEmpty(loginBean.getToken())) {
            token = loginBean.getToken();
            WgUser.getUser().setToken(token);
        } else if (loginBean.getResult() != null && !TextUtils.isEmpty(loginBean.getResult().getToken())) {
            token = loginBean.getResult().getToken();
            WgUser.getUser().setToken(token);
        }
        String uid = "";
        if (!TextUtils.isEmpty(loginBean.getResult().getUid())) {
            uid = loginBean.getResult().getUid();
        }
        WgUser.getUser().setEnterUrl(loginBean.getResult().getRedirectUrl());

        LoginBeanNew.ResultBean result = loginBean.getResult();
        String shopId = "";
        String shopName = "";
        if (result != null) {
            // The shop fields are set on WgUser before that same object is passed to
            // AccountManager.loginAccount, which therefore receives the filled user.
            shopId = result.getShopId();
            shopName = result.getShopName();
            WgUser.getUser().setShopId(shopId);
            WgUser.getUser().setShopName(shopName);
            //userName 与 shopName 一致
            WgUser.getUser().setUserName(shopName);
            WgUser.getUser().setAvatarUrl(result.getUserIcon());
            WgUser.getUser().setPhoneNum(result.getPhoneNum());
            AccountManager.getInstance().loginAccount(WgUser.getUser());
        }
        // Also runs when result is null, in which case empty strings are reported for the shop id
        // and name.
        Shadow.getService(ILoginService.class).trackLogin(shopId,"微信",shopName);
        LoginState state = new LoginState();
        state.status = LoginState.LOGIN_SUCCESS;
        state.data = token;
        state.uid = uid;
        NotificationCenter.defaultCenter().publish(state);

    }

    @Override
    public void onCancel() {
        LoginState state = new LoginState();
        state.status = LoginState.LOGIN_CANCEL;
        state.data = null;
        NotificationCenter.defaultCenter().publish(state);
    }

    @Override
    public void onError(int errorCode) {
        LoginState state = new LoginState();
        state.status = LoginState.LOGIN_FAIL;
        state.data = null;
        state.errCode = String.format("%s", errorCode);
        NotificationCenter.defaultCenter().publish(state);
    }

    @Override
    public int parse(JSONObject obj) {
        try {
            // Stores the reply text for onSuccess; the method returns -1 whatever the content.
            ret = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    public boolean addCommParams() {
        return true;
    }

    @Override
    public boolean supportPost() {
        return true;
    }

    @Override
    public boolean supportPostString() {
        return true;
    }
}
