/*
 * Supplies the request URL, certificate and POST form parameters for an update check, parses the
 * JSON reply into a shared UpdateState, and publishes the outcome through NotificationCenter.
 * parse fills mUpdateState, and onSuccess publishes that same object marked GET_SUCCESS, so
 * subscribers see the fields from the last parse. onCancel and onError publish fresh states that
 * carry only a status.
 */
package com.draterex.dragon.update;

import android.os.Build;

import com.app.framework.log.NLog;
import com.app.framework.notification.NotificationCenter;
import com.draterex.base.http.JsonProvider;
import com.draterex.base.utils.ContextUtils;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProvider implements JsonProvider {
    private static final String TAG = UpdateProvider.class.getSimpleName();

    /**
     * Reused across requests, so fields from an earlier reply persist until a later parse
     * overwrites them.
     */
    UpdateState mUpdateState = new UpdateState();

    @Override
    public String getURL() {
        return UrlConfig.getUpdateURL();
    }

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }


    @Override
    public Map<String, String> getParams() {
        // Fixed request fields plus the installed version code, device name and OS release string.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", "100");
        params.put("act", "get_version");
        params.put("mobile_type", "1");;
        params.put("app_version_num", String.valueOf(ContextUtils.getVersionCode(DragonApplication.getInstance())));
        params.put("system_model", SystemUtils.getDeviceName());
        params.put("os_version", Build.VERSION.RELEASE + "");
        return params;
    }

    @Override
    public void onSuccess() {
        mUpdateState.status = UpdateState.GET_SUCCESS;
        NotificationCenter.defaultCenter().publish(mUpdateState);
    }

    @Override
    public void onCancel() {
        UpdateState updateState = new UpdateState();
        updateState.status = UpdateState.GET_CANCEL;
        NotificationCenter.defaultCenter().publish(updateState);
    }

    @Override
    public void onError(int errno) {
		UpdateState updateState = new UpdateState();
		updateState.status = UpdateState.GET_FAIL;
        NotificationCenter.defaultCenter().publish(updateState);
    }

    @Override
    public int parse(JSONObject jsonObj) {
        // Returns 0 only when errcode is 0 and every required key is present. A missing key makes
        // a getter throw, giving -1 while the fields already assigned stay in mUpdateState.
        try {
            NLog.e(TAG, "obj = %s", jsonObj.toString());

            if (jsonObj.getInt("errcode") == 0) {
                mUpdateState.app_version_show = jsonObj.getString("app_version_show");
                mUpdateState.app_version = jsonObj.getInt("app_version_num");
                mUpdateState.has_new_version = jsonObj.getInt("has_new_version");
                mUpdateState.download_url = jsonObj.getString("download_url");
                mUpdateState.errmsg = jsonObj.getString("errmsg");
                if (jsonObj.has("todo")){
                    mUpdateState.todo = jsonObj.getBoolean("todo");
                }else {
                    mUpdateState.todo = false;
                }
            } else {
                return -1;
            }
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
