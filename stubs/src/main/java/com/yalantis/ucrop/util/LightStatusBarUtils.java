// Stand-in for com.yalantis.ucrop.util.LightStatusBarUtils of the PictureSelector-era uCrop library:
// switches the status bar icons to dark (light bar) or back, where the system allows it (Android 6+).
package com.yalantis.ucrop.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class LightStatusBarUtils {

    public static void setLightStatusBar(Activity activity, boolean dark) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
