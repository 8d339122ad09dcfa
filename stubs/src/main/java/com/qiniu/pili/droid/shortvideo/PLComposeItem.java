// Stand-in for Qiniu PLDroidShortVideo (vendor jar + native libraries, not served). The video engine (trim,
// transcode, compose, watermark) is not rebuilt: every job reports onSaveVideoFailed with ERROR_NOT_AVAILABLE,
// posted to the main thread as the engine's results are delivered later.
package com.qiniu.pili.droid.shortvideo;

/** One entry of a composition: an image shown for a duration or a video, with the transition after it. */
public class PLComposeItem {
    public enum ItemType {
        IMAGE,
        VIDEO
    }

    private String filePath;
    private ItemType itemType = ItemType.IMAGE;
    private long durationMs;
    private long transitionTimeMs;

    public PLComposeItem(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public PLComposeItem setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public PLComposeItem setItemType(ItemType itemType) {
        this.itemType = itemType;
        return this;
    }

    public PLComposeItem setDurationMs(long durationMs) {
        this.durationMs = durationMs;
        return this;
    }

    public PLComposeItem setTransitionTimeMs(long transitionTimeMs) {
        this.transitionTimeMs = transitionTimeMs;
        return this;
    }
}
