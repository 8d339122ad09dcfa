/*
 * Builds a React Native instance manager for an activity. It loads "index.android.bundle" with
 * developer support off, starts in the RESUMED state and registers the app's React packages.
 */
package com.elronor.wsxc.wgrn.utils

import android.app.Activity
import com.facebook.react.ReactInstanceManager
import com.facebook.react.common.LifecycleState
import com.microsoft.codepush.react.CodePush
import com.elronor.wgcommon.WgApp
import com.elronor.wsxc.wgrn.pkg.RnPackage

class RnCommonUtils{
    companion object {
        @JvmStatic
        fun getNormalRnInstanceManager(activity: Activity): ReactInstanceManager {
            // The packages are built from activity.application, while the builder's application
            // comes from WgApp.
            val reactPackages = RnPackage.getReactPackages(activity.application)
            return ReactInstanceManager.builder()
                .setApplication(WgApp.app.app)
                .setCurrentActivity(activity)
                .setBundleAssetName("index.android.bundle")
                .setJSMainModulePath("index")
                .addPackages(reactPackages)
                .setUseDeveloperSupport(false).setInitialLifecycleState(
                    LifecycleState.RESUMED
                )
                .setJSBundleFile(
                    CodePush.getJSBundleFile("index.android.bundle")
                )
                .build()
        }
    }
}
