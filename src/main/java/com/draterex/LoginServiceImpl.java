/*
 * Implements the login service contract by forwarding to app-level helpers. trackLogin first asks
 * the H5 resource manager for its offline list, then uploads a login statistic that carries the
 * registration IDs from both push managers. getAnonymousId returns the Sensors analytics anonymous
 * ID, and weChatAuthor sends a WeChat user-info authorization request.
 */
package com.draterex;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.customizeInput.Service.webView.H5ResourceManager;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.elronor.shadow.service.ILoginService;
import com.elronor.wgpush.jpush.JPushManager;
import com.elronor.wgpush.umpush.UMPushManager;

public class LoginServiceImpl implements ILoginService {

    @Override
    public void trackLogin(String userId, String shopName, String activateType) {

        H5ResourceManager.getInstance().queryOfflineList();
        SaStatisticUpload.login(userId,shopName,activateType,JPushManager.getInstance().getRegistrationID(),UMPushManager.getInstance().getRegistrationId());
    }

    @Override
    public String getAnonymousId() {
        return SensorsDataAPI.sharedInstance().getAnonymousId();
    }

    @Override
    public void weChatAuthor() {
        // Stores the auth type in application-wide static state before the request is sent.
        DragonApplication.wechatAuthType = 1;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is the current time in milliseconds, which gives each authorization request a
        // distinct value.
        req.state = String.valueOf(System.currentTimeMillis());
        IWXAPI wxapi = WXAPIFactory.createWXAPI(DragonApplication.getInstance(), AppConfig.get_WX_APP_ID(), true);
        wxapi.sendReq(req);
    }
}
