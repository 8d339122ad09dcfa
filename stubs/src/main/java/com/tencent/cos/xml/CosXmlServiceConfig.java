// Stand-in for the Tencent Cloud COS Android SDK (cos-android, not served): uploads one object with a signed
// HTTP PUT to the bucket (COS XML API, temporary-key signature).
package com.tencent.cos.xml;

/** Region and endpoint choice of the COS client. */
public class CosXmlServiceConfig {
    final String region;
    final boolean https;
    final boolean accelerate;

    private CosXmlServiceConfig(Builder b) {
        this.region = b.region;
        this.https = b.https;
        this.accelerate = b.accelerate;
    }

    /** The host of a bucket: the global acceleration endpoint or the region's endpoint. */
    public String getHost(String bucket) {
        return accelerate ? bucket + ".cos.accelerate.myqcloud.com" : bucket + ".cos." + region + ".myqcloud.com";
    }

    public String getProtocol() {
        return https ? "https" : "http";
    }

    public static class Builder {
        private String region;
        private boolean https = true;
        private boolean accelerate;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public Builder setAccelerate(boolean accelerate) {
            this.accelerate = accelerate;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
