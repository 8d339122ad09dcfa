/*
 * Lifecycle hooks an application passes through; only onCreate must be implemented, and every
 * other hook defaults to doing nothing.
 */
package com.elronor.wgcommon;

import android.app.Application;

public interface ApplicationImpl {
    void onCreate(IApplication app);

    default void init(IApplication app) {
    }

    default void attachBaseContext(Application context) {

    }

    default void onCreateInit(IApplication application) {

    }


    default void onMainCreate(IApplication application) {

    }


    default void initAfterSoLoaded(Application application) {

    }
}
