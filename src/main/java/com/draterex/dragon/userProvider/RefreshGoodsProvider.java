/*
 * Refreshes one goods item by posting its itemId as a string body, without the common parameters.
 * parse stores the error code. It stores either the server timestamp, as a string, or the error
 * message in errmsg. onSuccess and onError then pass those stored values to the callback.
 */
package com.draterex.dragon.userProvider;

import com.draterex.base.http.PostStringJsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RefreshGoodsProvider implements PostStringJsonProvider {
    private String goodsId;
    /**
     * Holds the result timestamp on success or the server error text on failure.
     */
    private String errmsg;
    /**
     * Starts at 0 and stays 0 when the reply has no errcode, so such a reply takes the success
     * branch.
     */
    private int errcode;

    private BaseResponseCallback mCallback;

    public RefreshGoodsProvider(String goodsId, BaseResponseCallback value){
        this.goodsId = goodsId;
        mCallback = value;
    }

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("itemId", goodsId);
        return map;
    }

    @Override
    public String getURL() {
        return UrlConfig.getRefreshGoodsUrl();
    }

    /**
     * A cancel does not reach the callback.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onError(int i) {
        // The argument is ignored. If parse never ran, this reports code 0 with a null message.
        if (mCallback != null) mCallback.onFailed(errcode, errmsg);
    }

    @Override
    public int parse(JSONObject json) {
        try {
            if (json.has("errcode")) {
                errcode = json.getInt("errcode");
            }
            // For example, {"errcode":0,"result":{"time_stamp":123456}} sets errmsg to "123456"
            // and returns 0. A missing "result" throws, and the method returns -1.
            if (errcode == 0) {
                JSONObject results = json.getJSONObject("result");
                errmsg = String.valueOf(results.getLong("time_stamp"));
                return 0;
            } else {
                if (json.has("errmsg")) {
                    errmsg = json.getString("errmsg");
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
        // The value passed on is the timestamp string that parse stored in errmsg.
        if (mCallback != null) mCallback.onSuccess(errmsg);
    }

    @Override
    public boolean supportPost() {
        return true;
    }

    @Override
    public boolean supportPostString() {
        return true;
    }

    @Override
    public boolean addCommParams() {
        return false;
    }
}
