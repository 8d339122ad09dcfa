// Stand-in for CZXing (me.devilsen:czxing, not served): image decoding is handed on to ZXing core; the camera
// preview is a device and is not rebuilt (opening it reports onOpenCameraError).
package me.devilsen.czxing.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class ScreenUtil {
    /** Draws the activity behind the status bar with a transparent status bar. */
    public static void setFullScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
