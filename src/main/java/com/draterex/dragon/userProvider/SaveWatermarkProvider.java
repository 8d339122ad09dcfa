/*
 * Sends the user's watermark list to the server as JSON, with its ID, a default flag and a
 * signature. On success it copies the list into a local preference. The outcome goes to the
 * caller's Handler as message 4000 on success or 5000 on error. The stored preference is a JSON
 * array whose first object holds "watermark" and "wm_id".
 */
package com.draterex.dragon.userProvider;

import android.os.Handler;
import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.hjq.gson.factory.GsonFactory;
import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.WatermarkBean;
import com.draterex.dragon.utils.JsonUtils;
import com.elronor.wguser.WgUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存默认水印
 */
public class SaveWatermarkProvider implements JsonProvider {

    /**
     * Preference key whose value is JSON array text, with element 0 holding the default watermark
     * and its ID.
     */
    private static final String JS_DEFAULT_WATERMARK = "js_default_watermark";

    private List<WatermarkBean> mData;
    private String mWmId;
    private boolean mIsDefault;
    /**
     * Must not be null, because onSuccess and onError use it without a check.
     */
    private Handler mHandler;
    private String water;
    private String sign;

    public SaveWatermarkProvider(List<WatermarkBean> mData, String mWmId, boolean mIsDefault, String sign, Handler handler) {
        this.mData = mData;
        this.mWmId = mWmId;
        this.mIsDefault = mIsDefault;
        this.mHandler = handler;
        this.sign = sign;
    }

    @Override
    public String getURL() {
        return UrlConfig.getUploadWatermarkTempUrl();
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
        //水印内容
        water = GsonFactory.getSingletonGson().toJson(mData);
        params.put("watermark", water);
        //水印ID
        params.put("wm_id", mWmId);
        //是否默认水印
        params.put("wm_default", mIsDefault + "");
        params.put("wego_hg_sign", sign);
        return params;
    }

    @Override
    public boolean supportPost() {
        return true;
    }

    @Override
    public void onSuccess() {
        // Message 4000 goes out before the preference is touched, so it is sent whether or not the
        // update below succeeds.
        mHandler.sendEmptyMessage(4000);
        String defaultJS = PrefsUtils.loadPrefString(DragonApplication.getInstance(), JS_DEFAULT_WATERMARK);
        try {
            // An empty value or "[]" means nothing is stored yet, so a new one-element array is
            // built from mData and mWmId.
            if (TextUtils.isEmpty(defaultJS) || defaultJS.equals("[]")) {
                JSONObject jsonObject = JsonUtils.getJSONObject();
                JSONArray jsonArray;
                // An empty list is written as an empty array; any other value of mData is
                // serialized as it is.
                if (mData != null && mData.size() == 0) {
                    jsonArray = JsonUtils.getJSONArray(GsonFactory.getSingletonGson().toJson(new ArrayList<WatermarkBean>()));
                    jsonObject.put("watermark", jsonArray);
                } else {
                    jsonArray = JsonUtils.getJSONArray(GsonFactory.getSingletonGson().toJson(mData));
                    jsonObject.put("watermark", jsonArray);
                }
                jsonObject.put("watermark", jsonArray);
                jsonObject.put("wm_id", mWmId);
                JSONArray array = JsonUtils.getJSONArray();
                array.put(jsonObject);
                PrefsUtils.savePrefString(DragonApplication.getInstance(), JS_DEFAULT_WATERMARK, array.toString());
            } else {
                // With a stored value, only the watermark list of element 0 is replaced. Its
                // stored wm_id is kept, and when element 0 has no "watermark" key the array is
                // saved back unchanged.
                JSONArray jsonArray = JsonUtils.getJSONArray(defaultJS);
                // When JsonUtils.checkArray rejects the stored array, the preference is left as it
                // was.
                if (JsonUtils.checkArray(jsonArray)) {
                    JSONObject o = jsonArray.getJSONObject(0);
                    if (o.has("watermark")) {
                        if (mData != null && mData.size() == 0) {
                            o.put("watermark", JsonUtils.getJSONArray(GsonFactory.getSingletonGson().toJson(new ArrayList<WatermarkBean>())));
                        } else
                            o.put("watermark", JsonUtils.getJSONArray(GsonFactory.getSingletonGson().toJson(mData)));
                    }
                    PrefsUtils.savePrefString(DragonApplication.getInstance(), JS_DEFAULT_WATERMARK, jsonArray.toString());
                }
            }
        } catch (JSONException e) {
            // JSON failures are only printed; the Handler has already received 4000.
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(int error) {
        mHandler.sendEmptyMessage(5000);
    }

    @Override
    public int parse(JSONObject data) {
        // Only errcode 0 counts as success. optInt gives 0 when the key is missing, so a reply
        // without "errcode" is accepted.
        if (TextUtils.isEmpty(data.toString())) return -1;
        int errcode = data.optInt("errcode");
        if (errcode != 0) return -1;
        return 0;
    }
}
