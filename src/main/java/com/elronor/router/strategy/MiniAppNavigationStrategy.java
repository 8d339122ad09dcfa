/*
 * Launches a mini-app through IRouterService.jumpMiniApp using appId, userName and path taken from
 * params. The url must have a non-empty host and userName must be non-empty, otherwise false is
 * returned; the host is only checked, never passed on.
 */
package com.elronor.router.strategy;

import android.net.Uri;
import android.text.TextUtils;

import com.elronor.router.service.IRouterService;
import com.elronor.shadow.Shadow;

import java.util.Map;

public class MiniAppNavigationStrategy implements INavigationStrategy {

    @Override
    public boolean navigationTo(String url, Map<String, Object> params) {
        Uri uri = Uri.parse(url);
        String key = uri.getHost();
        if (TextUtils.isEmpty(key)) return false;
        if (params == null || params.isEmpty()) return false;
        // Values are cast to String, so a non-String value throws ClassCastException; appId and
        // path may be null.
        String userName = (String) params.get("userName");
        String path = (String) params.get("path");
        String appId = (String) params.get("appId");
        if (TextUtils.isEmpty(userName)) return false;
        return toNavigate(appId, userName, path);
    }

    private boolean toNavigate(String appId, String userName, String route) {
        Shadow.getService(IRouterService.class).jumpMiniApp(appId, userName, route);
        return true;
    }
}
