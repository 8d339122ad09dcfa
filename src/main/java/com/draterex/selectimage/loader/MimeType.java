/*
 * Lists image and video MIME types; each constant prints as its MIME string. The static checks
 * accept any string: isImage and isVideo test only the type's prefix, so types not listed here
 * also match, while isGif needs an exact match. Null or empty input gives false for all three.
 */
package com.draterex.selectimage.loader;

import android.text.TextUtils;

/**
 * Media types the image picker knows, with checks on MIME type strings.
 */
public enum MimeType {
    // images
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp"),
    HEIC("image/heic"),
    // videos
    MPEG("video/mpeg"),
    MP4("video/mp4"),
    QUICKTIME("video/quicktime"),
    THREEGPP("video/3gpp"),
    THREEGPP2("video/3gpp2"),
    MKV("video/x-matroska"),
    WEBM("video/webm"),
    TS("video/mp2ts"),
    AVI("video/avi");

    private final String mMimeTypeName;

    MimeType(String mimeTypeName) {
        mMimeTypeName = mimeTypeName;
    }

    @Override
    public String toString() {
        return mMimeTypeName;
    }

    public static boolean isImage(String mimeType) {
        // For example, "image/svg+xml" counts as an image although it is not listed.
        return !TextUtils.isEmpty(mimeType) && mimeType.startsWith("image");
    }

    public static boolean isGif(String mimeType) {
        return !TextUtils.isEmpty(mimeType) && mimeType.equals(GIF.toString());
    }

    public static boolean isVideo(String mimeType) {
        return !TextUtils.isEmpty(mimeType) && mimeType.startsWith("video");
    }
}
