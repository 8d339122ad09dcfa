package com.elronor.wsxc.wgrn;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.microsoft.codepush.react.CodePush;
import com.elronor.wsxc.wgrn.pkg.RnPackage;

import java.util.List;

/**
 * Application base that serves the React Native host. The host runs the bundle "index.android.bundle"
 * (CodePush may replace it), with the autolinked packages plus the IM package and the configured
 * CodePush package from RnPackage, and without developer support. The React instance is created
 * lazily by the host, on the first getReactInstanceManager call.
 */
public class WgReactApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return RnPackage.getReactPackages(WgReactApplication.this);
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }

        @Override
        protected String getBundleAssetName() {
            return "index.android.bundle";
        }

        @Override
        protected String getJSBundleFile() {
            return CodePush.getJSBundleFile("index.android.bundle");
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
