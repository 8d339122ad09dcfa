package com.draterex.dragon.bean;

/**
 * A url rule: the pattern and which web view opens matching urls.
 */
public class WebUrlRulesBean {
    private String reg;
    private int navigatorType;

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public int getNavigatorType() {
        return navigatorType;
    }

    public void setNavigatorType(int navigatorType) {
        this.navigatorType = navigatorType;
    }
}
