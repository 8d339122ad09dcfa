/*
 * Serializable record of a media file: path, a selection flag, creation and modification times,
 * name, MIME type, size and file id. The six-argument constructor leaves modifyTime at 0.
 */
package com.draterex.dragon.customizeInput.Service.bean;

import java.io.Serializable;

public class Image implements Serializable {

    public String path;
    /**
     * No constructor sets this, so it starts false.
     */
    public boolean isSelect;

    public long createTime;
    public long modifyTime;
    public String name;
    public String mimeType;
    public long size;
    public long fileId;

    public Image() {
    }

    public Image(String path, long createTime, String name, String mimeType, long size, long fileId) {
        this.path = path;
        this.createTime = createTime;
        this.name = name;
        this.mimeType = mimeType;
        this.size = size;
        this.fileId = fileId;
    }

    public Image(String path, long createTime, long modifyTime, String name, String mimeType, long size, long fileId) {
        this.path = path;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.name = name;
        this.mimeType = mimeType;
        this.size = size;
        this.fileId = fileId;
    }
}
