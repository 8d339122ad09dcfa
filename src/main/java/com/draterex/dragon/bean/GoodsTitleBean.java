/*
 * Wraps a single title string given to the constructor; the public field can be reassigned later.
 */
package com.draterex.dragon.bean;

public class GoodsTitleBean {
    public String title;

    public GoodsTitleBean(String title) {
        this.title = title;
    }
}
