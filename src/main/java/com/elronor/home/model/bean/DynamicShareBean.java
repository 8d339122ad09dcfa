/*
 * Holds eleven share strings for a feed entry, with private fields, one getter and setter pair
 * each, and no other logic. It carries the same keys as DynamicDetailBean.ShareBean, except that
 * the mini-program fields are spelled miniappName and miniappTitle, matching DynamicNew.ShareBean
 * instead.
 */
package com.elronor.home.model.bean;

/**
 * Defines no toString, so printing it gives the default Object form rather than the field list
 * that DynamicDetailBean.ShareBean prints.
 */
public class DynamicShareBean {

    /**
     * All fields start null and stay so until their setters run. No setter trims or checks its
     * argument.
     */
    private String cover;
    private String desc;
    private String iconMiniCode;
    private String link;
    private String miniappName;
    private String miniappTitle;
    private String miniCode;
    private String miniImage;
    private String path;
    private String posterTitle;
    private String title;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMiniappTitle() {
        return miniappTitle;
    }

    public void setMiniappTitle(String miniappTitle) {
        this.miniappTitle = miniappTitle;
    }

    public String getMiniImage() {
        return miniImage;
    }

    public void setMiniImage(String miniImage) {
        this.miniImage = miniImage;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMiniCode() {
        return miniCode;
    }

    public void setMiniCode(String miniCode) {
        this.miniCode = miniCode;
    }

    public String getIconMiniCode() {
        return iconMiniCode;
    }

    public void setIconMiniCode(String iconMiniCode) {
        this.iconMiniCode = iconMiniCode;
    }

    public String getPosterTitle() {
        return posterTitle;
    }

    public void setPosterTitle(String posterTitle) {
        this.posterTitle = posterTitle;
    }
}
