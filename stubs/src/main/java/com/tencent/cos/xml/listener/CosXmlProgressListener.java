// Stand-in for the Tencent Cloud COS Android SDK (cos-android, not served): uploads one object with a signed
// HTTP PUT to the bucket (COS XML API, temporary-key signature).
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    /** Bytes sent so far of target bytes. */
    void onProgress(long complete, long target);
}
