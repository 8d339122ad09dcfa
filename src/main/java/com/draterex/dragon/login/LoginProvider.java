/*
 * Builds the account-login POST from a user id plus a map of profile fields, and on reply stores
 * the returned token and entry URL in the shared WgUser before publishing a LoginState. getParams
 * copies only the profile keys present in the map, renaming some of them for the server, and also
 * records the openid on WgUser as a side effect. parse fills the error and token fields that
 * onSuccess then turns into LOGIN_SUCCESS or LOGIN_FAIL, so the two must run in that order on one
 * instance.
 */
package com.draterex.dragon.login;

import android.os.Build;

import com.app.framework.log.NLog;
import com.app.framework.notification.NotificationCenter;
import com.draterex.base.http.JsonProvider;
import com.draterex.base.utils.ContextUtils;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器请求登录协议
 */

public class LoginProvider implements JsonProvider {

    private static final String TAG = LoginProvider.class.getSimpleName();
    int mErrCode = 0;
    String mErrMsg = "";
    private String access_token;
    private String userID;
    /**
     * Profile values keyed by the names read in getParams (openid, gender, screen_name and so on);
     * it must be non-null because getParams calls containsKey on it.
     */
    Map<String, String> mWxUserData;

    public LoginProvider(String userID, Map<String, String> data){
        this.userID = userID;
        mWxUserData = data;
    }
    @Override
    public String getURL() {
        return UrlConfig.getLoginUrl();
    }

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        // Fixed protocol value; the build's own version code goes in app_version instead.
        params.put("version", "100");
        params.put("uid", userID);
        params.put("app_version", ContextUtils.getVersionCode(WgApp.app.getApp())+"");//app的版本号
        params.put("client_type", "android");//区分是ios还是android
        // Read from the application's manifest meta-data under the UMENG_CHANNEL key.
        params.put("channel", ContextUtils.getMetaData(WgApp.app.getApp(), "UMENG_CHANNEL"));
        if (mWxUserData.containsKey("openid")){
            params.put("open_id", mWxUserData.get("openid"));
            // Written to WgUser while the request is being built, before any reply, so the open id
            // is set even if the login later fails.
            WgUser.getUser().setOpenId(mWxUserData.get("openid"));
        }
        params.put("model", Build.MODEL);//机型
        params.put("manufacturer", Build.MANUFACTURER);

        if (mWxUserData.containsKey("gender")){
            params.put("gender", mWxUserData.get("gender"));//性别
        }
        // Keys are renamed for the server: screen_name becomes nick_name and profile_image_url
        // becomes header_img; keys absent from the map are left out of the request.
        if (mWxUserData.containsKey("screen_name")) {
            params.put("nick_name", mWxUserData.get("screen_name"));//昵称
        }
        if (mWxUserData.containsKey("profile_image_url")){
            params.put("header_img", mWxUserData.get("profile_image_url"));//头像
        }
        if (mWxUserData.containsKey("province")){
            params.put("province", mWxUserData.get("province"));//省份
        }
        if (mWxUserData.containsKey("city")){
            params.put("city", mWxUserData.get("city"));//城市
        }
        return params;
    }

    @Override
    public void onSuccess() {
        LoginState state = new LoginState();
        state.status = LoginState.LOGIN_SUCCESS;
        state.data = access_token;

        // errCode is the decimal text of the server code, e.g. 1001 becomes "1001"; access_token
        // is still null here because parse returns before reading it.
        if (mErrCode != 0) {
            state.status = LoginState.LOGIN_FAIL;
            state.data = access_token;
            state.errMsg = mErrMsg;
            state.errCode = String.format("%s", mErrCode);
        }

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
        // Here errCode carries the code passed to onError rather than a server errcode.
        state.errCode = String.format("%s", errorCode);
        NotificationCenter.defaultCenter().publish(state);
    }

    @Override
    public int parse(JSONObject obj) {
        try {
            NLog.e(TAG, "obj = %s", obj.toString());
            mErrCode = obj.getInt("errcode");
            // A non-zero errcode returns 0, not -1, so the reply still counts as parsed and
            // onSuccess reports the failure with the full JSON as errMsg.
            if (mErrCode != 0) {
                mErrMsg = obj.toString();
                return 0;
            }

            // Both token and redirect_url are required; if redirect_url is missing, the
            // JSONException path returns -1, but the token read just before has already been
            // stored on WgUser.
            access_token = obj.getString("token");//获取用户token
            WgUser.getUser().setToken(access_token);
            WgUser.getUser().setEnterUrl(obj.getString("redirect_url"));
        } catch (JSONException e) {
            NLog.printStackTrace(e);
            return -1;
        }

        return 0;
    }
    @Override
    public boolean supportPost() {
        return true;
    }
}
