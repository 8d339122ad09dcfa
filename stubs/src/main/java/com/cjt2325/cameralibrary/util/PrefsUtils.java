// Stand-in for the CJT2325 CameraView library's PrefsUtils (cjt2325:cameralibrary, not served). It writes to the
// same preferences the app's own com.app.framework.util.PrefsUtils reads, where the app looks the saved keys up.
package com.cjt2325.cameralibrary.util;

import android.content.Context;

public class PrefsUtils {
    public static void savePrefString(Context context, String key, String value) {
        com.app.framework.util.PrefsUtils.savePrefString(context, key, value);
    }
}
