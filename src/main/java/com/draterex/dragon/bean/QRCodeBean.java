/*
 * Keeps eight string fields for sharing: cover, description, link, mini program name and title,
 * path, share content and title. Every accessor stores or returns the value untouched, so empty
 * and null strings pass through as given.
 */
package com.draterex.dragon.bean;

/**
 * Share content of a mini program code.
 */
public class QRCodeBean {
    private String cover;
    private String desc;
    private String link;
    /**
     * miniappName and miniappTitle are distinct from title; setting one never fills the other.
     */
    private String miniappName;
    private String miniappTitle;
    private String path;
    /**
     * The only snake_case field here; its getter and setter keep the underscore, so renaming it
     * alters any name-based mapping.
     */
    private String share_content;
    private String title;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMiniappName() {
        return miniappName;
    }

    public void setMiniappName(String miniappName) {
        this.miniappName = miniappName;
    }

    public String getMiniappTitle() {
        return miniappTitle;
    }

    public void setMiniappTitle(String miniappTitle) {
        this.miniappTitle = miniappTitle;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
