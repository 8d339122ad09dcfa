/*
 * Describes one guest-login POST request and turns its JSON reply into a LoginState that is
 * broadcast through the default NotificationCenter. parse reads the reply into the instance
 * fields, and onSuccess later builds the notification from those same fields, so parse is expected
 * to run before onSuccess on the same instance. The cancel and error callbacks publish
 * LOGIN_CANCEL or LOGIN_FAIL without reading the parsed fields.
 */
package com.draterex.dragon.login;

import com.app.framework.log.NLog;
import com.app.framework.notification.NotificationCenter;
import com.draterex.base.http.JsonProvider;
import com.draterex.base.utils.ContextUtils;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.elronor.wgcommon.WgApp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求服务端更新本地Guest的回调接口
 */
public class GuestLoginProvider implements JsonProvider {

    private static final String TAG = GuestLoginProvider.class.getSimpleName();

    /**
     * Server errcode from the last parse; any non-zero value turns onSuccess into a LOGIN_FAIL.
     */
    int mErrCode = 0;
    String mErrMsg = "";
    String mUID = "";
    String mOpenID = "";

    @Override
    public String getURL() {
        return UrlConfig.getGuestLoginUrl();
    }

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        //1 表示游客登录
        params.put("is_guest","1");
        params.put("version", ContextUtils.getVersionCode(WgApp.app.getApp())+"");//app的版本号
        params.put("client_type", "android");//区分是ios还是android
        return params;
    }

    @Override
    public void onSuccess() {
        LoginState state = new LoginState();
        state.status = LoginState.GUEST_GET_UNIONID;
        state.uid = mUID;
        state.open_id = mOpenID;

        // A reply such as errcode 1 still reaches onSuccess because parse returns 0 for it, so
        // this check overrides the status to LOGIN_FAIL and passes the whole reply text as errMsg.
        if (mErrCode != 0) {
            state.status = LoginState.LOGIN_FAIL;
            state.errMsg = mErrMsg;
        }
        NotificationCenter.defaultCenter().publish(state);
    }

    @Override
    public void onCancel() {
        LoginState state = new LoginState();
        state.status = LoginState.LOGIN_CANCEL;
        NotificationCenter.defaultCenter().publish(state);
    }

    @Override
    public void onError(int errorCode) {
        // The numeric errorCode is not copied into the state, so listeners see only the status.
        LoginState state = new LoginState();
        state.status = LoginState.LOGIN_FAIL;
        NotificationCenter.defaultCenter().publish(state);
    }



    @Override
    public int parse(JSONObject obj) {
        try {
            NLog.e(TAG, "obj = %s", obj.toString());
            // A missing or non-integer errcode throws JSONException and yields -1; union_id and
            // open_id are read only when errcode is 0.
            mErrCode = obj.getInt("errcode");
            if (mErrCode != 0) {
                mErrMsg = obj.toString();
                return 0;
            }

            mUID = obj.getString("union_id");
            mOpenID = obj.getString("open_id");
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
