/*
 * Holds a title, URL and description for one favorite entry.
 */
package com.draterex.dragon.bean;

public class WxFavoriteBean {
    public String title;
    public String url;
    public String desc;
}
