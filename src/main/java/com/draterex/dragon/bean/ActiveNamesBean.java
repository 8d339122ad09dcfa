/*
 * Groups two unrelated holders as static nested classes: a coupon's rule name and a marketing
 * activity's title. The outer class has no state of its own.
 */
package com.draterex.dragon.bean;

/**
 * Names of coupons and marketing activities.
 */
public class ActiveNamesBean {

    public static class Coupon {
        private String ruleName;

        public String getRuleName() {
            return ruleName;
        }

        public void setRuleName(String ruleName) {
            this.ruleName = ruleName;
        }
    }

    public static class Marketing {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
