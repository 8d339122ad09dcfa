/*
 * Posts shop, group and tag ids with the user's token to the category-share mini-code endpoint and
 * reports back through the Handler given to the constructor. parse keeps the "result" object on
 * success. onSuccess then sends GET_ITEM_SUCCESS with its JSON text as obj, onError sends
 * GET_ITEM_FAIL with no payload, and cancellation sends nothing.
 */
package com.draterex.dragon.userProvider;

import android.os.Handler;

import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetCategoryShareMiniCodeProvider implements JsonProvider {

    private String mShopId;
    private String mGroupId;
    private String mTagIds;
    private Handler mHandler;
    private JSONObject mResult;

    public static final int GET_ITEM_SUCCESS = 1000;
    public static final int GET_ITEM_FAIL = 1001;

    @Override
    public String getURL() {
        return UrlConfig.getCategoryShareMiniCodeUrl();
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
        Map<String, String> map = new HashMap<>();
        map.put("token", WgUser.getUser().getToken());
        map.put("client_type", "android");
        map.put("platform", "app");
        // The three ids are put as given, with no empty check.
        map.put("shop_id", mShopId);
        map.put("group_id", mGroupId);
        map.put("tag_ids", mTagIds);
        return map;
    }

    @Override
    public void onSuccess() {
        // Relies on parse having set mResult. The handler must be non-null, since neither the
        // handler nor the result is checked here.
        mHandler.obtainMessage(GET_ITEM_SUCCESS, mResult.toString()).sendToTarget();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(int errcode) {
        mHandler.obtainMessage(GET_ITEM_FAIL).sendToTarget();
    }

    @Override
    public int parse(JSONObject json) {
        if (json == null) {
            return -1;
        }

        if (json.has("errcode")) {
            try {
                // Requires errcode to read as 0 and a "result" object. Anything else, or a thrown
                // exception, falls through to -1.
                if (json.getInt("errcode") == 0 && json.has("result")) {
                    mResult = json.getJSONObject("result");
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public GetCategoryShareMiniCodeProvider(String shopId, String groupId,
                                            String tagIds, Handler handler) {
        mShopId = shopId;
        mGroupId = groupId;
        mTagIds = tagIds;

        mHandler = handler;
    }
}
