/*
 * Builds the React package list from the autolinked packages plus ImPackage. Any autolinked
 * CodePush is replaced by one set up with this app's deployment key and server URL.
 */
package com.elronor.wsxc.wgrn.pkg;

import android.app.Application;

import com.facebook.react.PackageList;
import com.facebook.react.ReactPackage;
import com.microsoft.codepush.react.CodePush;
import com.elronor.wsxc.wgrn.R;
import com.elronor.wsxc.wgrn.utils.RnConst;

import java.util.List;

/**
 * 插入im的package
 */
public class RnPackage {

    public static List<ReactPackage> getReactPackages(Application application) {
        List<ReactPackage> packages = new PackageList(application).getPackages();
        // 插入im的相关的package
        packages.add(new ImPackage());

        for (ReactPackage reactPackage : packages) {
            if (reactPackage instanceof CodePush) {
                packages.remove(reactPackage);
                // Stopping after the first removal avoids going on with a for-each over a list
                // that was just changed, which would throw ConcurrentModificationException.
                break;
            }
        }

        packages.add(new CodePush(RnConst.CODE_PUSH_KEY, application.getApplicationContext(), false,
                application.getResources().getString(R.string.CodePushServerUrl)));

        return packages;
    }
}
