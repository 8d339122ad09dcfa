/*
 * Services the navigation strategies fetch through Shadow for mini-app, web and input-method
 * jumps.
 */
package com.elronor.router.service;

import java.util.Map;

public interface IRouterService {
    Map<String, String> registerRouters();

    void jumpMiniApp(String appId, String userName, String path);

    void jumpWebActivity(String url);

    void jumpImeActivity();
}
