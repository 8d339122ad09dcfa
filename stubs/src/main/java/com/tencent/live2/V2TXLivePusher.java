// Stand-in for the Tencent LiteAV live-push SDK (LiteAVSDK, not served). The pusher is a device (camera,
// microphone, encoder, RTMP): this plain stand-in keeps the settings and answers every start with an error code;
// no frame is captured, rendered or pushed.
package com.tencent.live2;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public abstract class V2TXLivePusher {
    public abstract int setObserver(V2TXLivePusherObserver observer);

    public abstract int setRenderView(TXCloudVideoView view);

    public abstract int setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType mirrorType);

    public abstract int setEncoderMirror(boolean mirror);

    public abstract int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation);

    public abstract int setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality);

    public abstract int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param);

    public abstract int setProperty(String key, Object value);

    public abstract TXBeautyManager getBeautyManager();

    public abstract TXDeviceManager getDeviceManager();

    public abstract int startCamera(boolean frontCamera);

    public abstract int stopCamera();

    public abstract int startMicrophone();

    public abstract int stopMicrophone();

    public abstract int startScreenCapture();

    public abstract int stopScreenCapture();

    public abstract int pauseAudio();

    public abstract int resumeAudio();

    public abstract int pauseVideo();

    public abstract int resumeVideo();

    public abstract int startPush(String url);

    public abstract int stopPush();

    /** 1 while pushing, else 0. */
    public abstract int isPushing();
}
