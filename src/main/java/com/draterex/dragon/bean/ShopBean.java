/*
 * Holds a shop's profile as plain mutable fields, each read and overwritten through one getter and
 * one setter with no checks, copying or derived values. Nothing here validates input, so a field
 * never set stays null for strings, 0 for counters and false for flags.
 */
package com.draterex.dragon.bean;

/**
 * Accessor names keep the underscores of their fields, so shop_desc is read with getShop_desc.
 * Renaming a field without its accessor pair would break callers that use these exact method
 * names.
 */
public class ShopBean {

    private String title;
    private String shop_desc;
    private String wechat_icon;
    private String wechat_id;
    /**
     * This flag and the other booleans below default to false until their setter runs.
     */
    private boolean watermark;
    private boolean is_vip;
    /**
     * The int counters default to 0, which cannot be told apart from a real zero count.
     */
    private int new_goods;
    private int follow_num;
    private String shop_name;
    private String shop_id;
    private int total_goods;
    private boolean high_definition;
    private String user_icon;
    private String phone_number;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShop_desc() {
        return shop_desc;
    }

    public void setShop_desc(String shop_desc) {
        this.shop_desc = shop_desc;
    }

    public String getWechat_icon() {
        return wechat_icon;
    }

    public void setWechat_icon(String wechat_icon) {
        this.wechat_icon = wechat_icon;
    }

    public String getWechat_id() {
        return wechat_id;
    }

    public void setWechat_id(String wechat_id) {
        this.wechat_id = wechat_id;
    }

    public boolean isWatermark() {
        return watermark;
    }

    public void setWatermark(boolean watermark) {
        this.watermark = watermark;
    }

    /**
     * The "is" prefix goes in front of the whole field name, giving isIs_vip rather than isVip.
     */
    public boolean isIs_vip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public int getNew_goods() {
        return new_goods;
    }

    public void setNew_goods(int new_goods) {
        this.new_goods = new_goods;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public int getTotal_goods() {
        return total_goods;
    }

    public void setTotal_goods(int total_goods) {
        this.total_goods = total_goods;
    }

    public boolean isHigh_definition() {
        return high_definition;
    }

    public void setHigh_definition(boolean high_definition) {
        this.high_definition = high_definition;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }
}
