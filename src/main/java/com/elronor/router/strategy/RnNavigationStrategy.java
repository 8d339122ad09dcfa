/*
 * Opens a route through IRnService. Params are flattened to strings first, and a route with a
 * scheme is reduced to its path by RouteUtils; either way the map goes to open and true is
 * returned.
 */
package com.elronor.router.strategy;

import android.net.Uri;
import android.text.TextUtils;

import com.elronor.router.utils.RouteUtils;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IRnService;

import java.util.HashMap;
import java.util.Map;

public class RnNavigationStrategy implements INavigationStrategy {

    @Override
    public boolean navigationTo(String route, Map<String, Object> params) {
        Uri uri = Uri.parse(route);
        HashMap<String, String> map = new HashMap<>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // String.valueOf turns a null value into the text "null", so no key is dropped.
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        if (uri != null && !TextUtils.isEmpty(uri.getScheme())) {
            route = RouteUtils.getPathByUri(uri);
            Shadow.getService(IRnService.class).open(route, map);
        } else {
            // 无 scheme 时直接按原 route 打开
            Shadow.getService(IRnService.class).open(route, map);
        }
        return true;
    }
}
