/*
 * Singleton table that maps route paths to activity class names, loaded from the IRouterService
 * obtained through Shadow, and turns a path into a Postcard aimed at that activity in the app's
 * own package. init stores the Application used for the package name and by Postcard's no-argument
 * navigation. build reloads the table when it is empty, for instance after destroy, and falls back
 * to the "rootTab" entry for unknown paths.
 */
package com.elronor.router.center;

import android.app.Application;
import android.content.ComponentName;
import android.text.TextUtils;
import android.util.Log;

import com.elronor.router.service.IRouterService;
import com.elronor.shadow.Shadow;

import java.util.HashMap;
import java.util.Map;

/**
 * 原生页面路由表
 */
public class NativeRouter {

    public Application mApp;

    /**
     * Key is the route path, value the class name handed to ComponentName.
     */
    private final Map<String, String> registerRouters = new HashMap<>();

    /**
     * Holder idiom: the instance is created when the holder class is first loaded, which the JVM
     * does once and thread-safely.
     */
    private static final class InstanceHolder {
        static final NativeRouter instance = new NativeRouter();
    }

    public static NativeRouter getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Application application) {
        mApp = application;
        IRouterService service = Shadow.getService(IRouterService.class);
        Map<String, String> routers = service.registerRouters();
        registerRouters.putAll(routers);
    }

    public Postcard build(String path) {
        if (registerRouters.isEmpty()) {
            IRouterService service = Shadow.getService(IRouterService.class);
            Map<String, String> routers = service.registerRouters();
            registerRouters.putAll(routers);
        }
        String className = registerRouters.get(path);
        if (TextUtils.isEmpty(className)) {
            // Unknown paths fall back to the "rootTab" entry, e.g. with only {"rootTab":
            // "x.MainActivity"} loaded, build("missing") targets x.MainActivity; null comes back
            // only when rootTab is also absent.
            className = registerRouters.get("rootTab");
            Log.e("NativeRouter", "build: path invalid", null);
        }
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        // mApp is set only by init, so calling build before init fails with a NullPointerException
        // here.
        return Postcard.build(new ComponentName(mApp.getPackageName(), className));
    }

    public synchronized void destroy() {
        registerRouters.clear();
    }
}
