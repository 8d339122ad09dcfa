// Stand-in for the Tencent LiteAV live-push SDK (LiteAVSDK, not served). The pusher is a device (camera,
// microphone, encoder, RTMP): this plain stand-in keeps the settings and answers every start with an error code;
// no frame is captured, rendered or pushed.
package com.tencent.liteav.device;

/** Camera controls of the pusher. There is no camera: the settings are kept and the actions answer "not available". */
public class TXDeviceManager {
    private static final int ERROR_NOT_SUPPORTED = -4;

    /** Set by the pusher's startCamera and by switchCamera. */
    public boolean frontCamera = true;
    boolean autoFocus = true;

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public int switchCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
        return ERROR_NOT_SUPPORTED;
    }

    /** There is no torch: always false. */
    public boolean enableCameraTorch(boolean enable) {
        return false;
    }

    public int enableCameraAutoFocus(boolean enable) {
        this.autoFocus = enable;
        return ERROR_NOT_SUPPORTED;
    }

    public int setCameraFocusPosition(int x, int y) {
        return ERROR_NOT_SUPPORTED;
    }
}
