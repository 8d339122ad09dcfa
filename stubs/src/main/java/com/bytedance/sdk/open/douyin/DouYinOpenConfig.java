// Stand-in for the Douyin Open SDK (opensdk-china-external, not served). Sharing to Douyin is not rebuilt: the
// Douyin app counts as not installed and every share request is refused (returns false).
package com.bytedance.sdk.open.douyin;

public class DouYinOpenConfig {
    public final String clientKey;

    public DouYinOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
