// Stand-in for Qiniu PLDroidShortVideo (vendor jar + native libraries, not served). The video engine (trim,
// transcode, compose, watermark) is not rebuilt: every job reports onSaveVideoFailed with ERROR_NOT_AVAILABLE,
// posted to the main thread as the engine's results are delivered later.
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoSaveListener {
    void onSaveVideoSuccess(String path);

    void onSaveVideoFailed(int errorCode);

    void onSaveVideoCanceled();

    void onProgressUpdate(float percentage);
}
