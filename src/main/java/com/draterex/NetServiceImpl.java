/*
 * Implements the network service contract by delegating each call. Host lookups go to UrlConfig,
 * fan-download reports go to LogTrackReportUtils with the user's shop ID, HTTP errors go to
 * WgEventLog, and API interfaces come from HttpCenter.getApi.
 */
package com.draterex;

import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.utils.LogTrackReportUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.shadow.service.INetService;
import com.elronor.wglog.WgEventLog;
import com.elronor.wguser.WgUser;

public class NetServiceImpl implements INetService {

    @Override
    public String getHost() {
        return UrlConfig.getHost();
    }

    @Override
    public String getPushLogEventHost() {
        return UrlConfig.getPushLogEventHost();
    }

    @Override
    public void fansDownload(String resourceId, String resourceName) {
        // The shop ID is taken from the logged-in user at call time, not supplied by the caller.
        LogTrackReportUtils.getInstance().fansDownload(resourceId,resourceName, WgUser.getUser().getShopId());
    }

    @Override
    public void onError(String source, String error) {
        WgEventLog.getInstance().httpError(source,error);
    }

    @Override
    public String getActiveHost() {
        return UrlConfig.getActiveHost();
    }

    @Override
    public <T> T getServiceApi(Class<T> clazz) {
        return HttpCenter.getInstance().getApi(clazz);
    }

}
