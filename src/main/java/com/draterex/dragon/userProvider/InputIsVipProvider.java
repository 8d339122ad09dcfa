/*
 * Asks the server whether the user is a VIP. It turns the "result" object of the reply into a
 * VipObject holding the dialog texts and links, plus an integer flag. The callback always gets
 * success once parsing ends, even if parsing stopped part way. Errors and cancels reach it as a
 * failure with a null object.
 */
package com.draterex.dragon.userProvider;

import com.draterex.base.http.BaseHttpProvider;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.common.VipObject;
import com.draterex.dragon.common.share.CallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 判断是否VIP
 */

public class InputIsVipProvider extends BaseHttpProvider {
    private CallBack<VipObject, Integer> callBack;

    @Override
    public String getURL() {
        return UrlConfig.getVipObjectURL();
    }

    @Override
    public boolean supportPost() {
        return true;
    }

    public InputIsVipProvider setCallBack(CallBack<VipObject, Integer> callBack) {
        this.callBack = callBack;
        return this;
    }


    @Override
    protected HashMap<String, String> getCustomParams() {
        return null;
    }


    @Override
    public void onSuccess() {
        if (callBack != null) {
            VipObject object = new VipObject();
            // The flag is 1 exactly when "result" contains "vip_object". Otherwise it is 0, and
            // the VipObject keeps its default field values.
            int isVip = 0;
            // jSONObject is the parsed reply held by BaseHttpProvider.
            if (jSONObject.has("result")) {
                try {
                    JSONObject dataObj = jSONObject.getJSONObject("result");
                    if (dataObj.has("vip_object")) {
                        isVip = 1;
                        JSONObject vipObj = dataObj.getJSONObject("vip_object");
                        // Each getString throws if its key is missing. For example, if
                        // "leftBtnTxt" is absent, the flag stays 1, desc and title are filled, the
                        // later fields stay at their defaults, and the stack trace is printed.
                        object.desc = vipObj.getString("desc");
                        object.title = vipObj.getString("title");
                        object.leftBtnTxt = vipObj.getString("leftBtnTxt");
                        object.rightBtnTxt = vipObj.getString("rightBtnTxt");
                        object.leftBtnTxtLink = vipObj.getString("leftBtnTxtLink");
                        object.rightBtnTxtLink = vipObj.getString("rightBtnTxtLink");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs whether or not parsing threw, so callers must not treat success as proof that
            // the fields are complete.
            callBack.success(object, isVip);
        }
    }

    @Override
    public void onCancel() {
        // A cancel is reported as a failure with error code 0.
        onError(0);
    }

    public void onError(int errcode) {
        if (null != callBack) {
            callBack.failed(null, errcode);

        }
    }

    public static InputIsVipProvider getInstance() {
        return new InputIsVipProvider();
    }

}
