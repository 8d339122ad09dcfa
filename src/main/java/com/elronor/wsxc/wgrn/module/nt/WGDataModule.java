/*
 * Supplies React Native with a fixed map of session, device and build values through getConstants,
 * and relays route changes from JavaScript onto the WgBus event bus. The values come from the
 * Shadow service registry (user, network and common services), from Android Build fields and from
 * shared preferences. setRoutes parses a JSON string with fastjson, posts the parsed route value
 * under RnConst.RN_ROUTE_CHANGE, then resolves the promise with "200".
 */
package com.elronor.wsxc.wgrn.module.nt;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.framework.util.PrefsUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.lb.event.lbbus.WgBus;
import com.draterex.base.utils.StringUtil;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.INetService;
import com.elronor.shadow.service.IUserService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wsxc.wgrn.bean.data.SetRouteParam;
import com.elronor.wsxc.wgrn.module.BaseModule;
import com.elronor.wsxc.wgrn.utils.RnConst;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 主要封装以下数据
 * 1. token
 * 2. 手机类型、型号
 * 3. registrationId
 * 4. albumID
 * 5. version
 */
public class WGDataModule extends BaseModule {


    public WGDataModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        constants.put("token", Shadow.getService(IUserService.class).getToken());
        constants.put("baseUrl", Shadow.getService(INetService.class).getHost());
        constants.put("device", android.os.Build.MODEL);
        constants.put("manufacturer", android.os.Build.MANUFACTURER);
        constants.put("brand", android.os.Build.BRAND);
        constants.put("platform", "app");

        // registrationId is created once and saved under "rn_login_uuid", so it stays the same
        // across launches until that preference is cleared; wego-uuid below is new on every call.
        String uuid = PrefsUtils.loadPrefString(WgApp.app.getApp(), "rn_login_uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = StringUtil.getUUID();
            PrefsUtils.savePrefString(WgApp.app.getApp(), "rn_login_uuid", uuid);
        }
        constants.put("registrationId", uuid);

        // albumId 和 shopId一样
        String shopId = Shadow.getService(IUserService.class).getShopId();
        // A null shop id is sent as an empty string, so this constant is always a string.
        constants.put("wego-albumID", shopId == null ? "" : shopId);
        constants.put("wego-channel", "android");
        constants.put("client_type", "android");
        constants.put("channel", "android");
        constants.put("wego-version", String.valueOf(Shadow.getService(ICommonService.class).getAppVersion()));
        // A fresh random UUID each time getConstants runs, unlike the persisted registrationId.
        constants.put("wego-uuid", UUID.randomUUID().toString());
        constants.put("wego-staging", Shadow.getService(ICommonService.class).getChannelName());
        return constants;
    }

    @ReactMethod
    public void setRoutes(String data, Promise promise) {
        SetRouteParam param = JSON.parseObject(data, SetRouteParam.class);
        // When parsing yields null, nothing is posted and the promise is left unresolved.
        if (param == null) {
            return;
        }

        WgBus.post(RnConst.RN_ROUTE_CHANGE, Integer.valueOf(param.routers));
        resolve(promise, "200");
    }

    @Override
    public String getName() {
        return "WGDataModule";
    }
}
