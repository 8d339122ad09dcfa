/*
 * Holds one media entry's URL, a type string, a thumbnail, a cover and an UploadMediaInfo. The
 * class is Serializable, so the whole entry can be written out as one object.
 */
package com.draterex.dragon.bean;

import java.io.Serializable;

/**
 * One image or video of a goods. type says which.
 */
public class GoodsSourceMedia implements Serializable {
    private String url;
    private String type;
    private String thumbnail;
    private String cover;
    /**
     * Serializing this bean also serializes mediaInfo, so a non-null UploadMediaInfo must itself
     * be serializable.
     */
    private UploadMediaInfo mediaInfo;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public UploadMediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(UploadMediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }
}
