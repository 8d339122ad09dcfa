// Stand-in for the Tencent Cloud COS Android SDK (cos-android, not served): uploads one object with a signed
// HTTP PUT to the bucket (COS XML API, temporary-key signature).
package com.tencent.cos.xml.model;

/** One request to a bucket: the bucket and the object key. */
public class CosXmlRequest {
    public final String bucket;
    public final String cosPath;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }
}
