// Stand-in for the Tencent Cloud COS Android SDK (cos-android, not served): uploads one object with a signed
// HTTP PUT to the bucket (COS XML API, temporary-key signature).
package com.tencent.cos.xml.model;

/** The answer to a request: HTTP status and the object's URL. */
public class CosXmlResult {
    public int httpCode;
    public String httpMessage;
    public String accessUrl;
}
