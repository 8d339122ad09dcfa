// Stand-in for the Tencent Cloud COS Android SDK (cos-android, not served): uploads one object with a signed
// HTTP PUT to the bucket (COS XML API, temporary-key signature).
package com.tencent.qcloud.core.auth;

/** Credentials valid for a time window; the signing key is the secret key. */
public interface QCloudLifecycleCredentials extends QCloudCredentials {
    String getSecretKey();

    /** "start;end" in seconds, as the signature's key time. */
    String getKeyTime();

    boolean isValid();
}
