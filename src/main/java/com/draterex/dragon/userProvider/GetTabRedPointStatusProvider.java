/*
 * Asks the server for tab badge status with a GET request, sending the token, the locally stored
 * badge string and the ads flag. parse keeps either the result JSON text or the server's error
 * message in msg, with the code in errCode. onSuccess or onFailed then hand these values to the
 * callback.
 */
package com.draterex.dragon.userProvider;

import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.UrlConfig;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetTabRedPointStatusProvider implements JsonProvider {
    private BaseResponseCallback mCallback;
    private String mIsShowAds;
    private String msg;
    private int errCode;


    public GetTabRedPointStatusProvider(BaseResponseCallback callback, String isShowAds) {
        this.mCallback = callback;
        this.mIsShowAds = isShowAds;
    }

    @Override
    public String getURL() {
        return UrlConfig.getTabRedPointStatusUrl();
    }

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("token", WgUser.getUser().getToken());
        // localBadge is sent only when a stored value exists; when it is empty or missing, the
        // field is left out.
        String localBadge = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_localBadge");
        if (!TextUtils.isEmpty(localBadge)) {
            params.put("localBadge", localBadge);
        }
        params.put("client_type", "android");
        params.put("platform", "app");
        // The ads flag is sent exactly as given to the constructor.
        params.put("isShowAds", mIsShowAds);
        return params;
    }

    @Override
    public boolean supportPost() {
        return false;
    }

    @Override
    public void onSuccess() {
        if (mCallback != null) {
            mCallback.onSuccess(msg);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(int errorCode) {
        if (mCallback != null) {
            // errCode and msg come from parse. If the response had no errcode or could not be
            // read, they keep their initial values, 0 and null.
            mCallback.onFailed(errCode, msg);
        }
    }

    @Override
    public int parse(JSONObject obj) {
        try {
            if (obj.has("errcode")) {
                errCode = obj.getInt("errcode");
                if (errCode == 0) {
                    JSONObject result = obj.getJSONObject("result");
                    msg = result.toString();
                    return 0;
                } else {
                    if (obj.has("errmsg")) {
                        msg = obj.getString("errmsg");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
