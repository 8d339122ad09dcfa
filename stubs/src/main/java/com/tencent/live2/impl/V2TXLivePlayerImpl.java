// Stand-in for the Tencent LiteAV live SDK (LiteAVSDK, not served). The player is a device (network stream,
// decoder, renderer): this plain stand-in answers every start with an error code; no frame is played.
package com.tencent.live2.impl;

import android.content.Context;

import com.tencent.live2.V2TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class V2TXLivePlayerImpl extends V2TXLivePlayer {
    private static final int V2TXLIVE_OK = 0;
    private static final int V2TXLIVE_ERROR_INVALID_PARAMETER = -2;
    /** The stream/decode/render engine is not part of this build. */
    private static final int V2TXLIVE_ERROR_NOT_SUPPORTED = -4;

    private TXCloudVideoView renderView;

    public V2TXLivePlayerImpl(Context context) {
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        this.renderView = view;
        return V2TXLIVE_OK;
    }

    @Override
    public int startLivePlay(String url) {
        if (url == null || url.isEmpty()) {
            return V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        return V2TXLIVE_ERROR_NOT_SUPPORTED;
    }

    @Override
    public int stopPlay() {
        return V2TXLIVE_OK;
    }

    @Override
    public int pauseAudio() {
        return V2TXLIVE_OK;
    }

    @Override
    public int resumeAudio() {
        return V2TXLIVE_OK;
    }

    @Override
    public int pauseVideo() {
        return V2TXLIVE_OK;
    }

    @Override
    public int resumeVideo() {
        return V2TXLIVE_OK;
    }
}
