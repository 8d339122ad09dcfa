/*
 * Plain data holder for poster details: skin, view record, avatar frame, VIP and payment flags,
 * price and share-type text.
 */
package com.elronor.jigsaw.model.bean;

public class PosterInfoBean {

    public PrimarySkin primarySkin;
    public ViewRecord viewRecord;
    public String avatarFrame;
    public int isVip;
    public String price;
    public String shopShareTypeDesc;
    public int isOpenPayment;
    public int isRealNameAuth;


}
