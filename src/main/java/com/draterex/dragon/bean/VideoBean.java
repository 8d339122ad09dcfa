package com.draterex.dragon.bean;

/**
 * A video url handed to a web page.
 */
public class VideoBean {
    private String url;

    public VideoBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
