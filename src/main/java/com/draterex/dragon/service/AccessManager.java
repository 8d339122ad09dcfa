/*
 * Process-wide registry of automatic-paste handlers, keyed by the package name each one reports.
 * The eager singleton registers the WeChat handler when the class loads.
 */
package com.draterex.dragon.service;

import com.draterex.dragon.service.access.BaseAccess;
import com.draterex.dragon.service.access.share.WeChatAccess;

import java.util.HashMap;
import java.util.Map;

/**
 * The automatic-paste handlers by target app package.
 */
public class AccessManager {

    private static final AccessManager sInstance = new AccessManager();
    private final Map<String, BaseAccess> mAccessMap = new HashMap<>();

    private AccessManager() {
        register(new WeChatAccess());
    }

    public static AccessManager getInstance() {
        return sInstance;
    }

    public synchronized void register(BaseAccess access) {
        // A second handler with the same package name replaces the first.
        mAccessMap.put(access.getPackageName(), access);
    }

    public synchronized BaseAccess getAccess(String packageName) {
        // A null name returns null without a map lookup.
        return packageName == null ? null : mAccessMap.get(packageName);
    }
}
