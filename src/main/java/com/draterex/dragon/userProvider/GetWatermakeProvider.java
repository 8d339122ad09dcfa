/*
 * Fetches the watermark templates by POSTing the user's token and client type. The returned result
 * array is cached as JSON text under "js_default_watermark", and the first template's watermark
 * string is kept. When the provider is built with a Handler, each outcome becomes a message:
 * success carries that string, error carries the error code, and cancel sends an empty message.
 * The no-argument constructor leaves the handler null, so then only the preference cache changes.
 */
package com.draterex.dragon.userProvider;

import android.os.Handler;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.utils.JsonUtils;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetWatermakeProvider implements JsonProvider {
    protected String TAG_WATER_MARK = "水印信息:==>";
    private boolean mIsRefresh = true;
    private Handler mHandler = null;
    private String mData = "";

    public GetWatermakeProvider() {
        mHandler = null;
    }

    public GetWatermakeProvider(Handler handler, boolean isRefresh) {
        mHandler = handler;
        mIsRefresh = isRefresh;
    }

    @Override
    public String getURL() {
        return UrlConfig.getWaterMarkTempUrl();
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
        Map<String, String> params = new HashMap<>();
        params.put("token", WgUser.getUser().getToken());
        params.put("client_type", "android");
        return params;
    }

    @Override
    public void onSuccess() {
        if (mHandler != null) {
            // The message has what 3000 and arg1 1000. arg2 is 0 when mIsRefresh is true and 1
            // otherwise. obj is mData, which stays "" when parse found no templates.
            mHandler.obtainMessage(3000, 1000, mIsRefresh ? 0 : 1, mData).sendToTarget();
        }
    }

    @Override
    public void onError(int errCode) {
        if (mHandler != null) {
            NLog.e(TAG_WATER_MARK, "onError:");
            // Error uses what 2000 and carries errCode, boxed as an Integer, in obj.
            mHandler.obtainMessage(2000, errCode).sendToTarget();
        }
    }

    @Override
    public void onCancel() {
        if (mHandler != null) {
            // Cancel sends what 1000, the same number success uses as arg1.
            mHandler.sendEmptyMessage(1000);
        }
    }

    @Override
    public int parse(JSONObject obj) {
        if (obj == null) {
            return -1;
        }
        String data = obj.toString();
        if (TextUtils.isEmpty(data)) {
            return -1;
        }
        // A body without a result key changes nothing and still returns 0. A non-array or empty
        // result caches JsonUtils.getJSONArray() as text instead, replacing any earlier cache.
        if (obj.has("result")) {
            JSONArray result = obj.optJSONArray("result");
            if (result != null) {
                if (result.length() > 0) {
                    // Only element 0 supplies mData, and optString yields "" when that element has
                    // no watermark key.
                    mData = result.optJSONObject(0).optString("watermark");
                    // The whole array is cached, not just the first template.
                    PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_default_watermark", result.toString());
                    NLog.e(TAG_WATER_MARK, "watermark:" + mData);
                } else {
                    String data_result = JsonUtils.getJSONArray().toString();
                    PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_default_watermark", data_result);
                }
            } else {
                String data_result = JsonUtils.getJSONArray().toString();
                PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_default_watermark", data_result);
            }
        }
        return 0;
    }
}
