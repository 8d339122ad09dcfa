/*
 * Builds the system intent that opens this app's page in the settings app. Its data is a
 * "package:" URI with this app's package name, which that action needs in order to pick the app.
 */
package com.draterex.dragon.customizeInput.flowwindow;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.elronor.wgcommon.WgApp;

/**
 * Intents to system settings pages.
 */
public class IntentUtils {

    /**
     * 本应用的应用详情设置页
     */
    public static Intent getAppDetailSettingIntent() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", WgApp.app.getApp().getPackageName(), null));
        return intent;
    }
}
