// Stand-in for Qiniu PLDroidShortVideo (vendor jar + native libraries, not served). The video engine (trim,
// transcode, compose, watermark) is not rebuilt: every job reports onSaveVideoFailed with ERROR_NOT_AVAILABLE,
// posted to the main thread as the engine's results are delivered later.
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;

public class PLShortVideoEditor {
    private final PLVideoEditSetting setting;
    private PLWatermarkSetting watermark;
    private PLVideoSaveListener listener;

    public PLShortVideoEditor(GLSurfaceView preview, PLVideoEditSetting setting) {
        this.setting = setting;
    }

    public void setWatermark(PLWatermarkSetting watermark) {
        this.watermark = watermark;
    }

    public void setVideoSaveListener(PLVideoSaveListener listener) {
        this.listener = listener;
    }

    /** Fails on the main thread, after callers that set the listener right after save() have set it. */
    public void save() {
        final PLShortVideoEditor self = this;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (self.listener != null) {
                    self.listener.onSaveVideoFailed(Engine.ERROR_NOT_AVAILABLE);
                }
            }
        });
    }
}
