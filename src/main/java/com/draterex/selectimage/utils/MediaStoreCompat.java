package com.draterex.selectimage.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Media store helpers of the image picker.
 */
public class MediaStoreCompat {

    /**
     * The device has a camera the picker can offer for capture.
     */
    public static boolean hasCameraFeature(Context context) {
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
