// Stand-in for the Tencent Cloud COS Android SDK (cos-android, not served): uploads one object with a signed
// HTTP PUT to the bucket (COS XML API, temporary-key signature).
package com.tencent.cos.xml.transfer;

/** Upload settings; the defaults send every file in one PUT. */
public class TransferConfig {
    private TransferConfig() {
    }

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
