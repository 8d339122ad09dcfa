/*
 * Derives storage object keys and public URL prefixes from a token or upload bean, falling back to
 * a fixed default domain when none is given.
 */
package com.draterex.base.uploader;

import android.text.TextUtils;

import com.draterex.dragon.bean.UploadTokenBean;

public class UploadUtil {


    /**
     * A null bean or an empty folder leaves the key unchanged. Folder "img" with key "a.jpg" gives
     * "img/a.jpg".
     */
    public static String getFileKey(UploadTokenBean tokenBean, String key) {
        if (tokenBean == null || TextUtils.isEmpty(tokenBean.getFolder())) {
            return key;
        }
        return tokenBean.getFolder() + "/" + key;
    }

    /**
     * A trailing slash is appended so callers can concatenate the key directly.
     */
    public static String getMappingDomain(UploadTokenBean tokenBean) {
        if (tokenBean == null || TextUtils.isEmpty(tokenBean.getMappingDomain())) {
            return "https://img.vendor.example/";
        }
        return tokenBean.getMappingDomain() + "/";
    }

    /**
     * Follows the same rule as the token overload, but reads the mappingDomain field of the upload
     * bean.
     */
    public static String getMappingDomain(ImageUploader.UploadBean uploadBean) {
        if (uploadBean == null || TextUtils.isEmpty(uploadBean.mappingDomain)) {
            return "https://img.vendor.example/";
        }
        return uploadBean.mappingDomain + "/";
    }
}
