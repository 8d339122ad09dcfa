package com.draterex.dragon.bean;

/**
 * A url rule: the pattern and which web view opens matching urls.
 */
public class WebUrlRulesBean {
    private String reg;
    private String navigatorType;

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public String getNavigatorType() {
        return navigatorType;
    }

    public void setNavigatorType(String navigatorType) {
        this.navigatorType = navigatorType;
    }
}
