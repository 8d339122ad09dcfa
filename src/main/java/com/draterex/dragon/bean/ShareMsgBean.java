/*
 * Gson maps the JSON keys goods_id, title and icon onto these fields.
 */
package com.draterex.dragon.bean;

import com.google.gson.annotations.SerializedName;

public class ShareMsgBean {
    @SerializedName("goods_id")
    public String goodsId;
    @SerializedName("title")
    public String title;
    @SerializedName("icon")
    public String icon;
}
