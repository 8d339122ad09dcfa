/*
 * Loads the user's VIP offer by POSTing the login token with fixed client_type and platform
 * values. The parsed offer goes into a ServiceStatus, and its raw JSON is mirrored into WgUser's
 * vip field. Results go out through a "getvipobject" notification when the constructor flag is
 * set, and through an optional IGetVipCallback. The constructor clears the user's vip string
 * before any request, so it reads as empty until parse fills it. parse also hands the whole
 * response to CommonUtils.refreshToken.
 */
package com.draterex.dragon.userProvider;

import com.app.framework.log.NLog;
import com.app.framework.notification.NotificationCenter;
import com.draterex.base.http.JsonProvider;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.common.VipObject;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVipObjectProvider implements JsonProvider {
    private static final String TAG = GetVipObjectProvider.class.getSimpleName();
    private ServiceStatus mStatus;
    private boolean sendMsg = false;
    private IGetVipCallback callback;

    public GetVipObjectProvider(boolean successChange){
        sendMsg = successChange;
        mStatus = new ServiceStatus();
        WgUser.getUser().setVip("");
    }

    public void setCallback(IGetVipCallback callback){
        this.callback = callback;
    }

    @Override
    public String getURL() {
        return UrlConfig.getVipObjectURL();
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
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", WgUser.getUser().getToken());
        params.put("client_type", "android");
        params.put("platform", "app");

        return params;
    }

    @Override
    public void onSuccess() {
        // Success, error and cancel all publish the same mStatus object under the same key, and no
        // error code is set on it here.
        if(sendMsg){
            NotificationCenter.defaultCenter().publish("getvipobject", mStatus);
        }

        if(callback != null){
            callback.success(mStatus);
        }
    }

    @Override
    public void onError(int errCode) {
        if(sendMsg){
            NotificationCenter.defaultCenter().publish("getvipobject", mStatus);
        }
        if(callback != null){
            callback.fail();
        }

    }

    @Override
    public void onCancel() {
        if(sendMsg){
            NotificationCenter.defaultCenter().publish("getvipobject", mStatus);
        }
    }

    @Override
    public int parse(JSONObject obj) {

        try {
            NLog.e(TAG, "obj = %s", obj.toString());

            if (obj.has("result")) {
                JSONObject result = obj.getJSONObject("result");
                // All six fields are read with getString, so one missing key throws JSONException.
                // In that case mVipObject stays unset, the vip string is not updated, refreshToken
                // is skipped and parse returns -1.
                if (result.has("vip_object")) {
                    VipObject vipObject = new VipObject();
                    JSONObject junko = result.getJSONObject("vip_object");
                    vipObject.desc = junko.getString("desc");
                    vipObject.title = junko.getString("title");
                    vipObject.leftBtnTxt = junko.getString("leftBtnTxt");
                    vipObject.rightBtnTxt = junko.getString("rightBtnTxt");
                    vipObject.leftBtnTxtLink = junko.getString("leftBtnTxtLink");
                    vipObject.rightBtnTxtLink = junko.getString("rightBtnTxtLink");
                    mStatus.mVipObject = vipObject;
                    // The vip string holds the whole vip_object JSON, so readers of WgUser can
                    // recover all six values from it.
                    WgUser.getUser().setVip(junko.toString());
                } else {
                    // A result without vip_object, like a body without result, clears the vip
                    // string.
                    WgUser.getUser().setVip("");
                }
            } else {
                WgUser.getUser().setVip("");
            }

            CommonUtils.refreshToken(obj);

            return 0;
        } catch (JSONException e) {
            NLog.printStackTrace(e);
            return -1;
        }
    }
}
