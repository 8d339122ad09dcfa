/*
 * Keeps three timestamp lists (push, forward and edit) plus a last time, and each count is the
 * size of its list. A null list counts as zero, and its getter hands back a fresh empty ArrayList
 * that is not stored. Adding to that returned list changes nothing here, so use the setter to keep
 * changes.
 */
package com.draterex.dragon.bean;

import java.util.ArrayList;
import java.util.List;

public class ForwardSaveCount {
    private List<Long> pushTimeList;
    private List<Long> forwardTimeList;
    private List<Long> editTimeList;
    /**
     * A plain long, 0 until set, and separate from the lists; nothing updates it when a list
     * changes.
     */
    private long lastTime;

    /**
     * The save count is the size of pushTimeList, so three stored push times give 3.
     */
    public int getSaveCount() {
        if (pushTimeList == null) {
            return 0;
        }
        return pushTimeList.size();
    }

    public int getForwardCount() {
        if (forwardTimeList == null) {
            return 0;
        }
        return forwardTimeList.size();
    }

    public int getEditCount() {
        if (editTimeList == null) {
            return 0;
        }
        return editTimeList.size();
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public List<Long> getPushTimeList() {
        return pushTimeList == null ? new ArrayList<Long>() : pushTimeList;
    }

    public void setPushTimeList(List<Long> pushTimeList) {
        this.pushTimeList = pushTimeList;
    }

    public List<Long> getForwardTimeList() {
        return forwardTimeList == null ? new ArrayList<Long>() : forwardTimeList;
    }

    public void setForwardTimeList(List<Long> forwardTimeList) {
        this.forwardTimeList = forwardTimeList;
    }

    public List<Long> getEditTimeList() {
        return editTimeList == null ? new ArrayList<Long>() : editTimeList;
    }

    public void setEditTimeList(List<Long> editTimeList) {
        this.editTimeList = editTimeList;
    }
}
