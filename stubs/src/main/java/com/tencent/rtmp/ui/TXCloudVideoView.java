// Stand-in for the Tencent LiteAV live-push SDK (LiteAVSDK, not served). The pusher is a device (camera,
// microphone, encoder, RTMP): this plain stand-in keeps the settings and answers every start with an error code;
// no frame is captured, rendered or pushed.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

/** The preview container. Nothing renders into it, so it holds no video TextureView. */
public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The TextureView frames are drawn into; null because no frame is ever rendered. */
    public TextureView getVideoView() {
        return null;
    }
}
