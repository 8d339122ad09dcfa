/*
 * Fetches the shop's mini code with a POST carrying the user token and keeps it in preferences
 * under shop_mini_code. parse does the real work: a reply with errcode 0 and result.mini_code
 * stores the code and returns 0, while every other reply, including one that throws, removes the
 * stored value and returns -1. Both onSuccess and onError then send the same Handler message and
 * call the CallBack with nulls. Listeners therefore learn only which path ran and must read the
 * code from preferences. Either constructor may be used, and the handler and callback are each
 * optional.
 */
package com.draterex.dragon.userProvider;

import android.os.Handler;

import com.app.framework.util.PrefsUtils;
import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.common.share.CallBack;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商家小程序码，结果存在本地
 */
public class GetShopMiniCodeProvider implements JsonProvider {

    private Handler mHandler;
    /**
     * Raw CallBack type; success and failed are only ever called here with nulls.
     */
    private CallBack mCallBack;

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public GetShopMiniCodeProvider(Handler h) {
        mHandler = h;
    }

    private String shopMiniCode;
    private String errMsg;

    public GetShopMiniCodeProvider() {
    }

    @Override
    public String getURL() {
        return UrlConfig.getShopMiniCodeUrl();
    }

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", WgUser.getUser().getToken());
        return params;
    }

    @Override
    public boolean supportPost() {
        return true;
    }

    @Override
    public void onSuccess() {
        if (mHandler != null) {
            // what 200 with arg1 102 is sent on both success and error, so a handler cannot tell
            // the two apart from this message alone.
            mHandler.obtainMessage(200, 102, 0)
                    .sendToTarget();
        }
        if (mCallBack != null) {
            mCallBack.success(null, null);
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(int errorCode) {
        if (mHandler != null) {
            mHandler.obtainMessage(200, 102, 0)
                    .sendToTarget();
        }
        if (mCallBack != null) {
            mCallBack.failed(null, null);
        }
    }

    @Override
    public int parse(JSONObject obj) {
        try {

            // Integer.valueOf on the errcode text throws for a non-numeric value, which sends
            // control to the catch and then to the removal below.
            if (obj.has("errcode") && Integer.valueOf(obj.getString("errcode")) == 0) {
                if (obj.has("result")) {
                    JSONObject data = obj.getJSONObject("result");

                    if (data.has("mini_code")) {
                        shopMiniCode = data.getString("mini_code");
                        PrefsUtils.savePrefString(DragonApplication.getInstance(),
                                "shop_mini_code", shopMiniCode);
                        return 0;
                    }
                }
            }
            // Reached when errcode is missing or non-zero, or when result or mini_code is absent.
            if (obj.has("errmsg")) {
                errMsg = obj.getString("errmsg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clearing the preference means a code saved by an earlier successful fetch is not read
        // after a failed one.
        PrefsUtils.removePrefString(DragonApplication.getInstance(),
                "shop_mini_code");
        return -1;
    }
}
