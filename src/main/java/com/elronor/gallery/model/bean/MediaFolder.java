package com.elronor.gallery.model.bean;

import android.net.Uri;

import com.elronor.gallery.utils.VersionUtils;
import com.elronor.wgadapter.bean.SingleItemBean;

/**
 * Represents one album in the folder list, with a display name and an item count. The public path
 * and uri fields are read by getFirstImage. getAllMedia maps a numeric id to one of the three
 * built-in album names.
 */
public class MediaFolder extends SingleItemBean {

    private String name;
    private int mediaSize;
    public String path;
    public int checkCount;
    public Uri uri;

    public static final String RECENT_IMAGE = "最近图片";
    public static final String ALL_VIDEO = "所有视频";
    public static final String ALL_MEDIA = "图片和视频";

    public MediaFolder(String name, int mediaSize) {
        this.name = name;
        this.mediaSize = mediaSize;
    }

    public MediaFolder(String name) {
        this.name = name;
    }

    public int getMediaSize() {
        return mediaSize;
    }

    public void setMediaSize(int mediaSize) {
        this.mediaSize = mediaSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstImage() {
        // Returns the uri on Android Q, as tested by isAndroidQ, and the path on every other
        // version, so on Q the uri field must be set before this is called.
        return VersionUtils.isAndroidQ() ? uri.toString() : path;
    }

    /**
     * Maps 0 to RECENT_IMAGE and 1 to ALL_VIDEO; any other value, including negatives, maps to
     * ALL_MEDIA.
     */
    public static String getAllMedia(int spId) {
        if (spId == 0) {
            return RECENT_IMAGE;
        } else if (spId == 1) {
            return ALL_VIDEO;
        } else {
            return ALL_MEDIA;
        }
    }
}
