// Stand-in for the Tencent LiteAV live-push SDK (LiteAVSDK, not served). The pusher is a device (camera,
// microphone, encoder, RTMP): this plain stand-in keeps the settings and answers every start with an error code;
// no frame is captured, rendered or pushed.
package com.tencent.live2;

import android.os.Bundle;

/** Pusher events; every method is optional. */
public abstract class V2TXLivePusherObserver {
    public void onError(int code, String msg, Bundle extraInfo) {
    }

    public void onWarning(int code, String msg, Bundle extraInfo) {
    }

    public void onCaptureFirstVideoFrame() {
    }

    public void onScreenCaptureStarted() {
    }

    public void onScreenCaptureStopped(int reason) {
    }

    public void onLocalRecordBegin(int errCode, String storagePath) {
    }

    public void onLocalRecording(long durationMs, String storagePath) {
    }

    public void onLocalRecordComplete(int errCode, String storagePath) {
    }

    public void onStatisticsUpdate(V2TXLiveDef.V2TXLivePusherStatistics statistics) {
    }
}
