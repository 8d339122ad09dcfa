// Stand-in for the Tencent LiteAV live-push SDK (LiteAVSDK, not served). The pusher is a device (camera,
// microphone, encoder, RTMP): this plain stand-in keeps the settings and answers every start with an error code;
// no frame is captured, rendered or pushed.
package com.tencent.live2.impl;

import android.content.Context;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each setting the pusher is given in fields and gives every pusher its own beauty and
 * device managers. In this stub, every start call (camera, microphone, screen capture, and a push
 * with a non-empty URL) returns -4 and reports that to any set observer through notAvailable. The
 * LiteAV SDK instead starts capture or pushing.
 */
public class V2TXLivePusherImpl extends V2TXLivePusher {
    private static final int V2TXLIVE_OK = 0;
    private static final int V2TXLIVE_ERROR_INVALID_PARAMETER = -2;
    /** The capture/encode/push engine is not part of this build. */
    private static final int V2TXLIVE_ERROR_NOT_SUPPORTED = -4;
    private static final String NOT_AVAILABLE = "live pusher not available in this build";

    private final Context context;
    private final V2TXLiveDef.V2TXLiveMode mode;
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private final Map<String, Object> properties = new HashMap<>();
    private V2TXLivePusherObserver observer;
    private TXCloudVideoView renderView;
    private V2TXLiveDef.V2TXLiveMirrorType renderMirror = V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeAuto;
    private boolean encoderMirror;
    private V2TXLiveDef.V2TXLiveRotation rotation = V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0;
    private V2TXLiveDef.V2TXLiveAudioQuality audioQuality = V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityDefault;
    private V2TXLiveDef.V2TXLiveVideoEncoderParam videoQuality;

    public V2TXLivePusherImpl(Context context, V2TXLiveDef.V2TXLiveMode mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public int setObserver(V2TXLivePusherObserver observer) {
        this.observer = observer;
        return V2TXLIVE_OK;
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        this.renderView = view;
        return V2TXLIVE_OK;
    }

    @Override
    public int setRenderMirror(V2TXLiveDef.V2TXLiveMirrorType mirrorType) {
        if (mirrorType == null) {
            return V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        this.renderMirror = mirrorType;
        return V2TXLIVE_OK;
    }

    @Override
    public int setEncoderMirror(boolean mirror) {
        this.encoderMirror = mirror;
        return V2TXLIVE_OK;
    }

    @Override
    public int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation) {
        if (rotation == null) {
            return V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        this.rotation = rotation;
        return V2TXLIVE_OK;
    }

    @Override
    public int setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality) {
        if (quality == null) {
            return V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        this.audioQuality = quality;
        return V2TXLIVE_OK;
    }

    @Override
    public int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param) {
        if (param == null) {
            return V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        this.videoQuality = param;
        return V2TXLIVE_OK;
    }

    @Override
    public int setProperty(String key, Object value) {
        if (key == null) {
            return V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        properties.put(key, value);
        return V2TXLIVE_OK;
    }

    @Override
    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    @Override
    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    @Override
    public int startCamera(boolean frontCamera) {
        deviceManager.frontCamera = frontCamera;
        return notAvailable();
    }

    @Override
    public int stopCamera() {
        return V2TXLIVE_OK;
    }

    @Override
    public int startMicrophone() {
        return notAvailable();
    }

    @Override
    public int stopMicrophone() {
        return V2TXLIVE_OK;
    }

    @Override
    public int startScreenCapture() {
        return notAvailable();
    }

    @Override
    public int stopScreenCapture() {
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

    @Override
    public int startPush(String url) {
        if (url == null || url.isEmpty()) {
            return V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        return notAvailable();
    }

    @Override
    public int stopPush() {
        return V2TXLIVE_OK;
    }

    @Override
    public int isPushing() {
        // This is always 0 here, because no push ever starts; the SDK returns 1 while pushing.
        return 0;
    }

    /** Tells the observer, as the engine would on a failed start, and returns the code. */
    private int notAvailable() {
        if (observer != null) {
            observer.onError(V2TXLIVE_ERROR_NOT_SUPPORTED, NOT_AVAILABLE, null);
        }
        return V2TXLIVE_ERROR_NOT_SUPPORTED;
    }
}
