// Stand-in for Qiniu PLDroidShortVideo (vendor jar + native libraries, not served). The video engine (trim,
// transcode, compose, watermark) is not rebuilt: every job reports onSaveVideoFailed with ERROR_NOT_AVAILABLE,
// posted to the main thread as the engine's results are delivered later.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

/** Output encoding: bitrate (bps), frame rate, preferred size and hardware codec use. */
public class PLVideoEncodeSetting {
    private int encodingBitrate;
    private int encodingFps;
    private int preferredWidth;
    private int preferredHeight;
    private boolean hwCodecEnabled = true;

    public PLVideoEncodeSetting(Context context) {
    }

    public PLVideoEncodeSetting setEncodingBitrate(int bitrate) {
        this.encodingBitrate = bitrate;
        return this;
    }

    public PLVideoEncodeSetting setEncodingFps(int fps) {
        this.encodingFps = fps;
        return this;
    }

    public PLVideoEncodeSetting setPreferredEncodingSize(int width, int height) {
        this.preferredWidth = width;
        this.preferredHeight = height;
        return this;
    }

    public PLVideoEncodeSetting setHWCodecEnabled(boolean enabled) {
        this.hwCodecEnabled = enabled;
        return this;
    }
}
