// Stand-in for Qiniu PLDroidShortVideo (vendor jar + native libraries, not served). The video engine (trim,
// transcode, compose, watermark) is not rebuilt: every job reports onSaveVideoFailed with ERROR_NOT_AVAILABLE,
// posted to the main thread as the engine's results are delivered later.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLShortVideoEnv {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }
}
