// Stand-in for the Tencent LiteAV live-push SDK (LiteAVSDK, not served). The pusher is a device (camera,
// microphone, encoder, RTMP): this plain stand-in keeps the settings and answers every start with an error code;
// no frame is captured, rendered or pushed.
package com.tencent.liteav.beauty;

/** Beauty/filter settings of the pusher; kept, nothing is processed. */
public class TXBeautyManager {
    boolean sharpnessEnhancement;

    public int enableSharpnessEnhancement(boolean enable) {
        this.sharpnessEnhancement = enable;
        return 0;
    }
}
