/*
 * Public fields for one follow entry: shop id, name, icon and two flags.
 */
package com.elronor.home.model.bean;

public class FollowBean {

    public String shopId;
    public boolean isMore;
    public boolean isAdd;
    public String headIcon;
    public String userName;
}
