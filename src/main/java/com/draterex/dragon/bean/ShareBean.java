/*
 * Holds the content for sharing an item: mini program name, id and image, two mini program codes
 * of different shapes, a link, title, summary, cover, share path and poster title. Every accessor
 * reads or writes its field directly, so each value is null until set and nothing is encoded or
 * checked here.
 */
package com.draterex.dragon.bean;

public class ShareBean {
    private String miniappTitle; //小程序名称
    private String miniimage; //小程序图案地址
    private String link; //商品分享到公众号
    private String miniappName; //小程序固定Id
    private String miniCode; // 9：16小程序码
    private String iconMiniCode; //1：1小程序码
    private String title; //商品标题
    private String desc; //摘要

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPath() {
        return path;
    }

    /**
     * setPath adds no encoding of its own, so the value goes out exactly as passed.
     */
    public void setPath(String path) {
        this.path = path;
    }

    private String cover;     //朋友圈封面图
    private String path; //发布用的路径，这个path是二次编码的，直接传给分享框即可

    public String getMiniappTitle() {
        return miniappTitle;
    }

    public void setMiniappTitle(String miniappTitle) {
        this.miniappTitle = miniappTitle;
    }

    public String getMiniimage() {
        return miniimage;
    }

    public void setMiniimage(String miniimage) {
        this.miniimage = miniimage;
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
    /**
     * posterTitle is separate from title; setting one leaves the other unchanged.
     */
    private String posterTitle; //标题
    public String getPosterTitle() {
        return posterTitle;
    }

    public void setPosterTitle(String posterTitle) {
        this.posterTitle = posterTitle;
    }
}
