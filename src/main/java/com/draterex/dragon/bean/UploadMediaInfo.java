/*
 * Serializable record of a media item's size text plus its pixel width and height.
 */
package com.draterex.dragon.bean;

import java.io.Serializable;

/**
 * Size and dimensions of an uploaded image or video.
 */
public class UploadMediaInfo implements Serializable {
    /**
     * Size is kept as text and is not parsed into a number.
     */
    private String size;
    private int width;
    private int height;

    public UploadMediaInfo() {
    }

    /**
     * Width-only constructor: height stays 0 and size stays null.
     */
    public UploadMediaInfo(int width) {
        this.width = width;
    }

    public UploadMediaInfo(String size, int width, int height) {
        this.size = size;
        this.width = width;
        this.height = height;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
