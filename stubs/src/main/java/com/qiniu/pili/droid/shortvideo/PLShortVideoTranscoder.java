// Stand-in for Qiniu PLDroidShortVideo (vendor jar + native libraries, not served). The video engine (trim,
// transcode, compose, watermark) is not rebuilt: every job reports onSaveVideoFailed with ERROR_NOT_AVAILABLE,
// posted to the main thread as the engine's results are delivered later.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLShortVideoTranscoder {
    private final String srcPath;
    private final String dstPath;

    public PLShortVideoTranscoder(Context context, String srcPath, String dstPath) {
        this.srcPath = srcPath;
        this.dstPath = dstPath;
    }

    /** Returns whether the job started; it does not (false) and the listener hears the failure. */
    public boolean transcode(int width, int height, int bitrate, PLVideoSaveListener listener) {
        Engine.fail(listener);
        return false;
    }

    /** Nothing runs, so there is nothing to cancel. */
    public void cancelTranscode() {
    }
}
