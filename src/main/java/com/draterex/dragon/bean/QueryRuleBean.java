/*
 * Wraps a rule-type string array, stored by reference as given, with no copy or null check.
 */
package com.draterex.dragon.bean;

public class QueryRuleBean {
    private String[] ruleType;

    public QueryRuleBean(String[] ruleType) {
        this.ruleType = ruleType;
    }

    public String[] getRuleType() {
        return ruleType;
    }

    public void setRuleType(String[] ruleType) {
        this.ruleType = ruleType;
    }
}
