// Stand-in for the Tencent LiteAV live-push SDK (LiteAVSDK, not served). The pusher is a device (camera,
// microphone, encoder, RTMP): this plain stand-in keeps the settings and answers every start with an error code;
// no frame is captured, rendered or pushed.
package com.tencent.liteav.beauty;

import android.graphics.Bitmap;

/** Beauty/filter settings of the pusher; kept, nothing is processed. */
public class TXBeautyManager {
    boolean sharpnessEnhancement;
    int beautyStyle;
    float beautyLevel;
    float whitenessLevel;
    float ruddyLevel;
    Bitmap filter;
    float filterStrength;

    public int enableSharpnessEnhancement(boolean enable) {
        this.sharpnessEnhancement = enable;
        return 0;
    }

    /** 0 smooth, 1 natural, 2 hazy. */
    public void setBeautyStyle(int style) {
        this.beautyStyle = style;
    }

    /** Levels run from 0 (off) to 9. */
    public void setBeautyLevel(float level) {
        this.beautyLevel = level;
    }

    public void setWhitenessLevel(float level) {
        this.whitenessLevel = level;
    }

    public void setRuddyLevel(float level) {
        this.ruddyLevel = level;
    }

    /** The colour lookup image of a filter (null = none). */
    public void setFilter(Bitmap image) {
        this.filter = image;
    }

    /** 0 to 1. */
    public void setFilterStrength(float strength) {
        this.filterStrength = strength;
    }
}
