/*
 * Posts a request that wraps a single item id as a batch delete, and reports the outcome through
 * DeleteItemDataProvider.OnDelCallback. parse keeps the server's errmsg in errMsg when the errcode
 * is non-zero, and onError passes errMsg on. Otherwise the callback gets the default message.
 */
package com.draterex.dragon.userProvider;

import android.text.TextUtils;

import com.hjq.gson.factory.GsonFactory;
import com.draterex.base.http.BaseHttpProvider;
import com.draterex.dragon.UrlConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class UndercarriageDataProvider extends BaseHttpProvider {
    private final DeleteItemDataProvider.OnDelCallback mOnDelCallback;
    private String itemId;
    private String actionType;
    private String state;
    private String errMsg = "下架失败";
    public UndercarriageDataProvider(String itemId,
            DeleteItemDataProvider.OnDelCallback onDelCallback) {
        this.itemId = itemId;
        this.mOnDelCallback = onDelCallback;
    }
    public UndercarriageDataProvider(String itemId, String actionType, String state,
            DeleteItemDataProvider.OnDelCallback onDelCallback) {
        this.itemId = itemId;
        this.actionType = actionType;
        this.state = state;
        this.mOnDelCallback = onDelCallback;
    }
    @Override
    public String getURL() {
        return UrlConfig.undercarriageDataProviderDataNew();
    }
    @Override
    public boolean supportPost() {
        return true;
    }
    @Override
    protected HashMap<String, String> getCustomParams() {
        HashMap<String, String> params = new HashMap<>();
        ArrayList<String> delItemList = new ArrayList<>();
        delItemList.add(itemId); // 删除的动态id集合
        // The one id becomes a JSON array with one element, e.g. ["123"].
        params.put("del_item_list", GsonFactory.getSingletonGson().toJson(delItemList));
        // The first constructor leaves actionType and state null, so the defaults "2" and "0" are
        // sent.
        params.put("actionType", TextUtils.isEmpty(actionType) ? "2" : actionType); // 默认 2
        params.put("del_type", "batch_del"); // 删除类型
        params.put("state", TextUtils.isEmpty(state) ? "0" : state);
        return params;
    }

    @Override
    public void onSuccess() {
        if (mOnDelCallback != null) {
            mOnDelCallback.onDelSuc();
        }
    }

    @Override
    public void onError(int error) {
        if (mOnDelCallback != null) {
            // errMsg holds the server's message if parse saw a non-zero errcode, and the default
            // text otherwise.
            mOnDelCallback.onDelErr(errMsg);
        }
    }

    @Override
    public int parse(JSONObject obj) {
        try {
            // errcode is compared as text, so both 0 and "0" count as success. A non-zero code
            // stores errmsg (empty if absent) and returns -4. A null object or a missing errcode
            // returns 0, and an exception returns -1.
            if (obj != null && obj.has("errcode")) {
                if (TextUtils.equals(obj.getString("errcode"), "0")) {
                    return 0;
                }
                errMsg = obj.optString("errmsg");
                return -4;
            }

        } catch (Exception e) {
            return -1;
        }

        return 0;
    }

    @Override
    public void onCancel() {

    }
}
