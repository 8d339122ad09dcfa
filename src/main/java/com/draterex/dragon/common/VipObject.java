package com.draterex.dragon.common;

import java.io.Serializable;

/**
 * The "vip_object" the server returns when an action needs VIP: the dialog texts and the links of
 * its two buttons.
 */
public class VipObject implements Serializable {

    public String title;
    public String desc;
    public String leftBtnTxt;
    public String rightBtnTxt;
    public String leftBtnTxtLink;
    public String rightBtnTxtLink;
}
