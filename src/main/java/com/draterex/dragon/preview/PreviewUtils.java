/*
 * Turns local image URLs into plain file paths by removing a scheme prefix.
 */
package com.draterex.dragon.preview;

public class PreviewUtils {
    /**
     * 修复图片路径
     */
    public static String getPath(String srcUrl) {
        // Only the first matching prefix is handled; null and other strings come back unchanged.
        if (srcUrl != null) {
            if (srcUrl.startsWith("http://local")) {
                srcUrl = srcUrl.replace("http://local", "");
            } else if (srcUrl.startsWith("https://local")) {
                srcUrl = srcUrl.replace("https://local", "");
            } else if (srcUrl.startsWith("file://")) {
                srcUrl = srcUrl.replace("file://", "");
            }
        }
        return srcUrl;
    }
}
