/*
 * Only selected can change after construction. One constructor fills the name, id and selection
 * state; the other fills only the date range and leaves the unused fields null.
 */
package com.wg.live.view.model.bean;

/**
 * 筛选条件的一项：名称与取值（fromName / fromId），或一段日期（startDate / endDate）
 */
public class LiveSelectionBean {

    private String fromName;

    private String fromId;

    private String startDate;

    private String endDate;

    private boolean selected;

    /**
     * A named option; startDate and endDate stay null.
     */
    public LiveSelectionBean(String fromName, String fromId, boolean selected) {
        this.fromName = fromName;
        this.fromId = fromId;
        this.selected = selected;
    }

    /**
     * A date range; selected starts false, and name and id stay null.
     */
    public LiveSelectionBean(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFromId() {
        return fromId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
