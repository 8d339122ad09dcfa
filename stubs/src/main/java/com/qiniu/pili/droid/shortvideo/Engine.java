// Stand-in for Qiniu PLDroidShortVideo (vendor jar + native libraries, not served). The video engine (trim,
// transcode, compose, watermark) is not rebuilt: every job reports onSaveVideoFailed with ERROR_NOT_AVAILABLE,
// posted to the main thread as the engine's results are delivered later.
package com.qiniu.pili.droid.shortvideo;

import android.os.Handler;
import android.os.Looper;

/** Reports the failure of a job the missing engine cannot run. */
final class Engine {
    /** The engine (native libraries) is not present in this build. */
    static final int ERROR_NOT_AVAILABLE = -9;

    private Engine() {
    }

    static void fail(final PLVideoSaveListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSaveVideoFailed(ERROR_NOT_AVAILABLE);
            }
        });
    }
}
