/*
 * Requests the current user's id by POSTing the login token with fixed client_type and platform
 * values, and caches result.userId in shared preferences under the key "uid". The success, error
 * and cancel handlers are empty, so that preference is the only output.
 */
package com.draterex.dragon.userProvider;

import com.app.framework.util.PrefsUtils;
import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.UrlConfig;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetUidProvider implements JsonProvider {

    @Override
    public String getURL() {
        return UrlConfig.getUidUrl();
    }

    @Override
    public boolean supportPost() {
        return true;
    }

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", WgUser.getUser().getToken());
        params.put("client_type", "android");
        params.put("platform", "app");

        return params;
    }

    @Override
    public int parse(JSONObject obj) {
        // Any exception while reading the body is printed and swallowed, and parse still returns
        // 0. A malformed body therefore looks the same to the caller as one without a userId.
        try {
            // A missing result object or userId key leaves the previously saved uid untouched
            // rather than clearing it.
            if (obj.has("result")){
                JSONObject js = obj.getJSONObject("result");
                if (js.has("userId")){
                    String uid = js.getString("userId");
                    PrefsUtils.savePrefString(DragonApplication.getInstance(), "uid", uid);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(int errCode) {

    }

    @Override
    public void onCancel() {

    }
}
