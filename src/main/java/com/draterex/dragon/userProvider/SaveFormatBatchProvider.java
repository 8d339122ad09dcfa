/*
 * Saves format and color lists in one POST request, with each non-empty list sent as a JSON array
 * string next to the user token. parse keeps the server's result or error message. onSuccess
 * passes the result to the callback, and onError passes the stored code and message.
 */
package com.draterex.dragon.userProvider;

import com.hjq.gson.factory.GsonFactory;
import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.FormatsBean;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SaveFormatBatchProvider implements JsonProvider{
    private BaseResponseCallback mCallback;
    private String mErrmsg;
    private String mResult;
    private int mErrcode;
    /**
     * Either list may be null or empty, and its key is then left out of the request.
     */
    private List<FormatsBean> mFormats;
    private List<FormatsBean> mColors;

    public SaveFormatBatchProvider(List<FormatsBean> formats, List<FormatsBean>  colors, BaseResponseCallback value){
        mCallback=value;
        mFormats = formats;
        mColors = colors;
    }

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("token", WgUser.getUser().getToken());
        map.put("client_type", "android");
        map.put("platform", "app");

        // For example, two formats and an empty color list give token, client_type, platform and
        // formats, with no colors key.
        if(mFormats != null && !mFormats.isEmpty()){
            // The shared Gson instance turns the whole list into a single JSON array string.
            String format_before = GsonFactory.getSingletonGson().toJson(mFormats);
            map.put("formats", format_before);
        }
        if(mColors != null && !mColors.isEmpty()){
            String color_before = GsonFactory.getSingletonGson().toJson(mColors);
            map.put("colors", color_before);
        }

        return map;
    }

    @Override
    public String getURL() {
        return UrlConfig.getSaveFormatsBatchUrl();
    }

    /**
     * A cancel does not reach the callback.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onError(int i) {
        // The argument is ignored. Before any parse, this reports code 0 with a null message.
        if (mCallback != null) mCallback.onFailed(mErrcode, mErrmsg);
    }

    @Override
    public int parse(JSONObject json) {
        try {
            // A reply without errcode returns -1 and stores nothing.
            if (json.has("errcode")) {
                mErrcode = json.getInt("errcode");
                if (mErrcode == 0) {
                    if (json.has("result")) {
                        // A missing "result" leaves mResult null, and onSuccess passes that null
                        // on.
                        mResult = json.getString("result");
                    }
                    return 0;
                } else {
                    if (json.has("errmsg")) {
                        mErrmsg = json.getString("errmsg");
                    }
                }
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void onSuccess() {
        if (mCallback != null) mCallback.onSuccess(mResult);
    }

    @Override
    public boolean supportPost() {
        return true;
    }
}
