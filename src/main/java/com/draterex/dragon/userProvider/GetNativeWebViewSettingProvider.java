/*
 * Asks the server whether the native WebView should be used on this device and saves the answer as
 * the boolean preference pref_native_webview. The request is a GET with a single brand parameter,
 * URL-encoded as UTF-8. Errors are ignored, and cancel goes to the empty onError, so the stored
 * preference keeps its previous value when the request fails.
 */
package com.draterex.dragon.userProvider;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.base.http.BaseHttpProvider;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.NativeWebViewBean;
import com.draterex.dragon.service.recent.OSUtils;
import com.draterex.dragon.utils.GsonUtils;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 获取是否是原生webview设置
 */

public class GetNativeWebViewSettingProvider extends BaseHttpProvider {


    @Override
    public String getURL() {
        return UrlConfig.GetNativeWebViewUrl();
    }

    @Override
    public void onSuccess() {
       NativeWebViewBean nativeWebViewBean = GsonUtils.parseJSON(mObj,NativeWebViewBean.class);
        // Logs the raw response at error level before the flag is saved.
        NLog.e("GetNativeWebViewSettingProvider:",mObj.toString());
        PrefsUtils.savePrefBoolean(DragonApplication.getInstance(),"pref_native_webview",nativeWebViewBean.getResult().isIsNative());

    }

    @Override
    public void onCancel() {
        onError(0);
    }

    @Override
    public void onError(int errorCode) {

    }


    public static GetNativeWebViewSettingProvider getInstance() {
        return new GetNativeWebViewSettingProvider();
    }

    @Override
    public boolean supportPost() {
        return false;
    }

    @Override
    protected HashMap<String, String> getCustomParams() {

        String brand;
        // Four ROM checks map to fixed lowercase brand names, and any other device falls back to
        // the brand the OS reports. The checks run in this order, so a device that matches more
        // than one gets the first match.
        if(OSUtils.isMIUI()){
            brand = "xiaomi";
        }else if(OSUtils.isEMUI()){
            brand = "huawei";
        }else if(OSUtils.isVIVO()){
            brand = "vivo";
        }else if(OSUtils.isOppo()){
            brand = "oppo";
        }else {
            brand = OSUtils.getDeviceBrand();
        }

        HashMap<String,String> map = new HashMap<>();
        // If encoding throws, the map is returned empty and the request is sent without a brand.
        try {
            map.put("brand", URLEncoder.encode(brand,"UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }
}
