/*
 * Stores pop-up settings for two places, moment and personal, as private fields with getter and
 * setter pairs and no logic.
 */
package com.elronor.home.model.bean;

public class IntellectDeleteBean {
    /**
     * The is-prefixed booleans use accessors such as isPopInMoment() and setPopInMoment, so bean
     * introspection sees the properties popInMoment and popInPersonal.
     */
    private boolean isPopInMoment;
    private boolean isPopInPersonal;
    private int popMomentMonth;
    /**
     * popMomentDate is kept as text beside the int popMomentMonth, and nothing here parses or
     * relates the two.
     */
    private String popMomentDate;
    private String popInPersonalTitle;
    /**
     * Defaults to 0, and popInPersonalTitle stays null until set.
     */
    private int popInPersonalCount;

    public int getPopInPersonalCount() {
        return popInPersonalCount;
    }

    public void setPopInPersonalCount(int popInPersonalCount) {
        this.popInPersonalCount = popInPersonalCount;
    }

    public String getPopInPersonalTitle() {
        return popInPersonalTitle;
    }

    public void setPopInPersonalTitle(String popInPersonalTitle) {
        this.popInPersonalTitle = popInPersonalTitle;
    }

    public boolean isPopInMoment() {
        return isPopInMoment;
    }

    public void setPopInMoment(boolean popInMoment) {
        isPopInMoment = popInMoment;
    }

    public boolean isPopInPersonal() {
        return isPopInPersonal;
    }

    public void setPopInPersonal(boolean popInPersonal) {
        isPopInPersonal = popInPersonal;
    }

    public int getPopMomentMonth() {
        return popMomentMonth;
    }

    public void setPopMomentMonth(int popMomentMonth) {
        this.popMomentMonth = popMomentMonth;
    }

    public String getPopMomentDate() {
        return popMomentDate;
    }

    public void setPopMomentDate(String popMomentDate) {
        this.popMomentDate = popMomentDate;
    }
}
