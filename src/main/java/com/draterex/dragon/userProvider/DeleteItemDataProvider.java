/*
 * Deletes one goods item by posting its id as goods_id and reports to an optional OnDelCallback.
 * onSuccess calls onDelSuc, and onError passes the numeric error code as text to onDelErr. parse
 * accepts almost every reply shape without inspecting the result.
 */
package com.draterex.dragon.userProvider;

import android.text.TextUtils;

import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeleteItemDataProvider implements JsonProvider {

    private String itemId;
    private OnDelCallback mOnDelCallback;

    public DeleteItemDataProvider(String itemId, OnDelCallback callback) {
        this.itemId = itemId;
        this.mOnDelCallback = callback;
    }

    public interface OnDelCallback {
        void onDelSuc();

        void onDelErr(String codeMsg);
    }

    @Override
    public String getURL() {
        return UrlConfig.deleteItemData();
    }

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }

    @Override
    public boolean supportPost() {
        return true;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("token", WgUser.getUser().getToken());
        params.put("client_type", "android");
        params.put("platform", "app");
        params.put("goods_id", itemId);

        return params;
    }

    @Override
    public void onSuccess() {
        if (mOnDelCallback != null) {
            mOnDelCallback.onDelSuc();
        }
    }

    @Override
    public void onError(int errorCode) {
        if (mOnDelCallback != null) {
            // The int code becomes text through string concatenation, e.g. 404 becomes "404".
            mOnDelCallback.onDelErr("" + errorCode);
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public int parse(JSONObject obj) {
        try {
            // Returns 0 for a null reply, a reply without errcode, and any errcode value, nonzero
            // ones included. -1 is reached only if reading errcode throws.
            if (obj == null) {
                return 0;
            } else {
                if (!obj.has("errcode")) {
                    return 0;
                } else {
                    String code = obj.getString("errcode");
                    if (TextUtils.equals(code, "0")) {
                        return 0;
                    }
                    return 0;
                }
            }
        } catch (Exception e) {

        }

        return -1;
    }
}
