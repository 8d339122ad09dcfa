/*
 * Staff member or live assistant with an id and name from the server, plus a local selected flag
 * for list screens.
 */
package com.wg.live.view.model.bean;

/**
 * 员工 / 直播助手
 */
public class StaffListRsp {

    private String staffId;

    private String staffName;

    /**
     * 列表中是否选中，只在本地使用
     */
    private boolean selected;

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes only local state; nothing here sends the choice anywhere.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
