// Stand-in for Qiniu PLDroidShortVideo (vendor jar + native libraries, not served). The video engine (trim,
// transcode, compose, watermark) is not rebuilt: every job reports onSaveVideoFailed with ERROR_NOT_AVAILABLE,
// posted to the main thread as the engine's results are delivered later.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.util.List;

public class PLShortVideoComposer {
    public PLShortVideoComposer(Context context) {
    }

    /** Returns whether the job started; it does not (false) and the listener hears the failure. */
    public boolean composeItems(List<PLComposeItem> items, String destPath, PLVideoEncodeSetting setting, PLVideoSaveListener listener) {
        Engine.fail(listener);
        return false;
    }
}
