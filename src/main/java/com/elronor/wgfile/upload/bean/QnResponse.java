package com.elronor.wgfile.upload.bean;

/**
 * Result of one file upload, stored as JSON: online url, size in bytes (as text) and the image
 * width/height.
 */
public class QnResponse {
    private String size;
    private int w;
    private int h;
    private String url;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public QnResponse() {
    }

    public QnResponse(String size, int w, int h, String url) {
        this.size = size;
        this.w = w;
        this.h = h;
        this.url = url;
    }
}
