package com.draterex.dragon;

import android.content.Context;

import com.elronor.wgcommon.WgApp;

/**
 * Gives the application context to code that has no context of its own.
 */
public class SHContext {

    private static final SHContext sInstance = new SHContext();

    private SHContext() {
    }

    public static SHContext getInstance() {
        return sInstance;
    }

    public Context getApplicationContext() {
        DragonApplication app = DragonApplication.getInstance();
        if (app != null) {
            return app.getApplicationContext();
        }
        return WgApp.app.getApp();
    }
}
