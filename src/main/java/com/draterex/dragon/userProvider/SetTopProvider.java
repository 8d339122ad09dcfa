/*
 * Posts an item ID and a top flag as a string body and reports the server's timestamp or its error
 * to a BaseResponseCallback. parse stores the reply in fields that onSuccess and onError read
 * afterwards, so parse must run before either callback.
 */
package com.draterex.dragon.userProvider;

import com.draterex.base.http.PostStringJsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 作用：设置商品置顶的provider
 */
public class SetTopProvider implements PostStringJsonProvider {

    private String ret;
    private String mGoodsId;
    private BaseResponseCallback mCallback;
    /**
     * Starts at 0, so a reply without "errcode" is handled as a success and must then contain
     * "result".
     */
    private int errcode;
    private String errmsg;
    private String topFlag;

    public SetTopProvider(String goodsId, BaseResponseCallback callback, String topFlag) {
        this.mGoodsId = goodsId;
        this.mCallback = callback;
        this.topFlag = topFlag;
    }

    @Override
    public String getURL() {
        return UrlConfig.getSetTopUrl();
    }

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> param = new HashMap<>();
        param.put("itemId", mGoodsId);
        param.put("isTop", topFlag);
        return param;
    }

    @Override
    public boolean supportPostString() {
        return true;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public boolean supportPost() {
        return true;
    }

    @Override
    public void onSuccess() {
        if (null != mCallback) {
            mCallback.onSuccess(ret);
        }
    }

    /**
     * Returning false opts out of the provider framework's common parameters, so getParams' two
     * fields are all that is sent.
     */
    @Override
    public boolean addCommParams() {
        return false;
    }

    @Override
    public void onError(int i) {
        // errcode and errmsg can still be 0 and null here if parse threw before setting them.
        if (null != mCallback)
            mCallback.onFailed(errcode, errmsg);
    }

    @Override
    public int parse(JSONObject object) {
        try {
            if (object.has("errcode")) {
                errcode = object.getInt("errcode");
            }
            if (errcode == 0) {
                JSONObject result = object.getJSONObject("result");
                // The timestamp is read as a long and passed on as text, so 12345 becomes "12345".
                ret= String.valueOf(result.getLong("time_stamp"));
                return 0;
            }else{
                if (object.has("errmsg")) {
                    errmsg = object.getString("errmsg");
                }
            }

        } catch (Exception ignored) {

        }
        // Reached on a nonzero errcode or on any exception, such as a missing "result" or
        // "time_stamp".
        return -1;
    }
}
