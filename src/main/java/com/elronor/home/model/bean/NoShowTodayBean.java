/*
 * Holds a shop id and a today-only shield flag. The constructor takes the flag first.
 */
package com.elronor.home.model.bean;

public class NoShowTodayBean {
    public String shopId;
    public boolean isShieldToday;

    public NoShowTodayBean(boolean isShieldToday, String shopId) {
        this.isShieldToday = isShieldToday;
        this.shopId = shopId;
    }
}
