/*
 * Holds one user tip, made of its type, content and icon, with plain accessors. Three constants
 * give tip type strings for home page cases.
 */
package com.elronor.home.model.bean;

public class UserTipBean {
    /**
     * Each constant's value is the same as its own name, so a tipType string can be compared
     * against it with equals.
     */
    public static final String homePageAllBlank = "homePageAllBlank";
    public static final String homePageAllStarBlank = "homePageAllStarBlank";
    public static final String homePagePublishImageBtn = "homePagePublishImageBtn";
    private String tipType;
    private String tipContent;
    private String tipIcon;

    public String getTipType() {
        return tipType;
    }

    public void setTipType(String tipType) {
        this.tipType = tipType;
    }

    public String getTipContent() {
        return tipContent;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    public String getTipIcon() {
        return tipIcon;
    }

    public void setTipIcon(String tipIcon) {
        this.tipIcon = tipIcon;
    }
}
