/*
 * Holds a push-status summary: a count for today, VIP and SVIP flags, and a list of fan entries,
 * each with an id and an icon. Both it and the nested Fans type implement Serializable, so an
 * instance can pass through Java serialization as long as the List assigned to fansUpDownSyncList
 * is itself serializable.
 */
package com.elronor.home.model.bean;

import java.io.Serializable;
import java.util.List;

public class NewPushStatusBean implements Serializable {

    private int todayNewsPushNum;
    private boolean hasVip;
    private boolean hasSvip;
    /**
     * Stored separately from the list, so it need not equal fansUpDownSyncList.size().
     */
    private int fansUpDownSyncNum;
    private List<Fans> fansUpDownSyncList;

    public int getTodayNewsPushNum() {
        return todayNewsPushNum;
    }

    public void setTodayNewsPushNum(int todayNewsPushNum) {
        this.todayNewsPushNum = todayNewsPushNum;
    }

    public int getFansUpDownSyncNum() {
        return fansUpDownSyncNum;
    }

    public void setFansUpDownSyncNum(int fansUpDownSyncNum) {
        this.fansUpDownSyncNum = fansUpDownSyncNum;
    }

    /**
     * Returns the stored list itself, which is null until set.
     */
    public List<Fans> getFansUpDownSyncList() {
        return fansUpDownSyncList;
    }

    public void setFansUpDownSyncList(List<Fans> fansUpDownSyncList) {
        this.fansUpDownSyncList = fansUpDownSyncList;
    }

    public boolean isHasVip() {
        return hasVip;
    }

    public void setHasVip(boolean hasVip) {
        this.hasVip = hasVip;
    }

    public boolean isHasSvip() {
        return hasSvip;
    }

    public void setHasSvip(boolean hasSvip) {
        this.hasSvip = hasSvip;
    }

    /**
     * Must stay Serializable, because the outer bean serializes its list of Fans.
     */
    public static class Fans implements Serializable{

        private String fansId;
        private String fansIcon;

        public String getFansIcon() {
            return fansIcon;
        }

        public void setFansIcon(String fansIcon) {
            this.fansIcon = fansIcon;
        }

        public String getFansId() {
            return fansId;
        }

        public void setFansId(String fansId) {
            this.fansId = fansId;
        }
    }
}
