/*
 * Opens a non-empty url in the web screen via IRouterService.jumpWebActivity and returns true; an
 * empty or null url returns false without navigating.
 */
package com.elronor.router.strategy;

import android.text.TextUtils;

import com.elronor.router.service.IRouterService;
import com.elronor.shadow.Shadow;

import java.util.Map;

public class WebNavigationStrategy implements INavigationStrategy {
    @Override
    public boolean navigationTo(String url, Map<String, Object> params) {
        if (TextUtils.isEmpty(url)) return false;
        Shadow.getService(IRouterService.class).jumpWebActivity(url);
        return true;
    }
}
