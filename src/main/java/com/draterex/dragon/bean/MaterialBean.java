/*
 * Holds one material record as plain strings: order number, material id, parent material id, title
 * and three time values (share, old share, forward). Every accessor reads or writes its field
 * directly, with no parsing, checks or defaults, so each value is null until set.
 */
package com.draterex.dragon.bean;

public class MaterialBean {

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getParentMaterialId() {
        return parentMaterialId;
    }

    public void setParentMaterialId(String parentMaterialId) {
        this.parentMaterialId = parentMaterialId;
    }

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public String getOld_share_time() {
        return old_share_time;
    }

    public void setOld_share_time(String old_share_time) {
        this.old_share_time = old_share_time;
    }

    public String getForwardTime() {
        return forwardTime;
    }

    public void setForwardTime(String forwardTime) {
        this.forwardTime = forwardTime;
    }

    /**
     * The times stay as raw strings, so any comparison or conversion is up to the caller.
     */
    private String orderNum;
    private String materialId;
    private String parentMaterialId;
    private String shareTime;
    private String old_share_time;
    private String forwardTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;
}
