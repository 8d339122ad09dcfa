/*
 * Holds a live id and a staff type as strings; the fields are package-private, so same-package
 * code can bypass the accessors.
 */
package com.draterex.dragon.bean;

public class QuickPublishLiveInfo {


    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getStaffType() {
        return staffType;
    }

    public void setStaffType(String staffType) {
        this.staffType = staffType;
    }

    String liveId;
    String staffType;
}
