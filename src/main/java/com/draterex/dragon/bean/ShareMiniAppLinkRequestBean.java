/*
 * Fields for requesting a mini program link: link type, numeric type, item, album, start date,
 * material, entrance flag and tags.
 */
package com.draterex.dragon.bean;

import java.util.ArrayList;

public class ShareMiniAppLinkRequestBean {

    public String mpLinkType;
    public int type;
    public String itemId;
    public String albumId;
    public String startDate;
    public String materialId;
    // 0通用小程序 1.妙选渠道的小程序
    public int grayscaleEntrance;
    //标签组id
    public long tagGroupId;
    //标签
     public ArrayList<Long> tagList;
}
