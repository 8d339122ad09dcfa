/*
 * Pairs an image address with its base64 content, so the image can be shown without loading it
 * again.
 */
package com.elronor.home.model.bean;

/**
 * 首页骨架屏用的图片缓存：图片地址和它的 base64 内容。
 */
public class ImageUrlCacheBean {
    private String url;
    private String base64;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }
}
