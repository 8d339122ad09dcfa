// Stand-in for the Tencent LiteAV live SDK (LiteAVSDK, not served). The player is a device (network stream,
// decoder, renderer): this plain stand-in answers every start with an error code; no frame is played.
package com.tencent.live2;

import com.tencent.rtmp.ui.TXCloudVideoView;

public abstract class V2TXLivePlayer {
    public abstract int setRenderView(TXCloudVideoView view);

    public abstract int startLivePlay(String url);

    public abstract int stopPlay();

    public abstract int pauseAudio();

    public abstract int resumeAudio();

    public abstract int pauseVideo();

    public abstract int resumeVideo();
}
