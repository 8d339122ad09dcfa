/*
 * Describes one tab's badge state: name, show flag, counts, description texts, image links and
 * business ids. equals and hashCode compare all eleven fields, so two statuses with the same
 * values are equal and can be compared or used as hash keys. The other members are plain
 * getter/setter pairs.
 */
package com.draterex.dragon.bean;

import java.util.Objects;

public class TabRedDotStatus {

    private String name;
    /**
     * show is an int, not a boolean, and keeps its raw value.
     */
    private int show;
    private int num;
    private String desc;
    private String imDesc;
    private String backgroundUrl;
    private int bubbleType;
    private int businessType;
    private String drawUrl;
    private String businessId;
    private int totalCount;


    /**
     * getClass is compared instead of instanceof, so a subclass instance never equals a plain
     * TabRedDotStatus. Objects.equals treats two null strings as equal, so null texts compare as
     * equal too.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TabRedDotStatus that = (TabRedDotStatus) o;
        return show == that.show &&
                num == that.num &&
                bubbleType == that.bubbleType &&
                totalCount == that.totalCount &&
                businessType == that.businessType &&
                Objects.equals(name, that.name) &&
                Objects.equals(desc, that.desc) &&
                Objects.equals(imDesc, that.imDesc) &&
                Objects.equals(backgroundUrl, that.backgroundUrl) &&
                Objects.equals(drawUrl, that.drawUrl) &&
                Objects.equals(businessId, that.businessId);
    }

    /**
     * Hashes the same eleven fields that equals compares, so equal objects get equal hashes.
     * Setting any field after the object is stored as a HashMap key or in a HashSet changes its
     * hash, and lookups will then miss it.
     */
    @Override
    public int hashCode() {
        return Objects.hash(name, show, num, desc, imDesc, backgroundUrl,
                bubbleType, businessType, drawUrl, businessId, totalCount);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Named like a boolean getter but returns the int field as stored.
     */
    public int isShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImDesc() {
        return imDesc;
    }

    public void setImDesc(String imDesc) {
        this.imDesc = imDesc;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public int getBubbleType() {
        return bubbleType;
    }

    public void setBubbleType(int bubbleType) {
        this.bubbleType = bubbleType;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getDrawUrl() {
        return drawUrl;
    }

    public void setDrawUrl(String drawUrl) {
        this.drawUrl = drawUrl;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
