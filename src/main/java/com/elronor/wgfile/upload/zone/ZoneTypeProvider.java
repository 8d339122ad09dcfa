/*
 * Determines the device's zone type once per process and serves it with a stored fallback.
 * Creating the singleton starts checkZoneType, which fetches the public IP as plain text and
 * stores it under "KEY_IP". It then sends that IP, the platform and the app version to the server,
 * and the server's "result" becomes the in-memory zone type. Until that answer arrives, or if
 * either request fails, getZoneType returns the saved preference, which defaults to 0.
 */
package com.elronor.wgfile.upload.zone;

import com.app.framework.util.PrefsUtils;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.activity.base.BaseActivity;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgstorage.WgStorage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 区域类型
 */
public class ZoneTypeProvider {
    /**
     * Plain-HTTP endpoint whose response body is taken as the caller's public IP address.
     */
    private static final String GET_IP_URL = "http://whatismyip.akamai.com";


    /**
     * Holder idiom: INSTANCE, and with it the network check, is created on the first getInstance
     * call.
     */
    private static class SingleTonHolder{
        private static final ZoneTypeProvider INSTANCE = new ZoneTypeProvider();
    }
    private ZoneTypeProvider(){
        checkZoneType();
    }
    public static ZoneTypeProvider getInstance(){
        return SingleTonHolder.INSTANCE;
    }


    /**
     * A value of -1 means no server answer has been received yet.
     */
    private int zoneType = -1;
    public int getZoneType(){
        // The preference is read on every call, even when the in-memory value is returned; the top
        // activity serves as the context.
        int localZoneType= PrefsUtils.loadPrefInt(BaseActivity.topActivity(), "pref_zone_type", 0);
        if(zoneType != -1)
            return zoneType;
        else
            return localZoneType;
    }

    public void checkZoneType(){
        OkHttpUtils
                .get()
                .url(GET_IP_URL)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Any body rejected by StringUtil.isIpString is replaced by "", so an
                        // empty IP is both stored and sent to the server.
                        if(!StringUtil.isIpString(response))
                            response= "";
                        WgStorage.put("KEY_IP", response);
                        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getZoneType(
                                response, "android",
                                Shadow.getService(ICommonService.class).getAppVersion()+ ""), new HttpObserver<JSONObject>("") {
                            @Override
                            protected void onSuccess(JSONObject data) {
                                // Only a successful answer updates zoneType. Errors in either
                                // request leave it at -1, so the preference keeps being used.
                                zoneType = (Integer) data.opt("result");
                            }

                            @Override
                            protected void onFailure(ApiException e) {
                            }
                        });
                    }
                });
    }

}
