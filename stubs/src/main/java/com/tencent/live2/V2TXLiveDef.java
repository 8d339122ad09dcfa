// Stand-in for the Tencent LiteAV live-push SDK (LiteAVSDK, not served). The pusher is a device (camera,
// microphone, encoder, RTMP): this plain stand-in keeps the settings and answers every start with an error code;
// no frame is captured, rendered or pushed.
package com.tencent.live2;

public class V2TXLiveDef {
    public enum V2TXLiveMode {
        TXLiveMode_RTMP,
        TXLiveMode_RTC
    }

    public enum V2TXLiveRotation {
        V2TXLiveRotation0,
        V2TXLiveRotation90,
        V2TXLiveRotation180,
        V2TXLiveRotation270
    }

    public enum V2TXLiveMirrorType {
        V2TXLiveMirrorTypeAuto,
        V2TXLiveMirrorTypeEnable,
        V2TXLiveMirrorTypeDisable
    }

    public enum V2TXLiveAudioQuality {
        V2TXLiveAudioQualitySpeech,
        V2TXLiveAudioQualityDefault,
        V2TXLiveAudioQualityMusic
    }

    public enum V2TXLiveVideoResolution {
        V2TXLiveVideoResolution640x360(640, 360, 800, 15),
        V2TXLiveVideoResolution960x540(960, 540, 1200, 15),
        V2TXLiveVideoResolution1280x720(1280, 720, 1800, 15),
        V2TXLiveVideoResolution1920x1080(1920, 1080, 3000, 15);

        final int width;
        final int height;
        final int defaultBitrate;
        final int defaultFps;

        V2TXLiveVideoResolution(int width, int height, int defaultBitrate, int defaultFps) {
            this.width = width;
            this.height = height;
            this.defaultBitrate = defaultBitrate;
            this.defaultFps = defaultFps;
        }
    }

    /** Encoder settings: the resolution with bitrate (kbps) and frame rate, preset for that resolution. */
    public static final class V2TXLiveVideoEncoderParam {
        public V2TXLiveVideoResolution videoResolution;
        public int videoBitrate;
        public int videoFps;

        public V2TXLiveVideoEncoderParam(V2TXLiveVideoResolution resolution) {
            this.videoResolution = resolution;
            this.videoBitrate = resolution.defaultBitrate;
            this.videoFps = resolution.defaultFps;
        }
    }

    /** Push statistics as reported to the observer. */
    public static final class V2TXLivePusherStatistics {
        public int appCpu;
        public int systemCpu;
        public int width;
        public int height;
        public int fps;
        public int videoBitrate;
        public int audioBitrate;
        public int rtt;
    }
}
